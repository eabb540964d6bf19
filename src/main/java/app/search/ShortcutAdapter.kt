/*
 * Binds a fixed list of ShortcutItem objects to rows that show each item's title and icon. Every
 * row shares one click listener. When a row is clicked, its position is looked up in the given
 * RecyclerView and the matching item is passed to ShortcutClickListener.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ShortcutAdapter(
    private val items: List<ShortcutItem>,
    recylerView: RecyclerView,
    private val listener: ShortcutClickListener
) :
    RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>() {

    interface ShortcutClickListener {
        fun onShortcutSelected(item: ShortcutItem)
    }

    private val recyclerView: RecyclerView

    /**
     * One listener is shared by every row; the position is resolved at click time, so recycled
     * rows still map to their current item.
     */
    private val itemClickListener = View.OnClickListener { item: View -> onItemClicked(item) }

    private fun onItemClicked(item: View) {
        // The clicked view must be a laid-out child of recyclerView; its adapter position indexes
        // items directly.
        val position: Int = recyclerView.getChildAdapterPosition(item)
        listener.onShortcutSelected(items[position])
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val item = items[position]
        holder.getText().setText(item.title)
        holder.getImage().setImageResource(item.iconRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.shortcut_item, parent, false)

        val vh = ShortcutViewHolder(itemView)

        // Attached once per holder here rather than in onBindViewHolder, since the item is found
        // from the position at click time.
        vh.itemView.setOnClickListener(itemClickListener)


        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ShortcutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val shortcutButton: View= itemView.findViewById(R.id.shortcutButton)
        private val shortcutImage: ImageView = itemView.findViewById(R.id.shortcutImage)
        private val shortcutText: TextView = itemView.findViewById(R.id.shortcutText)

        fun getImage(): ImageView {
            return shortcutImage
        }

        fun getText(): TextView {
            return shortcutText
        }
    }

    init {
        this.recyclerView = recylerView
    }
}
