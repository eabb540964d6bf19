/*
 * Snaps a RecyclerView to single items and reports each newly settled item position to a listener.
 * Both the idle snap lookup and the fling target lookup feed notifyPosition. That method drops
 * NO_POSITION and any position equal to the last one reported, so each change is reported once.
 */
package app.map5

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

open class PoiSnapHelper(
    private val recyclerView: RecyclerView,
    private val callback: OnPositionChangedListener
) : LinearSnapHelper() {
    interface OnPositionChangedListener {
        fun onPositionChanged(position: Int)
    }

    /**
     * Starts as NO_POSITION, so the first valid position is always reported.
     */
    private var currentPosition: Int = RecyclerView.NO_POSITION

    private fun notifyPosition(position: Int) {
        if (position != currentPosition && position != RecyclerView.NO_POSITION) {
            callback.onPositionChanged(position)
            currentPosition = position
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        val snapView = super.findSnapView(layoutManager) ?: return null
        val position = recyclerView.getChildAdapterPosition(snapView)
        notifyPosition(position)
        return snapView
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        val itemCount = recyclerView.adapter!!.itemCount
        // Skips targets past the last item; a NO_POSITION result passes this check but is dropped
        // by notifyPosition.
        if (targetPosition < itemCount) {
            notifyPosition(targetPosition)
        }
        return targetPosition
    }
}
