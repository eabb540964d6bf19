/*
 * Base for the history and favorites list tabs: each subclass supplies a layout id and a suspend
 * loadAdapter. After the view is created, and on every refresh, initList loads a new adapter in a
 * coroutine. It reports the adapter's count through onItemCountChanged and then installs the
 * adapter on the geocodeRecycler with a vertical LinearLayoutManager. A tapped entry goes through
 * geocodeClickListener to the geocodeListener inherited from BaseGeocodeFragment.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map4.ViewIds
import app.search.BaseGeocodeFragment
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

abstract class GeocodeListFragment : BaseGeocodeFragment() {

    protected val geocodeClickListener: (WaypointsGeocode) -> Unit = {
        geocodeListener.onGeocodeChosen(it, null)
    }

    companion object {
        /**
         * true yields FavListFragment and false yields HistoryListFragment.
         */
        fun create(favorites : Boolean) : GeocodeListFragment {
            return if (favorites) FavListFragment() else HistoryListFragment()
        }
    }

    fun initList() {
        // The block waits until the fragment is at least STARTED, and requireView below needs the
        // view to still exist when loadAdapter returns.
        lifecycleScope.launchWhenStarted {
            val adapter = loadAdapter()
            // Called before the adapter is attached, so subclasses can set empty-state UI from the
            // count alone.
            onItemCountChanged(adapter.itemCount)
            val view = requireView()
            val recyclerView = view.findViewById<RecyclerView>(ViewIds.geocodeRecycler)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    abstract val layoutId : Int


    open fun onItemCountChanged(count: Int) {
    }

    /**
     * Builds and installs a whole new adapter; the previous one is replaced, not updated.
     */
    open fun refresh() {
        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initList()
    }

    abstract suspend fun loadAdapter() : RecyclerView.Adapter<*>

}
