/*
 * Shows a mutable list of geocode entries as rows with a title and an optional subtitle, and
 * passes a tapped entry to the click callback given at construction. onCreateViewHolder inflates
 * each row and wires its container click once, and onBindViewHolder fills the texts for the entry
 * at the bound position. moveItem reorders the public items list in place and notifies the
 * RecyclerView. It also launches a swap of the two entries in DefaultGeocodeManager on
 * GlobalScope, and that swap is not awaited.
 */
package app.favorites

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.geocode.cache.DefaultGeocodeManager
import app.map4.LayoutIds
import app.map4.ViewIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

class FavRecyclerAdapter(
    val items: MutableList<WaypointsGeocode>,
    private val clickListener: (WaypointsGeocode) -> Unit,
    private val editListener: (WaypointsGeocode) -> Unit,
    private val deleteListener: (WaypointsGeocode) -> Unit,
    private val startDragListener: (RecyclerView.ViewHolder) -> Unit
) :
    RecyclerView.Adapter<FavRecyclerAdapter.FavViewHolder>() {

    private fun onFavItemClick(favViewHolder: FavViewHolder, view: View) {
        // getOrNull turns a stale or NO_POSITION (-1) position into null, so such a tap is ignored
        // instead of throwing.
        val geocode = this.items.getOrNull(favViewHolder.adapterPosition)
        if (geocode != null) {
            this.clickListener(geocode)
        }
    }
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onBindViewHolder(holder: FavViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.description
        val subtitle = item.getSubtitle(separator = ", ")
        // Blank means empty or whitespace only; holders are recycled, so visibility is set in both
        // branches to undo the state from a previous entry.
        if (subtitle.isBlank()) {
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.subtitleView.text = subtitle
            holder.subtitleView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.favoriteItem, parent, false)
       val holder = FavViewHolder(view)
        // Set once per holder, not per bind, so the entry is looked up by the holder's position at
        // tap time.
        holder.itemContainer.setOnClickListener { onFavItemClick(holder, it) }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Example: items [A, B, C] and moveItem(0, 2) give item1 = A and item2 = C; removing A leaves
     * [B, C], and inserting at 2 gives [B, C, A]. Both indices must be valid before anything
     * changes.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item1 = items[fromPosition]
        val item2 = items[toPosition]
        // Runs concurrently; the list below changes at once, whatever the store outcome.
        GlobalScope.launch {
            DefaultGeocodeManager.instance.swap(Pair(item1, item2))
        }
        items.removeAt(fromPosition)
        items.add(toPosition, item1)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Passing null to attachToRecyclerView detaches the helper; nothing happens while
     * itemTouchHelper is null.
     */
    fun detachTouchHelper() {
        itemTouchHelper?.attachToRecyclerView(null)
    }

    class FavViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val itemContainer: View = item.findViewById<RelativeLayout>(ViewIds.itemContainer)
        val titleView: TextView = item.findViewById(ViewIds.geocodeTitle)
        val subtitleView: TextView = item.findViewById(ViewIds.geocodeSubtitle)
    }
}
