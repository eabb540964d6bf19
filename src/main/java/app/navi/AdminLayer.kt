package app.navi

import android.graphics.Color
import app.geo2.PolylineCodec
import app.route2.Route
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * The route lines of the navigation map: one GeoJSON source and a line layer drawn below the
 * style's layer [belowLayerId], so country borders and labels stay on top.
 */
class AdminLayer(private val mapView: MapView, private val map: MapboxMap, private val belowLayerId: String) {

    private val source = GeoJsonSource(SOURCE_ID)

    init {
        map.style?.let {
            it.addSource(source)
            it.addLayerBelow(LineLayer(LAYER_ID, SOURCE_ID).withProperties(
                PropertyFactory.lineColor(Color.rgb(0x1E, 0x6F, 0xD9)), PropertyFactory.lineWidth(6f)), belowLayerId)
        }
    }

    // Each route's geometry (precision 6) becomes one line.
    fun showRoutes(routes: List<Route>) {
        source.setGeoJson(FeatureCollection.fromFeatures(routes.map { route ->
            Feature.fromGeometry(LineString.fromLngLats(PolylineCodec.decode(route.geometry, 6).map { Point.fromLngLat(it.longitude, it.latitude) }))
        }))
    }

    fun shutdown() {
        source.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
    }

    fun release() {
        map.style?.let {
            it.removeLayer(LAYER_ID)
            it.removeSource(SOURCE_ID)
        }
    }

    companion object {
        private const val SOURCE_ID = "navi-route-source"
        private const val LAYER_ID = "navi-route-layer"
    }
}
