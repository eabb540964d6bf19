/*
 * Shows geocode search results in a vertical RecyclerView, sends taps to geocodeListener as
 * waypoint geocodes, and sends long presses to a preview through searchController. The results
 * list is shared by reference with the adapter, so each change to it is followed by
 * notifyDataSetChanged. showResults and showNoInternet switch the no-internet and no-routes
 * containers and need a created view, since they call requireView. Results are saved into the
 * instance-state bundle and restored in onViewCreated.
 */
package app.search2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geocode2.GeocodeAdapter2
import app.geocode3.toWaypointsGeocode
import app.map4.LayoutIds
import app.map4.ViewIds
import app.search.BaseGeocodeFragment
import app.ui.helpers.setVisible
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class SearchResultFragment : BaseGeocodeFragment(), GeocodeAdapter2.ItemListener {
    /**
     * The adapter reads this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    val results = ArrayList<GeocodeDescription>()
    private val adapter by lazy { GeocodeAdapter2(results, this) }

    companion object {
        private const val TAG = "SearchResultFragment"
        private const val SAVED_ITEMS_KEY = "items_to_save"
    }

    override fun onItemClick(geocodeDescription: GeocodeDescription, position: Int) {
        // Wraps the description in GeocodeAdapter, converts it to a waypoint geocode, and passes
        // the clicked position along.
        geocodeListener.onGeocodeChosen(GeocodeAdapter(geocodeDescription).toWaypointsGeocode(), position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentSearchResult, container, false)
    }


    override fun onItemLongClick(geocodeDescription: GeocodeDescription) {
        showDestination(geocodeDescription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved list is read back under the same key in onViewCreated.
        outState.putParcelableArrayList(SAVED_ITEMS_KEY, results)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.searchResultsList)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)
        // Runs only on recreation. The list is replaced with the saved items, or emptied if none
        // were saved, and the no-routes container shows when it ends up empty.
        if (savedInstanceState != null) {
            results.clear()
            results.addAll(
                savedInstanceState.getParcelableArrayList<GeocodeDescription>(SAVED_ITEMS_KEY) ?: ArrayList<GeocodeDescription>()
            )
            requireView().findViewById<View>(ViewIds.noRoutesContainer).setVisible(results.isEmpty())
        }
    }

    private fun showDestination(description: GeocodeDescription) {
        searchController.onGeocodePreview(description.displayName, true, false)
    }

    /**
     * Clears the results so no stale entries show behind the message, and hides the no-routes
     * container so that only the no-internet message is visible.
     */
    fun showNoInternet() {
        requireView().findViewById<View>(ViewIds.noInternetContainer).setVisible(true)
        requireView().findViewById<View>(ViewIds.noRoutesContainer).setVisible(false)
        results.clear()
        adapter.notifyDataSetChanged()
    }

    fun showResults(result: List<GeocodeDescription>) {
        requireView().findViewById<View>(ViewIds.noInternetContainer).setVisible(false)
        results.clear()
        results.addAll(result)
        adapter.notifyDataSetChanged()
        // An empty result list shows the no-routes container instead of an empty list.
        requireView().findViewById<View>(ViewIds.noRoutesContainer).setVisible(results.isEmpty())
    }
}
