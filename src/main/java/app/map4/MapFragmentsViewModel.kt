/*
 * Turns MapSearchState events from an event bus into the map screen's layout: which fragment fills
 * the primary and secondary slots and whether progress is shown. The subscription starts in init
 * and runs on the main dispatcher, so every LiveData write happens on the main thread. Each event
 * first records its raw count in state and then applies the matching slot configuration. onCleared
 * clears the bus scope so no events reach the model after it is discarded.
 */
package app.map4

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.maps.model.MapSearchState
import app.ui.helpers.ValueLiveData
import ui.overlay.CachedViewFragment
import ui.waypoints.NavigatingBottomFragment
import ui.waypoints.WayPointsFragment
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import map.waypoints.navigate.NavigateBottomFragment
import dallazo.BottomDallaZoFragment

class MapFragmentsViewModel : ViewModel() {

    /**
     * A private bus scope, so clearing it in onCleared drops only this model's subscriptions.
     */
    private val scope = EventBus().withDispatcher(Dispatchers.Main)
    val primaryFragment = ValueLiveData<Fragment?>(null)
    val secondaryFragment = ValueLiveData<Fragment?>(null)
    val progressVisible = ValueLiveData<Boolean>(false)
    /**
     * Holds the raw count of the last received MapSearchState; it starts at 0 before any event
     * arrives.
     */
    val state = ValueLiveData<Int>(0)

    init {
        scope.subscribe(MapSearchState::class.java, false) {
            state.value = it.count
            // Every event creates new fragment instances, even when the count repeats, so
            // observers see a fresh value each time.
            applyState(searchState = it)
        }
    }

    /**
     * For example, count 1 shows MapCallbackFragment with an empty Fragment and turns progress on,
     * while count 2 swaps in WayPointsFragment and NavigateBottomFragment with progress off.
     * Counts outside 0 to 7 change nothing here, although state still records them.
     */
    private fun applyState(searchState: MapSearchState) {
        when (searchState.count) {
            0 -> {
                secondaryFragment.value = MapCallbackFragment()
                primaryFragment.value = Fragment()
                progressVisible.value = false
            }
            1 -> {
                secondaryFragment.value = MapCallbackFragment()
                primaryFragment.value = Fragment()
                progressVisible.value = true
            }
            2 -> {
                secondaryFragment.value = WayPointsFragment()
                primaryFragment.value = NavigateBottomFragment()
                progressVisible.value = false
            }
            3 -> {
                secondaryFragment.value = MapCallbackFragment()
                primaryFragment.value = NavigatingBottomFragment()
                progressVisible.value = false
            }
            // Count 4 only hides progress and leaves both slots holding whatever fragments they
            // already had.
            4 -> progressVisible.value = false
            5 -> {
                secondaryFragment.value = MapCallbackFragment()
                primaryFragment.value = CachedViewFragment()
                progressVisible.value = false
            }
            6 -> {
                // Count 6 empties both slots by setting them to null rather than to placeholder
                // fragments.
                secondaryFragment.value = null
                primaryFragment.value = null
                progressVisible.value = false
            }
            7 -> {
                secondaryFragment.value = MapCallbackFragment()
                primaryFragment.value = BottomDallaZoFragment()
                progressVisible.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.clear()
    }
}
