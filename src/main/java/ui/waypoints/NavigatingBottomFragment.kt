/*
 * Shows the bottom panel used while navigating: remaining distance with its unit, remaining travel
 * time and the clock time of arrival. Route updates arrive as StreetInfo events, delivered on the
 * main dispatcher only between onStart and onStop, and each one redraws the texts through
 * showGuideEvent. The fragment listens to map state from onAttach until onDetach, and each ready
 * change sets the map's top padding and re-applies the layout. The end button sends a
 * MapCloseEvent.
 */
package ui.waypoints

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.map4.LayoutIds
import app.map4.MapBaseFragment
import app.model2.MapCloseEvent
import app.model2.StreetInfo
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.dpToPxInt
import app.ui.helpers.setVisible
import eventbus.EventBus
import eventbus.EventBus2
import kotlinx.coroutines.Dispatchers
import map.events.MapEventDispatcher
import java.util.Calendar
import android.widget.Button
import android.widget.TextView
import app.resources2.R

class NavigatingBottomFragment : MapBaseFragment(), MapEventDispatcher.StateListener {
    /**
     * Each view is looked up again on every access through requireView, so these properties work
     * only between onCreateView and onDestroyView.
     */
    private val distanceUnitText: TextView get() = requireView().findViewById(R.id.distanceUnitText)
    private val distanceValueText: TextView get() = requireView().findViewById(R.id.distanceValueText)
    private val endNaviButton: Button get() = requireView().findViewById(R.id.endNaviButton)
    private val navigateButton: Button get() = requireView().findViewById(R.id.navigateButton)
    private val remainingTimeText: TextView get() = requireView().findViewById(R.id.remainingTimeText)


    /**
     * Worked example: totalTimeSeconds 5000 gives 83 minutes, which is 1 hour plus a 23-minute
     * part, so the text reads "1h 23min" and the arrival time is now plus 1:23.
     */
    fun showGuideEvent(guideEvent: StreetInfo) {
        val distance = guideEvent.totalDistance
        val resumeSeconds = guideEvent.totalTimeSeconds
        // Integer division drops leftover seconds, so anything under 60 seconds shows as "0min"
        // and the hour part is left out when it is zero.
        val resumeMinutes = resumeSeconds / 60
        val resumeHours = resumeMinutes / 60
        val resumeMinutesPart = resumeMinutes - resumeHours * 60
        val resumeString = buildString {
            if (resumeHours > 0) {
                append(resumeHours).append("h ")
            }
            append(resumeMinutesPart).append("min")
        }

        var  resumeDateString : String
        run {
            var arrivalCalendar = Calendar.getInstance()
            // Calendar.add carries past midnight, but only hour and minute are printed, so an
            // arrival on the next day shows just its clock time.
            arrivalCalendar.add(Calendar.HOUR_OF_DAY, resumeHours)
            arrivalCalendar.add(Calendar.MINUTE, resumeMinutesPart)
            resumeDateString = String.format("%02d:%02d", arrivalCalendar[Calendar.HOUR_OF_DAY],arrivalCalendar[Calendar.MINUTE])
        }
        distanceValueText.text = DistanceFormatter.formatDecimalDistance(distance)
        // The unit is picked from the raw distance: 999 gives "m" and 1000 gives "km". The number
        // itself comes separately from DistanceFormatter.
        distanceUnitText.text = if (distance < 1000) "m" else "km"
        remainingTimeText.text =  "$resumeString • $resumeDateString"
    }

    override fun onReadyChanged(ready: Boolean) {
        // 156 dp is converted to pixels for the current screen density before it is set as the
        // map's top padding.
        val topPadding = 156.dpToPxInt(requireContext())
        mapController.paddingController.setPaddingTop(topPadding)

        mapCallbacks.mapController?.applyLayout()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with removal in onDetach, so the listener is active for
        // exactly the attached lifetime.
        mapCallbacks.addStateListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_navigating_bottom, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mapCallbacks.removeStateListener(this)
    }
    private fun onEndNaviClick(view: View) {
        EventBus2.send(MapCloseEvent())
    }
    /**
     * Delivery on Dispatchers.Main lets the subscriber write to views directly.
     */
    private val subscriptions = EventBus().withDispatcher(Dispatchers.Main)
    override fun onStart() {
        super.onStart()
        // Subscribing in onStart and calling unsubscribeAll in onStop keeps updates limited to the
        // started state and avoids duplicate subscriptions after a restart.
        subscriptions.subscribe(StreetInfo::class.java, false) {
            showGuideEvent(it)
        }
    }

    override fun onStop() {
        super.onStop()
        subscriptions.unsubscribeAll()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        endNaviButton.run {
            text = "ZAKOŃCZ"
            setOnClickListener {
                onEndNaviClick(it)
            }
            mapCallbacks.mapController?.applyLayout()
            setVisible(true)
        }
        // The navigate button from the shared layout stays hidden while navigation is running.
        navigateButton.run {
            setVisible(false)
        }
    }
}
