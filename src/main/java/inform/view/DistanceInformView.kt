/*
 * Shows one Polygon2 as a status row that also reacts to its own actions: posting a cancel or
 * confirm hides the action buttons. bind sets the title, icon and counter in the same way as the
 * other rows and hides the info text. bindExtras then uses the sides value to choose between the
 * direction arrow and a distance line in the info text. It toggles the two views so that only one
 * of them is visible.
 */
package inform.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import annotation.Polygon2
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.setTypefaceSpan

class DistanceInformView(context: Context) : InformStatusView<Polygon2>(context) {

    override fun sendCancel(poiId: Long) {
        // Runs after the base class posts the cancel event, then hides the action row so its
        // buttons can no longer be tapped.
        super.sendCancel(poiId)
        findViewById<LinearLayout>(ResourceIds3.actionsLayout).apply {
            visibility = View.GONE
        }
    }

    override fun sendConfirm(poiId: Long) {
        super.sendConfirm(poiId)
        // Same pattern as sendCancel, for the confirm event.
        findViewById<LinearLayout>(ResourceIds3.actionsLayout).apply {
            visibility = View.GONE
        }
    }

    override fun bind(informStatus: Polygon2) {
        super.bind(informStatus)

        findViewById<TextView>(ResourceIds3.infoText).apply {
            // Hidden here, but bindExtras runs at the end of bind and may show it again in the
            // non-arrow branch, so this step must stay before that call.
            visibility = View.GONE
        }

        val id = informStatus.position

        findViewById<TextView>(ResourceIds3.statusTitle).apply {
            setText(statusText(id))
        }
        findViewById<ImageView>(ResourceIds3.statusIcon).apply {
            setImageDrawable(iconDrawable(id))
            setImageTintList(iconTintList(id))
            setBackgroundTintList(colorStateFor(id))
        }

        val flags = informStatus.flags
        if (flags > 0) {
            findViewById<TextView>(ResourceIds3.counterText).apply {
                setText(flags.toString())
                visibility = View.VISIBLE
            }
        }

        bindExtras(informStatus)
    }

    @SuppressLint("SetTextI18n")
    override fun bindExtras(informStatus: Polygon2) {
        super.bindExtras(informStatus)

        findViewById<TextView>(ResourceIds3.distanceText).apply {
            val distance = informStatus.size
            setText("${DistanceFormatter.formatDecimalDistance(distance)} ${DistanceFormatter.getDistanceUnit(distance)}")
        }

        val sides = informStatus.sides

        // For these kinds the direction arrow is shown instead of the distance text
        if (sides == 0 || sides == 4) {
            findViewById<ImageView>(ResourceIds3.directionArrow).apply {
                rotation = informStatus.bearing.toFloat()
            }

            findViewById<TextView>(ResourceIds3.infoText).apply {
                visibility = View.GONE
            }

            findViewById<ImageView>(ResourceIds3.directionArrow).apply {
                visibility = View.VISIBLE
            }
        } else {
            // Converted with toInt, which truncates any fraction, so a fractional value such as
            // 0.8 becomes 0 and takes the no-distance branch.
            val opacity = informStatus.opacity.toInt()
            if (opacity > 0) {
                val distance = DistanceFormatter.formatDistance(opacity)
                context.getString(ResourceIds4.distanceWithValue, distance).let {
                    findViewById<TextView>(ResourceIds3.infoText).apply {
                        text = SpannableString(it).apply {
                            setTypefaceSpan(distance, 1)
                        }
                    }
                }
            } else {
                findViewById<TextView>(ResourceIds3.infoText).apply {
                    setText(ResourceIds4.noDistanceText)
                }
            }

            // The arrow and the info text are toggled as a pair in each branch, so exactly one of
            // them is visible once bindExtras returns.
            findViewById<TextView>(ResourceIds3.infoText).apply {
                visibility = View.VISIBLE
            }

            findViewById<ImageView>(ResourceIds3.directionArrow).apply {
                visibility = View.GONE
            }
        }
    }
}
