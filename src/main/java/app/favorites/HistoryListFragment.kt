/*
 * History tab: loads at most 40 entries from SortedGeocodeManager into a LastRecyclerAdapter and
 * keeps that adapter in lastAdapter. It shows the empty container when the list has no rows. A
 * long press opens a confirm dialog through historyEditListener. Confirming launches the store
 * delete on GlobalScope without waiting and removes the row from the current adapter right away.
 */
package app.favorites

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimpleDialogFragment
import app.geocode.cache.SortedGeocodeManager
import app.map4.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.setVisible
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

open class HistoryListFragment : GeocodeListFragment() {
    override val layoutId = LayoutIds.geocodeList
    /**
     * Written only in loadAdapter, so after each refresh it points at the newest adapter.
     */
    protected var lastAdapter : RecyclerView.Adapter<*>? = null
        private set

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * On confirm, the entry is deleted through deleteAllAsync and its row is dropped from the
     * shown list.
     */
    private val historyEditListener: (WaypointsGeocode) -> Unit = { geocode ->
        val dialog = SimpleDialogFragment.Builder().apply  {
            // The list row and the store are updated independently, and the row disappears before
            // the delete finishes.
            setPositiveAction {
                GlobalScope.launch {
                    SortedGeocodeManager.instance.deleteAllAsync(arrayOf(geocode))
                }
                // The listener is only reachable from rows of the adapter built in loadAdapter,
                // which has already been stored here.
                val adapter = lastAdapter  as LastRecyclerAdapter
                // Rows are matched by recordTimestamp, and indexOfFirst takes the first row with
                // an equal value.
                val position = adapter.items.indexOfFirst { item ->
                    item.recordTimestamp == geocode.recordTimestamp
                }
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Removing the last row makes the count 0, which shows the empty container.
                onItemCountChanged(adapter.items.size)
            }
        }.build()
        dialog.showDialog(childFragmentManager)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The empty-state text is set here for the layout this tab uses.
        val tvEmpty = view.findViewById<TextView>(ViewIds.emptyText)
        tvEmpty.text = "Brak historii"
    }

    override fun onItemCountChanged(count: Int) {
        // requireView needs a live view; this runs from the initList coroutine and from the dialog
        // action.
        val empty = requireView().findViewById<LinearLayout>(ViewIds.emptyContainer)
        empty.setVisible(count == 0)
    }

    override suspend fun loadAdapter(): RecyclerView.Adapter<*> {
        // only the first 40 history entries are listed
        val items = SortedGeocodeManager.instance.loadAllAsync().take(40).toMutableList()
        // historyEditListener becomes the adapter's long-press callback.
        val adapter = LastRecyclerAdapter(items, geocodeClickListener, historyEditListener)
        lastAdapter = adapter;
        return adapter
    }

}
