/*
 * Shows geocode results as list rows with a title, a subtitle and a compact distance, and forwards
 * taps and long presses to an `ItemListener`. Click listeners are set once per holder when it is
 * created. They look up the item from `holder.adapterPosition` at click time, so a recycled holder
 * reports the row it currently shows. The item list is fixed at construction.
 */
package app.geocode2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map4.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.DistanceFormatter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeAdapter2(private val items : List<GeocodeDescription>, private val listener : ItemListener) : RecyclerView.Adapter<GeocodeAdapter2.ViewHolder>()
{

    override fun onBindViewHolder(holder : ViewHolder, position : Int) = with(holder) {
        val geocode = this@GeocodeAdapter2.items[position]
        // Passes `7` to `getTitle`.
        nameView.text = geocode.getTitle(7)
        // A `TextView` only runs a marquee while selected, in case the layout sets marquee
        // ellipsizing.
        nameView.isSelected = true
        addressView.text = geocode.getSubtitle()
        // The distance is truncated to an `Int` before formatting, so 1234.9 is formatted as 1234.
        distanceView.text = DistanceFormatter.formatCompactDistance(geocode.distance.toInt())
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.geocodeItem, parent, false)).apply {
        itemView.setOnClickListener { handleItemClick(this, it) }
        itemView.setOnLongClickListener {
            handleItemLongClick(this, it)
            // Returning true consumes the long press, so no ordinary click is also delivered.
            return@setOnLongClickListener true
        }
    }

    override fun getItemCount() = items.size

    private fun handleItemClick(holder : ViewHolder, view : View)
    {
        listener.onItemClick(items[holder.adapterPosition], holder.adapterPosition)
    }

    private fun handleItemLongClick(holder : ViewHolder, view : View)
    {
        listener.onItemLongClick(items[holder.adapterPosition])
    }

    interface ItemListener
    {
        fun onItemLongClick(description : GeocodeDescription)

        fun onItemClick(description : GeocodeDescription, position : Int)
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        val nameView : TextView = view.findViewById(ViewIds.geocodeName)
        val addressView : TextView = view.findViewById(ViewIds.geocodeAddress)
        val distanceView : TextView = view.findViewById(ViewIds.geocodeDistance)
    }
}
