/*
 * Shows a map centred on a geocode so the user can pan to a spot, then sends that spot to a
 * listener on confirm. newInstance packs the geocode and a home flag into arguments. onViewCreated
 * loads the map style asynchronously, and setupMap then places the camera and tracks the centre
 * each time the camera stops. The lifecycle callbacks forward to the MapView, and the caller must
 * set listener.
 */
package app.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.map4.DrawableIds2
import app.map4.LayoutIds
import app.map4.ViewIds
import app.prefs.AppStateManager
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation

class HomeWorkMapFragment : Fragment() {
    private var mapboxMap: MapboxMap? = null
    private var mapStyle: Style? = null
    /**
     * Picked once at construction, so later changes to isMonitoring do not affect this fragment.
     */
    private val mapStyleUrl = if (AppStateManager.getInstance().isMonitoring) "https://tiles.example/v2/style/Day_1.json" else "https://tiles.example/v2/style/Night_1.json"
    private var chosenLocation: ILocation? = null
    /**
     * These keys must match those written in newInstance.
     */
    private val waypoints: WaypointsGeocode by lazy { requireArguments().getSerializable("location") as WaypointsGeocode }
    private val isHomeMode by lazy { requireArguments().getBoolean("is_home", false) }
    private var mapView: MapView? = null
    var listener: LocationChosenListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.homeWorkMap, container, false)
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Mapbox is initialized with a null token before the MapView is used.
        Mapbox.getInstance(requireContext(), null)
        val mapView = (view.findViewById(ViewIds.mapView) as MapView)
        this.mapView = mapView
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync {
            loadMapStyle(it)
        }

        view.findViewById<TextView>(ViewIds.geocodeName).text = waypoints.geocodeAdapter.getTitle()
        view.findViewById<TextView>(ViewIds.geocodeAddress).text = waypoints.geocodeAdapter.getSubtitle()
        view.findViewById<Button>(ViewIds.confirmButton).setOnClickListener { onConfirmClicked(it) }
        view.findViewById<ImageView>(ViewIds.geocodeIcon).setImageResource(if (isHomeMode) DrawableIds2.homeIcon else DrawableIds2.workIcon)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The MapView is paused and stopped before super, mirroring the order used on start and
        // resume.
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // References are dropped so the destroyed view's map and style are not kept.
        mapView?.onDestroy()
        mapView = null
        mapboxMap = null
        mapStyle = null
        super.onDestroyView()
    }

    private fun loadMapStyle(mapboxMap: MapboxMap) {
        mapboxMap.setStyle(mapStyleUrl) { onStyleLoaded(mapboxMap, it) }
    }

    private fun onStyleLoaded(mapboxMap: MapboxMap, style: Style) {
        setupMap(mapboxMap, style)
    }

    private fun setupMap(mapboxMap: MapboxMap, style: Style) {
        this.mapboxMap = mapboxMap
        mapStyle = style
        // Requires the geocode to have a location, since the !! calls throw otherwise.
        mapboxMap.cameraPosition = CameraPosition.Builder().target(LatLng().apply { latitude = waypoints.geocodeAdapter.getLocation()!!.latitude; longitude = waypoints.geocodeAdapter.getLocation()!!.longitude; }).bearing(0.0).zoom(13.0).build()
        // Seeded with the geocode's location, so confirming without panning returns it.
        chosenLocation = waypoints.geocodeAdapter.getLocation()
        mapboxMap.addOnCameraIdleListener {
            updateLocationFromCenter(mapboxMap)
        }
    }

    /**
     * Replaces the choice with a new location built from the camera target's coordinates.
     */
    private fun updateLocationFromCenter(mapboxMap: MapboxMap) {
        val target = mapboxMap.cameraPosition.target
        chosenLocation = YanosikLocation("fromMapCenter").also { it.latitude = target.latitude; it.longitude = target.longitude }
    }

    private fun onConfirmClicked(view: View) {
        // Sends nothing while chosenLocation is null (before the style loads) or listener is
        // unset.
        lifecycleScope.launchWhenCreated {
            chosenLocation?.let { listener?.onLocationChosen(it) }
        }
    }

    companion object {
        /**
         * The argument keys here are the ones read lazily by waypoints and isHomeMode.
         */
        fun newInstance(location: WaypointsGeocode, isHome: Boolean) = HomeWorkMapFragment().apply {
            arguments = Bundle().apply {
                putSerializable("location", location)
                putBoolean("is_home", isHome)
            }
        }
    }

}
