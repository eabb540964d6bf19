/*
 * Turns coordinate lists into GeoJSON sources and Mapbox layers for tracks and image markers.
 * buildTrackFeatures yields matching lists of points and point features. drawTrack feeds these
 * into a line layer with its source and a symbol layer with its own point source, all named after
 * the given track id. buildMarker and buildMarkers register the marker image and tag each feature
 * with its image id, and addMarkerLayer draws each feature with the icon it names.
 */
package app.map2

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.resources2.MainApplication
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.expressions.Expression
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

abstract class MapLayersFragment : AbstractTrackMapController() {

    /**
     * Separate from any cache in the superclass; findView and clearViews below read and clear only
     * this one.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun findView(id: Int): View? {
        return viewCache[id]
            ?: view?.findViewById<View>(id)?.also {
                viewCache[id] = it
            }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    private fun addTrackSource(
        trackSourceId: String,
        trackPoints: List<Point>,
    ){
        // Named as prefix plus track id: id "A" gives "TRACK_SOURCEA", which the line layer
        // "TRACK_LAYERA" reads. The whole track becomes one LineString feature.
        val source = GeoJsonSource("TRACK_SOURCE" + trackSourceId).apply {
            setGeoJson(
                FeatureCollection.fromFeatures(
                    arrayOf(
                        Feature.fromGeometry(
                            LineString.fromLngLats(trackPoints)
                        )
                    )
                )
            )
        }
        addSourceIfAbsent(source)
    }

    private fun addTrackPointLayer(
        trackSourceId: String,
        trackFeatures: List<Feature>
    ){
        // Draws one icon per point feature from the separate "TRACK_POINT_SOURCE" source, using
        // the image named IMAGE_TRACK_POINT plus the track id. Overlap is allowed, so icons that
        // collide are still drawn.
        val layer = SymbolLayer(
            "TRACK_POINT_LAYER" + trackSourceId,
            "TRACK_POINT_SOURCE" + trackSourceId
        ).apply {
            withProperties(
                PropertyFactory.iconImage(IMAGE_TRACK_POINT + trackSourceId),
                PropertyFactory.iconAllowOverlap(true)
            )
        }

        val source = GeoJsonSource("TRACK_POINT_SOURCE" + trackSourceId).apply {
            setGeoJson(FeatureCollection.fromFeatures(trackFeatures))
        }
        addSourceIfAbsent(source)
        addLayerIfAbsent(layer)
    }

    private fun addTrackLineLayer(
        trackSourceId: String,
        colorRes: Int
    ){
        val layer = LineLayer(
            "TRACK_LAYER" + trackSourceId,
            "TRACK_SOURCE" + trackSourceId
        ).apply {
            withProperties(
                PropertyFactory.lineWidth(TRACK_LINE_LAYER_LINE_WIDTH),
                PropertyFactory.lineColor(
                    ContextCompat.getColor(
                        MainApplication.getAppContext(),
                        colorRes
                    )
                )
            )
        }
        addLayerIfAbsent(layer)
    }

    fun buildTrackFeatures(coordinates: List<Coordinates>): Pair<MutableList<Point>, MutableList<Feature>> {
        val listOfLatLng = mutableListOf<Point>()
        val features = mutableListOf<Feature>()
        coordinates.forEach {
            // Points at exactly (0, 0) are dropped from both lists. For three inputs with the
            // middle one at (0, 0), the line and the point features each get two entries, in input
            // order.
            if (hasValidCoordinates(it)) {
                val feature = Feature.fromGeometry(Point.fromLngLat(it.longitude, it.latitude))
                val latLng = LatLng(it.latitude, it.longitude)
                features.add(feature)
                listOfLatLng.add(Point.fromLngLat(latLng.longitude, latLng.latitude))
            }
        }
        return Pair(listOfLatLng, features)
    }

    // A point lying exactly at (0, 0) is treated as missing.
    protected fun hasValidCoordinates(
        point: Coordinates
    ): Boolean {
        return !(point.latitude == 0.0 && point.longitude == 0.0)
    }

    fun drawTrack(
        trackSourceId: String,
        trackPoints: List<Point>,
        trackFeatures: List<Feature>,
        colorRes: Int
    ){
        // The line layer is added before its line source, and the point source and its layer come
        // last.
        addTrackLineLayer(
            trackSourceId = trackSourceId,
            colorRes = colorRes
        )
        addTrackSource(
            trackSourceId = trackSourceId,
            trackPoints =  trackPoints
        )
        addTrackPointLayer(
            trackSourceId = trackSourceId,
            trackFeatures = trackFeatures
        )
    }

    fun buildMarker(
        id: String,
        coordinates: Coordinates,
        drawable: Drawable?
    ): Pair<MutableList<LatLng>, MutableList<Feature>> {
        val listOfLatLng = mutableListOf<LatLng>()
        val features = mutableListOf<Feature>()
        // With a null drawable no image is registered and both returned lists are empty.
        if (drawable != null) {
            val feature = Feature.fromGeometry(Point.fromLngLat(coordinates.longitude, coordinates.latitude))
            // addMarkerLayer's iconImage expression reads this property, so the feature shows the
            // image registered under id.
            feature.addStringProperty("marker_image_id", id)
            val latLng = LatLng(coordinates.latitude, coordinates.longitude)
            addImage(id, drawable)
            features.add(feature)
            listOfLatLng.add(latLng)
        }
        return Pair(listOfLatLng, features)
    }

    fun buildMarkers(
        id: String,
        coordinates: List<Coordinates>,
        drawable: Drawable?
    ): Pair<MutableList<LatLng>, MutableList<Feature>> {
        val listOfLatLng = mutableListOf<LatLng>()
        val features = mutableListOf<Feature>()
        if (drawable != null) {
            // Unlike the track builder, this loop does no (0, 0) filtering. Every coordinate gets
            // a feature tagged with the same image id, and addImage is called once per coordinate.
            coordinates.forEach { coords ->
                val feature = Feature.fromGeometry(Point.fromLngLat(coords.longitude, coords.latitude))
                feature.addStringProperty("marker_image_id", id)
                val latLng = LatLng(coords.latitude, coords.longitude)
                addImage(id, drawable)
                features.add(feature)
                listOfLatLng.add(latLng)
            }
        }
        return Pair(listOfLatLng, features)
    }

    fun addMarkerLayer(id: String, markerFeatures: MutableList<Feature>) {
        val layer = SymbolLayer("MARKER_LAYER" + id, "MARKER_SOURCE" + id)
        val source = GeoJsonSource("MARKER_SOURCE" + id)
        layer.withProperties(
            PropertyFactory.iconImage(Expression.get("marker_image_id")),
            PropertyFactory.iconAllowOverlap(true)
        )
        source.setGeoJson(FeatureCollection.fromFeatures(markerFeatures))
        addSourceIfAbsent(source)
        addLayerIfAbsent(layer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}

/**
 * Width passed to lineWidth for every track line.
 */
const val TRACK_LINE_LAYER_LINE_WIDTH = 3f
const val IMAGE_TRACK_POINT = "image_track_point"
