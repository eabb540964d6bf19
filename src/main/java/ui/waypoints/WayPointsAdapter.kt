/*
 * Renders the route's waypoints in a RecyclerView. Entries that are GeocodeAdapter become detail
 * cards, and any other entry becomes a plain card whose tap asks to save the route. The adapter
 * reads the list it is given by reference, so WayPointsFragment changes that list and then calls
 * notifyDataSetChanged. A detail card's role comes from its position: the first is the start, the
 * last is the destination, and the rest are removable middle stops. Taps go out through
 * WayPointListener, and the RecyclerView is kept only to map a tapped view back to its current
 * position.
 */
package ui.waypoints

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.map4.ColorIds
import app.map4.DrawableIds2
import app.map4.StringIds
import app.ui.helpers.setVisible
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import ui.binding.CardItemBinding
import ui.binding.DetailCardBinding

class WayPointsAdapter(private val items: List<IGeocode>, private val listener: WayPointListener, private val recycler: RecyclerView):
    RecyclerView.Adapter<WayPointsAdapter.BaseViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; ADDED selects the detail card and any other
     * code selects the footer card.
     */
    enum class ItemType(val code: Int) {
        ADDED(0),
        ADD(1)
    }

    abstract class BaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(val binding: DetailCardBinding) : BaseViewHolder(binding.root)
    class FooterViewHolder(val binding: CardItemBinding) : BaseViewHolder(binding.root)


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item = items[position]
            val context: Context = holder.binding.descriptionView.context
            // Holders are recycled, so every icon is hidden and the tint is cleared first. Each
            // branch below then shows only what its role needs.
            holder.binding.firstRow.setVisible(false)
            holder.binding.secondRow.setVisible(false)
            holder.binding.closeIcon.setVisible(false)
            holder.binding.actionIcon.setVisible(false)
            holder.binding.leftIcon.setVisible(false)
            holder.binding.leftIcon.clearColorFilter()
            holder.binding.actionIcon.setOnClickListener {
                listener.onOpenSearch()
            }
            holder.binding.closeIcon.setOnClickListener {
                // The position is looked up at click time from the row view (the icon's parent)
                // rather than captured at bind time, so it follows rows shifted by earlier
                // changes. NO_POSITION means the row is not currently laid out for the adapter.
                val position = recycler.getChildAdapterPosition(it.parent as View)
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                items[position].let(listener::onWaypointRemove)
            }
            holder.binding.rightIcon.setOnClickListener {
                // No action for this button
            }
            when {
                // Branch order matters: with a single item, position 0 is both first and last and
                // takes the start branch. With three items, 0 is the start, 2 is the destination
                // and 1 is a middle stop.
                position == 0 -> {
                    holder.binding.actionIcon.setVisible(true)
                    holder.binding.leftIcon.setVisible(true)
                    holder.binding.leftIcon.setImageResource(DrawableIds2.icWaypointStart)
                    holder.binding.descriptionView.text = when {
                        item.isResolved()-> item.formatName()
                        else -> context.getString(StringIds.startPointPlaceholder)
                    }
                    holder.binding.cardView.setOnClickListener { listener.onWaypointClick(item, 0) }
                    holder.binding.rightIcon.setVisible(false)
                }
                position == itemCount - 1 -> {
                    holder.binding.leftIcon.setVisible(true)
                    holder.binding.leftIcon.setImageResource(DrawableIds2.icWaypointEnd)
                    holder.binding.leftIcon.setColorFilter(ContextCompat.getColor(context, ColorIds.waypointEndTint))
                    holder.binding.descriptionView.text = item.formatName()
                    // items.size-1 equals position here, because getItemCount returns items.size.
                    holder.binding.cardView.setOnClickListener { listener.onWaypointClick(item, items.size-1) }
                    holder.binding.rightIcon.setVisible(false)
                }
                else -> {
                    holder.binding.leftIcon.setVisible(true)
                    holder.binding.leftIcon.setImageResource(DrawableIds2.icWaypointMiddle)
                    holder.binding.closeIcon.setVisible(true)
                    holder.binding.descriptionView.text = item.formatName()
                    // Tapping a middle stop reports onAddWaypointClick, not onWaypointClick, so no
                    // index is passed.
                    holder.binding.cardView.setOnClickListener { listener.onAddWaypointClick() }
                    holder.binding.rightIcon.setVisible(false)
                }

            }
        } else if (holder is FooterViewHolder) {
            holder.binding.firstRow.setVisible(false)
            holder.binding.secondRow.setVisible(false)
            holder.binding.cardView.setOnClickListener {
                listener.onSaveRouteClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ItemType.ADDED.code) {
            ItemViewHolder(DetailCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            FooterViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Only GeocodeAdapter entries get the detail card; every other entry gets the footer card,
        // whatever its position.
        return  when (items[position]) {
            is GeocodeAdapter -> ItemType.ADDED.code
            else -> ItemType.ADD.code
        }
    }

}

/**
 * A row is resolved once it has a location; an unresolved start row shows the placeholder.
 */
private fun IGeocode.isResolved() = getLocation() != null

/**
 * Title shown on the card. The destination and middle stops always show it, and the start shows it
 * once resolved.
 */
private fun IGeocode.formatName() = getTitle()
