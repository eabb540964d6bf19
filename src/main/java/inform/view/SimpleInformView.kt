/*
 * Binds a Label row with the shared title and icon lookup, the formatted distance and an arrow
 * turned by the bearing. It hides the info text and, unlike the Route and Polygon2 rows, never
 * touches the counter view.
 */
package inform.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import annotation.Label
import app.resources2.ResourceIds3
import app.ui.helpers.DistanceFormatter

class SimpleInformView(context: Context) : InformStatusView<Label>(context) {

    override fun bind(informStatus: Label) {
        super.bind(informStatus)

        findViewById<TextView>(ResourceIds3.infoText).apply {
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

        // The base bind never calls bindExtras, so the distance and the arrow are filled only
        // because of this call.
        bindExtras(informStatus)
    }

    @SuppressLint("SetTextI18n")
    override fun bindExtras(informStatus: Label) {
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
