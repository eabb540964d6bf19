/*
 * Shows a panel for the first marker of each PoiBatch and reports the user's button choices for
 * that marker. After `initialize` subscribes it to the local event bus, a non-empty batch fills
 * the icon, colours, distance, elapsed time and traffic-icon rotation, while an empty batch hides
 * the panel. The three buttons post a PoiReportEvent through EventBus2 that carries the shown
 * marker's id. `uninitialize` drops the subscription.
 */
package map.inform

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import annotation.Annotation
import annotation.Marker
import app.camera.CameraLookup
import eventbus.EventBus
import eventbus.EventBus2
import app.lifecycle.Lifecycle
import app.poi2.PoiBatch
import app.poi2.PoiReportEvent
import app.map4.ViewIds
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.RelativeTimeFormatter
import app.ui.helpers.getContextColor
import app.ui.helpers.setVisible
import kotlin.math.abs
import kotlin.math.sign
import pl.lorletix.vwfs.features.map.nearestpoi.PoiNearestView

class MapInformView(
    containerInform: LinearLayoutCompat,
    nearestView: PoiNearestView,
) : Lifecycle {
    val container = containerInform
    private val maneuverIcon = containerInform.findViewById<ImageView>(ViewIds.maneuverIcon)
    private val divider = containerInform.findViewById<View>(ViewIds.divider)
    private val trafficIcon = containerInform.findViewById<ImageView>(ViewIds.trafficIcon)
    private val titleText = containerInform.findViewById<TextView>(ViewIds.titleText)
    private val subtitleText = containerInform.findViewById<TextView>(ViewIds.subtitleText)
    private val closeButton = containerInform.findViewById<View>(ViewIds.closeButton)
    private val confirmButton = containerInform.findViewById<View>(ViewIds.confirmButton)
    private val cancelButton = containerInform.findViewById<View>(ViewIds.cancelButton)
    private val context: Context = container.context
    private val eventBus = EventBus()
    /**
     * Marker currently on screen. It is null before the first non-empty batch and after an empty
     * one, and button taps then post nothing.
     */
    private var informStatus: Marker? = null

    // Keeps the target angle when it is close to the current rotation, otherwise shifts it by a full turn.
    private fun targetRotation(angle: Int): Float {
        // The result can fall outside -180..180 so that the animation takes the short way round.
        // For example, with the rotation at 170 and an angle of -170, the gap is 340, so the
        // target becomes 190, which is only 20 degrees away.
        val rotation = trafficIcon.rotation
        val target = angle.toFloat()
        return if (abs(rotation - target) < 180.0f) {
            target
        } else if (angle.sign == -1) {
            target + 360.0f
        } else {
            target - 360.0f
        }
    }

    /**
     * Each listener reads informStatus when tapped, not when registered, so it reports whichever
     * marker is displayed at that moment.
     */
    init {
        cancelButton.setOnClickListener {
            informStatus?.let {
                EventBus2.post(
                    PoiReportEvent(
                        it.markerId,
                        PoiReportEvent.PoiReportType.CANCEL
                    )
                )
            }
        }
        closeButton.setOnClickListener {
            informStatus?.let {
                EventBus2.post(
                    PoiReportEvent(
                        it.markerId,
                        PoiReportEvent.PoiReportType.CLOSE
                    )
                )
            }
        }
        confirmButton.setOnClickListener {
            informStatus?.let {
                EventBus2.post(
                    PoiReportEvent(
                        it.markerId,
                        PoiReportEvent.PoiReportType.CONFIRM
                    )
                )
            }
        }
    }

    override fun initialize() {
        // The handler reapplies the whole panel on every batch, so no styling from the previous
        // marker is kept.
        eventBus.subscribe(PoiBatch::class.java, false) {
            // An empty batch also clears informStatus so that later button taps stay silent.
            if (it.items.isEmpty()) {
                container.setVisible(false)
                informStatus = null
            } else {
                container.setVisible(true)
                // Only the first item is displayed and any further items in the batch are ignored.
                val status = it.items.first()
                informStatus = status
                // The marker's counter serves both as the drawable resource for the icon and as
                // the key for the CameraLookup colour lookups below.
                val iconRes = status.counter.toInt()
                val tintColorRes = CameraLookup.flagOf(iconRes)
                val colorRes = CameraLookup.unitOf(iconRes)
                maneuverIcon.setImageResource(iconRes)
                maneuverIcon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
                titleText.setTextColor(getContextColor(tintColorRes, context))
                subtitleText.setTextColor(getContextColor(tintColorRes, context))
                trafficIcon.imageTintList = ColorStateList.valueOf(
                    getContextColor(
                        tintColorRes, context
                    )
                )
                divider.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
                maneuverIcon.backgroundTintList =
                    ColorStateList.valueOf(getContextColor(tintColorRes, context))

                // The marker's size is formatted as a compact distance for the subtitle.
                subtitleText.text = DistanceFormatter.formatCompactDistance(status.size)
                rotateTrafficIcon(status.bearing)

                // Only Annotation markers carry a timestamp, so other markers get an empty title.
                titleText.text = if (status is Annotation) {
                    RelativeTimeFormatter.formatElapsed(status.timestamp)
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Animates from the icon's current rotation, so a call made during an earlier animation
     * measures the gap from that intermediate angle.
     */
    fun rotateTrafficIcon(angle: Int) {
        trafficIcon.animate().rotation(targetRotation(angle)).start()
    }

    /**
     * Removes every handler on this view's bus, after which batches no longer update the panel.
     */
    override fun uninitialize() {
        eventBus.unsubscribeAll()
    }
}
