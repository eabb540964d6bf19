/*
 * Spaces horizontal list items so that the outer ends get 10dp and each neighbour gets 5dp on its
 * inner sides.
 */
package app.map5

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class PoiSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private fun isFirstItem(position: Int): Boolean {
        return position == 0
    }

    private fun isLastItem(position: Int, recyclerView: RecyclerView): Boolean {
        val adapter = recyclerView.adapter!!
        return position == adapter.itemCount - 1
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = recyclerView.getChildAdapterPosition(view)
        val isFirst = isFirstItem(itemPosition)
        val isLast = isLastItem(itemPosition, recyclerView)

        // With three items, item 0 gets left 10 and right 5, item 1 gets 5 and 5, and item 2 gets
        // 5 and 10 (all in dp), so each gap totals 10dp. A single item gets 10dp on both sides. At
        // 440 dpi, 5dp is 2200/160 = 13px after truncation.
        outRect.set(
            if (isFirst) 10.dpToPx(context) else 5.dpToPx(context),
            0,
            if (isLast) 10.dpToPx(context) else 5.dpToPx(context),
            0
        )
    }

}
