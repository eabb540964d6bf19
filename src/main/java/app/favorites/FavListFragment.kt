/*
 * Shows saved favourite geocodes in a list that the user can reorder by dragging, rename and
 * delete. loadAdapter reads all entries through DefaultGeocodeManager, attaches the drag helper on
 * the main thread and builds a FavRecyclerAdapter, which it keeps in adapter. The drag callback
 * and both dialog handlers reach the list only through that field, so loadAdapter has to run
 * before they do anything. A rename or delete hands the entry to DefaultGeocodeManager in a
 * background coroutine and updates the adapter's items at once, without waiting for storage to
 * finish.
 */
package app.favorites

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimpleDialogFragment
import app.geocode.cache.DefaultGeocodeManager
import app.map4.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import ui.dialog.EditTextDialogFragment

class FavListFragment : GeocodeListFragment() {

    private var adapter: RecyclerView.Adapter<*>? = null

    override val layoutId: Int = LayoutIds.favListFragment


    /**
     * The touch helper is attached only after the entries are loaded, so the list accepts drags
     * once this returns.
     */
    override suspend fun loadAdapter(): RecyclerView.Adapter<*> {
        val favorites = DefaultGeocodeManager.instance.loadAllAsync()

        // Attaching the helper touches the view hierarchy, which must happen on the main thread
        // whichever dispatcher loadAdapter runs on.
        withContext(Dispatchers.Main) {
            touchHelper.attachToRecyclerView(view?.findViewById<RecyclerView>(ViewIds.geocodeRecycler))
        }

        return FavRecyclerAdapter(
            items = favorites.toMutableList(),
            clickListener = geocodeClickListener ,
            editListener = onEditItem,
            deleteListener = onDeleteItem,
            startDragListener = onHolderReleased
        ).apply{
            // The drag callback and the edit and delete handlers all use this field to reach the
            // same adapter.
            adapter = this
        }
    }



    /**
     * Shows the empty placeholder only when the count is zero, so deleting the last entry (size 1
     * becomes 0) reveals it.
     */
    override fun onItemCountChanged(count: Int) {
        val root = requireView()
        root.findViewById<LinearLayout>(ViewIds.emptyContainer).setVisible( count == 0)
    }


    /**
     * Allows vertical drags only, with swipe and long-press dragging turned off, so a drag starts
     * only when a holder calls startDragListener.
     */
    private val touchHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled() = false
            override fun isItemViewSwipeEnabled() = false
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                (adapter as? FavRecyclerAdapter)
                    ?.moveItem(source.adapterPosition, target.adapterPosition)
                // Returning true accepts each step, so the helper keeps swapping positions as the
                // finger moves.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //nothing
            }
        })
    }

    private val onHolderReleased: ( RecyclerView.ViewHolder) -> Unit = { holder ->
        touchHelper.startDrag(holder)
    }

    private val onEditItem: (WaypointsGeocode) -> Unit = { item ->
        EditTextDialogFragment.Factory
            .newInstance(
                title = "Edytuj nazw\u0119" ,
                editText = item.name ,
                onResult = { newName ->

                    if (newName.isNotBlank()){
                        // The coroutine renames and saves the entry while the code below updates
                        // the visible row without waiting for the save.
                        GlobalScope.launch {
                            item.name = newName
                            DefaultGeocodeManager.instance
                                .refreshAllAsync(arrayOf(item))
                        }
                        (adapter as FavRecyclerAdapter).apply {
                            // Entries are matched by recordTimestamp rather than by reference,
                            // because the list holds its own copies from loadAllAsync.
                            val idx = items.indexOfFirst { item.recordTimestamp == it.recordTimestamp }
                            items[idx].name = newName
                            notifyItemChanged(idx)
                        }
                    }
                }
            )
            .showDialog(childFragmentManager)
    }

    private val onDeleteItem: (WaypointsGeocode) -> Unit = { item ->
        SimpleDialogFragment.Builder()
            .setPositiveAction { _ ->
                GlobalScope.launch {
                    // The deletion runs in the background while the row disappears at once.
                    DefaultGeocodeManager.instance
                        .deleteAllAsync(arrayOf(item))
                }
                (adapter as FavRecyclerAdapter).apply {
                    val idx = items.indexOfFirst { item.recordTimestamp == it.recordTimestamp }
                    items.removeAt(idx)
                    notifyItemRemoved(idx)
                    // Rechecks the count so the empty placeholder appears when the list becomes
                    // empty.
                    onItemCountChanged(items.size)
                }
            }
            .build()
            .showDialog(childFragmentManager)
    }

    override fun refresh() {
        super.refresh()
    }




    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStop() {
        super.onStop()
        (adapter as? FavRecyclerAdapter)?.detachTouchHelper()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
