/*
 * Gives map fragments lazy access to the map controller, found under the "map_fragment" tag, and
 * to its event dispatcher. It also clears a per-view cache when the view is destroyed.
 */
package app.map4

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import map.events.MapEventDispatcher

/**
 * Base Fragment for map-related fragments, providing access to MapController and MapEventDispatcher.
 */
abstract class MapBaseFragment : Fragment() {
    val viewCache = mutableMapOf<Int, View?>()
    val mapController: MapController by lazy {
        requireActivity().supportFragmentManager.findFragmentByTag("map_fragment") as MapController
    }
    val mapCallbacks: MapEventDispatcher by lazy {
        mapController.mapCallbacks
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, not at the first lazy access, when no fragment with that tag
        // implements MapController, including when no such fragment exists.
        if (requireActivity().supportFragmentManager.findFragmentByTag("map_fragment") !is MapController) {
            throw IllegalStateException("Fragment must be instance of MapController")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }
}
