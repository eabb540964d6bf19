/*
 * Hosts the waypoint list over the map and turns list actions into route requests. While the
 * fragment is started, WayPointsPresenter passes map search state to showWaypoints, which refills
 * the shared waypoints list, adds a placeholder row and refreshes WayPointsAdapter. Removing a
 * stop or toggling the ferry and toll options posts a GeocodeState on EventBus2 holding the
 * remaining real waypoints. The adapter is lazy and looks up the RecyclerView through requireView,
 * so it must first be touched once the view exists, which onViewCreated does.
 */
package ui.waypoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geocode.GeocodeState
import app.map4.LayoutIds
import app.map4.MapBaseFragment
import app.map4.ViewIds
import app.model2.MapCloseEvent
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import eventbus.EventBus2
import location3.LastLocationProvider
import map.events.MapEventDispatcher
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.geocode.EmptyGeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter

open class WayPointsFragment : MapBaseFragment(), WayPointsView, WayPointListener, MapEventDispatcher.StateListener {


    /**
     * Backing list the adapter reads by reference. showWaypoints refills it, and openRoutePlanner
     * drops its EmptyGeocodeAdapter placeholders before posting.
     */
    val waypoints = ArrayList<IGeocode>()

    val adapter by lazy {
        WayPointsAdapter(waypoints, this, requireView().findViewById(ViewIds.wayPointsRecycler))
    }

    val presenter: Presenter by lazy {
        WayPointsPresenter(this)
    }


    private fun openRoutePlanner() {

        // The message shows only when there is no known location and the start waypoint is
        // unresolved. A resolved start lets planning go ahead without a fix. An empty list counts
        // as an unresolved start.
        if (LastLocationProvider.instance.getBestLocation() == null  && waypoints.firstOrNull()?.isCustomStartPoint() != true) {
            Toast.makeText(context, "Brak sygnału GPS", Toast.LENGTH_SHORT).show()
        } else {
            // Every entry that is not an EmptyGeocodeAdapter reaches the posted state in the same
            // order, so the start stays first and the destination last.
            val state = GeocodeState()
            state.geocodes = waypoints.mapNotNull {
                if (it is EmptyGeocodeAdapter) {
                    null
                } else {
                    it
                }
            }.toMutableList()
            EventBus2.post(state, false)
        }
    }

    private fun setupNaviCheckboxes() {
        // The stored value is applied before the listener is attached, so restoring it neither
        // saves it again nor starts planning.
        requireView().findViewById<CompoundButton>(ViewIds.ferryCheckBox).also {
            it.setChecked(AppPreferences.getBoolean3(PrefKey.NAVI_FERRY))
            it.setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.putBoolean(PrefKey.NAVI_FERRY, isChecked)
                openRoutePlanner()
            }
        }
        requireView().findViewById<CompoundButton>(ViewIds.tollCheckBox).also {
            it.setChecked(AppPreferences.getBoolean3(PrefKey.NAVI_TOLL))
            it.setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.putBoolean(PrefKey.NAVI_TOLL, isChecked)
                openRoutePlanner()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentWayPoints, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subscribing in onStart and unsubscribing in onStop means waypoint updates arrive only while
     * the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        presenter.initialize()
        mapCallbacks.addStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
        mapCallbacks.removeStateListener(this)
    }

    override fun onAddWaypointClick() {
        mapController.openWaypointEditor()
    }

    override fun onWaypointClick(waypoint: IGeocode, index: Int) {}

    override fun onReadyChanged(ready: Boolean) {}

    override fun onWaypointRemove(waypoint: IGeocode) {
        // Removes the first equal entry, then posts the remaining GeocodeAdapter entries as the
        // new route state.
        waypoints.remove(waypoint)
        val state = GeocodeState().apply {
            geocodes = ArrayList<IGeocode>().apply { addAll(waypoints.filterIsInstance<GeocodeAdapter>()) }
        }
        EventBus2.post(state, false)
    }


    override fun showWaypoints(geoCodes: List<IGeocode>, enabled: Boolean, count: Int) {
        waypoints.clear()
        waypoints.addAll(geoCodes)
        // Placeholder row inserted before the destination
        if (geoCodes.size in 1..5) {
            // For example, [A, B] becomes [A, placeholder, B] and [A] becomes [placeholder, A]. An
            // empty list, or one with more than five entries, gets no placeholder.
            waypoints.add(geoCodes.size-1, EmptyGeocodeAdapter())
        }
        adapter.notifyDataSetChanged()
        // Posted so it runs after layout, when the container has a measured size. The container's
        // measured height becomes the map's left padding and the right padding is reset to 0; 0 is
        // also used if the view is gone.
        view?.findViewById<RelativeLayout>(ViewIds.wayPointsContainer)?.post {
            mapController.paddingController.setPaddingLeft(view?.findViewById<RelativeLayout>(ViewIds.wayPointsContainer)?.measuredHeight ?: 0)
            mapController.paddingController.setPaddingRight(0)
        }
    }

    override fun onOpenSearch() {
        EventBus2.post(MapCloseEvent(), false)
    }

    override fun onSaveRouteClick() {
        mapController.openWaypointSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up a vertical linear list. The lazy adapter is first created on the next line, once
        // the view exists.
        requireView().findViewById<RecyclerView>(ViewIds.wayPointsRecycler).apply {
            layoutManager = LinearLayoutManager(this@WayPointsFragment.context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(ViewIds.wayPointsRecycler).adapter = adapter
        adapter.notifyDataSetChanged()
        setupNaviCheckboxes()
    }
}
