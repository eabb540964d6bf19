/*
 * Drives the bottom panel of the navigation screen, showing the first route's distance, travel
 * time and clock arrival time, and showing the navigate button. It listens for map state changes
 * from onAttach to onDetach. From onStart to onStop it runs its presenter and the waypoints
 * presenter and subscribes to RouteGeocodes updates. showWaypoints records the waypoints type in
 * isHistoryEnabled, which the click handler reads. A click posts OpenNavigateEvent and stores each
 * waypoint after the first in the geocode history.
 */
package map.waypoints.navigate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import eventbus.EventBus
import eventbus.EventBus2
import app.geocode.cache.SortedGeocodeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.map4.MapBaseFragment
import mapcore.R
import app.model2.OpenNavigateEvent
import app.model2.RouteGeocodes
import map.events.MapEventDispatcher.StateListener as OnStateListener
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import app.geocode3.PlaceType
import app.geocode3.PoiType
import app.route2.Route
import app.maps.model.MapSearchState
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.dpToPxInt
import app.ui.helpers.setVisible
import java.util.Calendar
import ui.waypoints.WayPointsPresenter
import ui.waypoints.WayPointsView

class NavigateBottomFragment : MapBaseFragment(), NavigateView, OnStateListener, WayPointsView {
    private val eventBus = EventBus().withDispatcher(Dispatchers.Main)
    val interactor: NavigatePresenter by lazy { NavigatePresenterImpl(this) }

    private var isHistoryEnabled = false

    /**
     * Takes this fragment as its WayPointsView; it is initialized in onStart and uninitialized in
     * onStop.
     */
    private val lifecycleHelper = WayPointsPresenter(this)


    /**
     * Update bottom padding.
     */
    private fun updateBottomPadding() {
        if (isAdded) {
            // 96 dp is converted to pixels for the screen density, so a density of 2.0 gives 192
            // px. The isAdded check keeps requireContext from throwing after detach.
            mapController.paddingController.setPaddingBottom(96.dpToPxInt(requireContext()))
        }
    }

    override fun onReadyChanged(ready: Boolean) {
        // Posting to the layout runs the padding update after its pending layout pass; nothing
        // happens when the view or layout is absent.
        view?.findViewById<RelativeLayout>(R.id.navigateBottomLayout)?.post {
            updateBottomPadding()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mapCallbacks.addStateListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.navigate_lower, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mapCallbacks.removeStateListener(this)
    }

    override fun onStart() {
        super.onStart()
        interactor.initialize()
        lifecycleHelper.initialize()
        // The bus delivers on Main, so the handler can touch views. unsubscribeAll in onStop
        // removes this subscription, so each onStart adds exactly one.
        eventBus.subscribe(RouteGeocodes::class.java, false) {
            showRouteSummary(it.routes)
        }
    }

    override fun onStop() {
        super.onStop()
        interactor.uninitialize()
        lifecycleHelper.uninitialize()
        eventBus.unsubscribeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.navigateButton)?.setOnClickListener {
            onNavigateClicked(it)
        }
    }

    private fun onNavigateClicked(it: View) {
        // When the last showWaypoints call reported type 1, a click does nothing.
        if (!isHistoryEnabled) {
            EventBus2.post(OpenNavigateEvent(), false)
            saveHistory()
        }
    }

    private fun saveHistory() {
        // If getEvent returns null, nothing is saved.
        EventBus2.getEvent(MapSearchState::class.java)?.also { l ->
            lifecycleScope.launch(Dispatchers.Main) {
                val geocodes = l.geocodes

                // The first geocode is skipped. With 3 geocodes, takeLast(2) saves the second and
                // third; a single geocode saves nothing.
                if (geocodes.size - 1 > 0) {
                    geocodes.takeLast(geocodes.size - 1).forEach { geocode ->
                        if (!geocode.isCustomized() && !geocode.isCustomStartPoint()) {
                            // GeocodeAdapter instances are stored as they are. Other geocodes are
                            // rebuilt as a POI from their title and coordinates and are skipped
                            // when they have no location.
                            if (geocode is GeocodeAdapter) {
                                SortedGeocodeManager.instance.insertAllAsync(arrayOf(WaypointsGeocode(geocode, emptyList())))
                            } else {
                                geocode.getLocation()?.also {
                                    val description = GeocodeDescription()
                                    description.poiName = geocode.getTitle()
                                    description.geocodePoiType = PoiType.UNKNOWN_POI_TYPE
                                    description.placeType = PlaceType.POI
                                    description.coordinates = Coordinates(it.latitude, it.longitude)
                                    description.isWayPoint = true
                                    SortedGeocodeManager.instance.insertAllAsync(arrayOf(WaypointsGeocode(GeocodeAdapter(description), emptyList())))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun showRouteSummary(routes: List<Route>) {
        // If there are no routes to show, just ignore a call.
        if (routes.isEmpty()) return

        // Calculate the time.
        val distance = routes[0].distance.toLong()
        // Dividing by 60 twice gives whole minutes, then whole hours, and drops remainders. A
        // duration of 5430 gives 90, then hours 1 and minutes 30, shown as "1h 30min".
        val duration = routes[0].duration.toInt() / 60
        val hours = duration / 60
        val minutes = duration - hours * 60
        val arrivalHoursInt = hours.toString()
        var infoText = String()
        if (hours > 0) {
            infoText += "${arrivalHoursInt}h "
        }
        infoText += "${minutes}min"

        // To calculate the arrival time we need calendar.
        val calendar = Calendar.getInstance()
        // The arrival time is now plus the travel time, and Calendar rolls past midnight. At
        // 23:50, a 30 min trip shows 00:20.
        calendar.add(Calendar.HOUR_OF_DAY, hours)
        calendar.add(Calendar.MINUTE, minutes)
        val arriveString: String = String.format("%02d:%02d", calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<TextView>(R.id.distanceText).text = DistanceFormatter.formatDecimalDistance(distance.toInt()) + " " + DistanceFormatter.getDistanceUnit(distance.toInt())
        view!!.findViewById<TextView>(R.id.timeText).text = "$infoText \u2022 $arriveString"
    }

    override fun showWaypoints(geocodes: List<IGeocode>, isSelected: Boolean, waypointsType: Int) {
        // The flag is set before the empty check, so an empty list still updates it.
        isHistoryEnabled = waypointsType == 1
        if (geocodes.isEmpty()) return
        // The button is hidden when the first waypoint is a custom start point.
        view!!.findViewById<Button>(R.id.navigateButton).setVisible(!geocodes.first().isCustomStartPoint())
    }
}
