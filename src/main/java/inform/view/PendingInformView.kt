/*
 * Unlike the other rows, this one keeps the info text visible and uses it for the time elapsed
 * since the annotation's timestamp, and it shows no counter. All of this runs when the base class
 * calls bind on attach.
 */
package inform.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import annotation.Annotation
import app.resources2.ResourceIds3
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.RelativeTimeFormatter

/**
 * Row for an Annotation: title and icon from its type (position), then distance, elapsed time and the bearing
 * arrow.
 */
class PendingInformView(context: Context) : InformStatusView<Annotation>(context) {

    override fun bind(informStatus: Annotation) {
        super.bind(informStatus)

        val id = informStatus.position

        findViewById<TextView>(ResourceIds3.statusTitle).apply {
            setText(statusText(id))
        }
        findViewById<ImageView>(ResourceIds3.statusIcon).apply {
            setImageDrawable(iconDrawable(id))
            setImageTintList(iconTintList(id))
            setBackgroundTintList(colorStateFor(id))
        }

        // Called here because the base bind does nothing with bindExtras. Skipping it would leave
        // the distance, the time and the arrow unset.
        bindExtras(informStatus)
    }

    @SuppressLint("SetTextI18n")
    override fun bindExtras(informStatus: Annotation) {
        super.bindExtras(informStatus)

        findViewById<TextView>(ResourceIds3.distanceText).apply {
            val distance = informStatus.size
            setText("${DistanceFormatter.formatDecimalDistance(distance)} ${DistanceFormatter.getDistanceUnit(distance)}")
        }

        findViewById<TextView>(ResourceIds3.infoText).apply {
            setText(RelativeTimeFormatter.formatElapsed(informStatus.timestamp))
        }

        findViewById<ImageView>(ResourceIds3.directionArrow).apply {
            // The bearing is used directly as the rotation, and View.rotation is measured in
            // degrees.
            rotation = informStatus.bearing.toFloat()
        }
    }
}
