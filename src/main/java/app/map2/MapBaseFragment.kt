/*
 * Hosts a Mapbox MapView inflated from f_map and forwards the fragment lifecycle to it. onCreate
 * sets up Mapbox before any view is inflated. onViewCreated passes saved state to the MapView and
 * requests the map asynchronously. initMap then configures the UI and loads the style URL from
 * MapStyleProvider, and onStyleLoaded stores the style before calling the subclass hook
 * onMapStyleReady, so map and style stay null until those callbacks run. Lifecycle calls reach the
 * MapView through a per-id view cache that is emptied when the view is destroyed.
 */
package app.map2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resources2.MainApplication
import app.resources2.R
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

abstract class MapBaseFragment : Fragment() {

    /**
     * Caches lookups by resource id; entries point into the current view hierarchy, so they must
     * be dropped along with it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    @JvmField
    protected var map: MapboxMap? = null
    @JvmField
    protected var style: Style? = null

    open fun findView(
        id: Int
    ): View? =
        viewCache.getOrPut(id) {
            // Inside the inline getOrPut this return leaves findView itself, so a missing view or
            // an absent root view yields null and nothing is cached.
            view?.findViewById(id) ?: return null
        }

    protected abstract fun onMapStyleReady()

    open fun clearViews() {
        viewCache.clear()
    }

    protected open fun initMap(mapboxMap: MapboxMap) {
        val styleUrl =
            MapStyleProvider(requireContext()).getStyleUrl()
        val styleBuilder = Style.Builder().fromUrl(styleUrl)
        map = mapboxMap
        mapboxMap.uiSettings.setRotateGesturesEnabled(false)
        mapboxMap.uiSettings.setAttributionEnabled(false)
        mapboxMap.uiSettings.setLogoEnabled(false)
        // onStyleLoaded runs only after the style has loaded, so subclasses can rely on style
        // being set when onMapStyleReady fires.
        mapboxMap.setStyle(styleBuilder) { onStyleLoaded(it) }
    }

    protected open fun onStyleLoaded(style: Style) {
        this.style = style
        onMapStyleReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so Mapbox is set up before the layout creates the
        // MapView.
        Mapbox.getInstance(MainApplication.getAppContext(), null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_map, container, false)
    }

    /**
     * The forwarding calls below, except onLowMemory and onSaveInstanceState, expect vMap to be
     * present. If the lookup returns null, the cast throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (findView(R.id.vMap) as MapView).onDestroy()
        // Cleared after the MapView is destroyed so that a later view hierarchy never receives
        // views from the old one.
        clearViews()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        (findView(R.id.vMap) as? MapView)?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        (findView(R.id.vMap) as MapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        (findView(R.id.vMap) as MapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (findView(R.id.vMap) as? MapView)?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        (findView(R.id.vMap) as MapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        (findView(R.id.vMap) as MapView).onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findView(R.id.vMap) as MapView).run {
            onCreate(savedInstanceState)
            getMapAsync { initMap(it) }
        }
    }

    companion object
}
