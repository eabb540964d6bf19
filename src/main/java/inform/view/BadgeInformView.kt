/*
 * Shows one Route as a status row. The base bind wires the cancel and confirm buttons. Title, icon
 * and tints are then looked up from the route's position. A counter appears when flags is
 * positive. Last, bindExtras writes the formatted distance and turns the direction arrow by the
 * bearing.
 */
package inform.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import annotation.Route
import app.resources2.ResourceIds3
import app.ui.helpers.DistanceFormatter

class BadgeInformView(context: Context) : InformStatusView<Route>(context) {

    override fun bind(informStatus: Route) {
        super.bind(informStatus)

        findViewById<TextView>(ResourceIds3.infoText).apply {
            // Info text is hidden for this row type, and nothing later in this class shows it
            // again.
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
        // When flags is zero or negative the counter view is not touched, so its visibility stays
        // as the inflated layout sets it.
        if (flags > 0) {
            findViewById<TextView>(ResourceIds3.counterText).apply {
                setText(flags.toString())
                visibility = View.VISIBLE
            }
        }

        // The base bind never calls bindExtras, so without this call the distance and the arrow
        // would stay unset.
        bindExtras(informStatus)
    }

    @SuppressLint("SetTextI18n")
    override fun bindExtras(informStatus: Route) {
        super.bindExtras(informStatus)

        findViewById<TextView>(ResourceIds3.distanceText).apply {
            val distance = informStatus.size
            setText("${DistanceFormatter.formatDecimalDistance(distance)} ${DistanceFormatter.getDistanceUnit(distance)}")
        }

        findViewById<ImageView>(ResourceIds3.directionArrow).apply {
            rotation = informStatus.bearing.toFloat()
        }
    }
}
