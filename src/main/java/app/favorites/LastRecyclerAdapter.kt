/*
 * Lists geocode entries with the same row layout as favorites, showing a title and a subtitle that
 * is hidden when blank. Both tap callbacks are wired once per holder in onCreateViewHolder. They
 * look up the entry by the holder's position at tap time: a short tap goes to clickListener and a
 * long tap to longClickListener. The items list is public, and HistoryListFragment edits it
 * directly and sends the notify calls itself.
 */
package app.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map4.LayoutIds
import app.map4.ViewIds
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

class LastRecyclerAdapter(
    val items: MutableList<WaypointsGeocode>,
    private val clickListener: (WaypointsGeocode) -> Unit,
    private val longClickListener: (WaypointsGeocode) -> Unit
) :
    RecyclerView.Adapter<LastRecyclerAdapter.LastFavViewHolder>() {



    override fun onBindViewHolder(holder: LastFavViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.description
        val subtitle = item.getSubtitle(separator = ", ")
        // Holders are reused, so visibility is reset in both branches.
        if (subtitle.isBlank()) {
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.subtitleView.text = subtitle
            holder.subtitleView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastFavViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.favoriteItem, parent, false)
        val holder = LastFavViewHolder(view)
        holder.itemView.setOnClickListener { onLastItemClick(holder, it) }
        // Returning true marks the long press as handled, so Android does not also deliver a click
        // for it.
        holder.itemView.setOnLongClickListener {
            longClickListener(items[holder.adapterPosition])
            true
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LastFavViewHolder : RecyclerView.ViewHolder {
        /**
         * The text views are assigned here, and the vals below are declared without initializers.
         */
        constructor(item: View) : super(item) {
            titleView = item.findViewById(ViewIds.geocodeTitle)
            subtitleView = item.findViewById(ViewIds.geocodeSubtitle)
        }
        val titleView: TextView
        val subtitleView: TextView
    }

    /**
     * Uses the current position, so after rows are removed a tap maps to the entry now at that
     * row.
     */
    private fun onLastItemClick(viewHolder: LastFavViewHolder, view: View) {
        clickListener(items[viewHolder.adapterPosition])
    }
}
