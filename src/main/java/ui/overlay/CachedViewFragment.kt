/*
 * Shows the map overlay layout, wires its close button to post a MapCloseEvent, and memoizes view
 * lookups by id. The cache lives only as long as the fragment's view: onDestroyView empties it.
 */
package ui.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import eventbus.EventBus2
import app.model2.MapCloseEvent
import mapui.LayoutIds
import app.map4.MapBaseFragment
import app.map4.ViewIds

class CachedViewFragment : MapBaseFragment() {

    private fun onCloseClicked(view: View) {
        EventBus2.post(MapCloseEvent(), false)
    }
    /**
     * Returns the cached view, or finds it in the root view and caches it. Returns null when the
     * fragment has no view yet or the id is absent; misses are not cached, so a later call looks
     * again.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            if (cachedView == null) {
                return null
            }
            viewCache[id] = cachedView
        }
        return cachedView
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragmentLayout, container, false)
    }
    /**
     * Clearing here keeps views from a destroyed layout from being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast gives null for a missing view, but throws ClassCastException if the id
        // belongs to a view that is not an ImageView.
        val closeButton = findCachedView(ViewIds.closeButton) as ImageView?
        closeButton?.setOnClickListener { onCloseClicked(it) }
    }
    override fun clearViews() {
        viewCache.clear()
    }
}
