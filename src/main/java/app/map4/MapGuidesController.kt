/*
 * Shows turn-by-turn guidance on views passed in by the caller. After initialize, it subscribes on
 * the main dispatcher to two event types. Setting events toggle the whole guidance panel through
 * their priority, and StreetInfo events fill in the distance, street name and manoeuvre icons.
 * uninitialize clears the subscriptions; no view is updated until initialize runs.
 */
package app.map4

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.lifecycle.Lifecycle
import app.maps.model.Setting
import app.model2.StreetInfo
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.setVisible
import util.StringUtils
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers

class MapGuidesController(
    private val naviInformView: View,
    private val toManueverText: TextView,
    private val streetText: TextView,
    private val manueverImage: ImageView,
    private val nextManueverSection: View,
    private val nextManueverImage: ImageView) : Lifecycle {

    private val scope = EventBus().withDispatcher(Dispatchers.Main)
    /**
     * Last applied priority. It starts at 0, so a first Setting with priority 0 does not trigger a
     * visibility change.
     */
    private var currentState = 0

    private fun bindInfo(info: StreetInfo) {
        // remainingDistance is formatted as the distance, while maneuverIcon and nextManeuverIcon
        // are image resources.
        toManueverText.text = DistanceFormatter.formatCompactDistance(info.remainingDistance)
        streetText.text = info.name
        // The street line is hidden when the name is empty, but its text is still assigned.
        streetText.setVisible(!StringUtils.isEmpty(info.name))
        manueverImage.setImageResource(info.maneuverIcon)
        // The next-manoeuvre section is hidden when length is 0 or less, but its image is still
        // set.
        nextManueverSection.setVisible(info.nextManeuverIcon > 0)
        nextManueverImage.setImageResource(info.nextManeuverIcon)
    }

    /**
     * Only state 3 shows the guidance panel; every other value, including 0, hides it.
     */
    private fun setInfoVisible(state: Int) {
        when (state) {
            3 -> {
                naviInformView.setVisible(true)
            }
            else -> {
                naviInformView.setVisible(false)
            }
        }
    }

    /**
     * From interface: Lifecycle
     */
    override fun initialize() {
        scope.subscribe(Setting::class.java, false) {
            // Visibility is re-applied only when the priority changes, so repeated identical
            // Settings cost nothing.
            if (currentState != it.priority) {
                currentState = it.priority
                setInfoVisible(currentState)
            }
        }.subscribe(StreetInfo::class.java, false) {
            bindInfo(it)
        }
    }

    /**
     * From interface: Lifecycle
     */
    override fun uninitialize() {
        // Drops both subscriptions; calling initialize again re-subscribes on the same scope.
        scope.clear()
    }
}
