/*
 * Draws a route-direction arrow on the map as three style layers: a wide line in the shield color,
 * a narrower line in the arrow color above it, and a rotated arrowhead icon at the line's end.
 * updateArrows turns each NaviArrowEvent into a line feature and a head point feature, and keeps
 * only the two newest of each in paired lists. On the first call it creates the GeoJSON sources,
 * the icon image and the layers; after that it only replaces the source data. clearArrows removes
 * the layers and sources and empties the lists, so the next updateArrows builds everything again.
 */
package app.map.arrow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import app.geo2.Geodesy
import app.resources.ColorRes
import app.ui.helpers.dpToPxInt
import app.ui.helpers.getContextColor
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.expressions.Expression.exponential
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.interpolate
import com.mapbox.mapboxsdk.style.expressions.Expression.linear
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import layer.holders.LayerOrder
import navigation3.NaviArrowEvent

/**
 * Manages the navigation arrow layers on the map.
 */
class ArrowLayerManager(private val map: MapboxMap) {

    private val arrowImageId = "arrow_image"
    private val rotationProperty = "rotation"
    /**
     * Line features of the drawn arrows, paired by index with arrowEndFeatures; updateArrows keeps
     * both lists at two entries or fewer.
     */
    private val arrowFeatures = ArrayList<Feature>()
    /**
     * Head point features, each carrying the rotation property that the arrowhead layer reads
     * through iconRotate.
     */
    private val arrowEndFeatures = ArrayList<Feature>()

    private val intersectionsSourceId = "intersections"
    private val intersectionSourceId = "intersection"

    /**
     * Layers are removed before sources because a source still referenced by a layer cannot be
     * removed. Emptying the lists means the next update starts again from a single arrow.
     */
    fun clearArrows() {
        map.style?.removeLayer("arrow_end")
        map.style?.removeLayer("arrow_layer")
        map.style?.removeLayer("arrow_shield_layer")
        map.style?.removeSource("arrow_end")
        map.style?.removeSource("arrow_layer")
        map.style?.removeSource("arrow_shield_layer")
        arrowFeatures.clear()
        arrowEndFeatures.clear()
    }

    /**
     * Draws the arrowhead icon in three steps: a full-size triangle in the shield color, then a
     * smaller triangle inset by shadowSize, then a stem rectangle in the arrow color, so the
     * shield shows as a border. With width 22, height 18 and shadowSize 5, the shield triangle is
     * (0,18),(22,18),(11,0) and the inner triangle is (5,16),(17,16),(11,5). The stem spans x 8 to
     * 14 (5×1.6=8) and y 13 to 18, reaching the bottom edge that the layer anchors on.
     */
    fun createArrowBitmap(bitmapWidth: Int, bitmapHeight: Int, shadowSize: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val bounds = Rect(0, 0, bitmapWidth, bitmapHeight)
        val arrowWidth = shadowSize
        val coordBottomLeftArrow = Point(arrowWidth, bitmapHeight - arrowWidth / 2)
        val coordBottomRightArrow = Point(bitmapWidth - arrowWidth, bitmapHeight - arrowWidth / 2)
        val coordTopArrow = Point(bitmapWidth / 2, arrowWidth)

        val arrowBottomPath = Path().apply {
            moveTo(coordBottomLeftArrow.x.toFloat(), coordBottomLeftArrow.y.toFloat())
            lineTo(coordBottomRightArrow.x.toFloat(), coordBottomRightArrow.y.toFloat())
            lineTo(coordTopArrow.x.toFloat(), coordTopArrow.y.toFloat())
            lineTo(coordBottomLeftArrow.x.toFloat(), coordBottomLeftArrow.y.toFloat())
            close()
        }

        val coordBottomLeftArrowSh = Point(0, bitmapHeight)
        val coordBottomRightArrowSh = Point(bitmapWidth, bitmapHeight)
        val coordTopArrowSh = Point(bitmapWidth / 2, 0)

        val arrowBottomShPath = Path().apply {
            moveTo(coordBottomLeftArrowSh.x.toFloat(), coordBottomLeftArrowSh.y.toFloat())
            lineTo(coordBottomRightArrowSh.x.toFloat(), coordBottomRightArrowSh.y.toFloat())
            lineTo(coordTopArrowSh.x.toFloat(), coordTopArrowSh.y.toFloat())
            lineTo(coordBottomLeftArrowSh.x.toFloat(), coordBottomLeftArrowSh.y.toFloat())
            close()
        }

        val bottomRect = Path()
        val widthProp = 1.6
        val coordBottomLeft = Point((shadowSize * widthProp).toInt(), bitmapHeight)
        val coordBottomRight = Point((bitmapWidth - shadowSize * widthProp).toInt(), bitmapHeight)
        val coordTopRight =
            Point((bitmapWidth - shadowSize * widthProp).toInt(), bitmapHeight - shadowSize)
        val coordTopLeft =
            Point((shadowSize * widthProp).toInt(), bitmapHeight - shadowSize)
        bottomRect.moveTo(coordBottomLeft.x.toFloat(), coordBottomLeft.y.toFloat())
        bottomRect.lineTo(coordBottomRight.x.toFloat(), coordBottomRight.y.toFloat())
        bottomRect.lineTo(coordTopRight.x.toFloat(), coordTopRight.y.toFloat())
        bottomRect.lineTo(coordTopLeft.x.toFloat(), coordTopLeft.y.toFloat())
        bottomRect.lineTo(coordBottomLeft.x.toFloat(), coordBottomLeft.y.toFloat())
        bottomRect.close()

        // Clears the new bitmap to fully transparent, so pixels outside the paths stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = getContextColor(ColorRes.ARROW_SHIELD)
        canvas.drawPath(arrowBottomShPath, paint)
        paint.color = getContextColor(ColorRes.ARROW)
        canvas.drawPath(arrowBottomPath, paint)
        canvas.drawPath(bottomRect, paint)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, bounds, bounds, paint)
        return bitmap
    }

    /**
     * Requires arrowPoint to be non-null. It also needs enough points for a bearing: at least two,
     * or three when the last two are equal.
     */
    fun updateArrows(arrowEvent: NaviArrowEvent) {
        val points = arrowEvent.points
        val lineStringFeature =
            Feature.fromGeometry(LineString.fromLngLats(points.map { com.mapbox.geojson.Point.fromLngLat(it.longitude, it.latitude) }))
        val headFeature =
            Feature.fromGeometry(
                com.mapbox.geojson.Point.fromLngLat(
                    points.last().longitude,
                    points.last().latitude
                )
            )
        val arrowFeature =
            Feature.fromGeometry(
                com.mapbox.geojson.Point.fromLngLat(
                    arrowEvent.arrowPoint!!.longitude,
                    arrowEvent.arrowPoint!!.latitude
                )
            )

        val lastPoint = arrowEvent.points.last()
        // The bearing runs from the point before the end to the end. For points A, B, B the
        // repeated B is skipped and the bearing is A→B, since two equal points give no direction.
        val previousPoint = if (arrowEvent.points.last() == arrowEvent.points[arrowEvent.points.size - 2]) {
            arrowEvent.points[arrowEvent.points.size - 3]
        } else arrowEvent.points[arrowEvent.points.size - 2]

        val bearing = Geodesy.instance.bearingBetween(previousPoint, lastPoint)
        val featureList = ArrayList<Feature>()

        // The arrowhead layer rotates the icon by this bearing via get(rotationProperty).
        headFeature.addNumberProperty(rotationProperty, bearing)

        // Drops the oldest pair before adding the new one, so list sizes go 1, 2 and then stay at
        // 2. The previous arrow and the current arrow are drawn together.
        if (arrowEndFeatures.size > 1) {
            arrowEndFeatures.removeAt(0)
            arrowFeatures.removeAt(0)
        }
        arrowEndFeatures.add(headFeature)
        arrowFeatures.add(lineStringFeature)
        featureList.add(headFeature)

        val source = map.style?.getSourceAs<GeoJsonSource>("arrow_layer")
        val arrowEndSource = map.style?.getSourceAs<GeoJsonSource>("arrow_end")
        val shieldSource = map.style?.getSourceAs<GeoJsonSource>("arrow_shield_layer")
        // The arrow_layer source stands for all three sources. The first call creates them along
        // with the icon image; later calls only replace their data. The two line sources get
        // identical features and differ only in layer styling.
        if (source == null) {
            val source = GeoJsonSource("arrow_layer", FeatureCollection.fromFeatures(arrowFeatures))
            val shieldSource = GeoJsonSource("arrow_shield_layer", FeatureCollection.fromFeatures(arrowFeatures))
            val arrowEndShieldSource = GeoJsonSource("arrow_end", FeatureCollection.fromFeatures(arrowEndFeatures))
            map.style?.addSource(shieldSource)
            map.style?.addSource(source)
            map.style?.addSource(arrowEndShieldSource)
            map.style?.addImage(arrowImageId, createArrowBitmap(dpToPxInt(22), dpToPxInt(18), dpToPxInt(5)))
        } else {
            shieldSource?.setGeoJson(FeatureCollection.fromFeatures(arrowFeatures))
            source.setGeoJson(FeatureCollection.fromFeatures(arrowFeatures))
            arrowEndSource?.setGeoJson(FeatureCollection.fromFeatures(arrowEndFeatures))
        }
        // Layers are built only when missing, so they come back after clearArrows. Checking
        // arrow_layer alone relies on all three layers being added and removed together.
        if (map.style?.getLayerAs<LineLayer>("arrow_layer") == null) {
            // Shield widths exceed the arrow line's at each stop (6 vs 1 at zoom 10, 16 vs 9 at
            // zoom 19), so the shield shows as an outline. exponential(1.5) makes the width grow
            // faster toward the upper stop of each span.
            val arrowShieldLayerObj =
                LineLayer("arrow_shield_layer", "arrow_shield_layer")
                    .withProperties(
                        PropertyFactory.lineCap("round"),
                        PropertyFactory.lineJoin("round"),
                        PropertyFactory.lineWidth(
                            interpolate(
                                exponential(1.5f),
                                zoom(),
                                stop(10.0f, 6.0f),
                                stop(14.0f, 7.0f),
                                stop(16.5f, 11.0f),
                                stop(19.0f, 16.0f)

                            )
                        ),
                        PropertyFactory.lineColor(
                            getContextColor(
                                ColorRes.ARROW_SHIELD
                            )
                        )
                    )
            val arrowLayerObj = LineLayer("arrow_layer", "arrow_layer")
                .withProperties(
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(
                        interpolate(
                            exponential(1.5f),
                            zoom(),
                            stop(10.0f, 1.0f),
                            stop(14.0f, 2.0f),
                            stop(16.5f, 5.0f),
                            stop(19.0f, 9.0f)

                        )
                    ),
                    PropertyFactory.lineColor(
                        getContextColor(
                            ColorRes.ARROW
                        )
                    )
                )
            // Icon scale interpolates linearly; zoom 15.25 lies midway between 14 and 16.5, giving
            // 0.42 + 0.5×(1.15−0.42) ≈ 0.785. The bottom anchor puts the stem base on the line's
            // last point, and map rotation and pitch alignment keep the bearing relative to north
            // and the icon flat on a tilted map.
            val arrowHeadLayerObj = SymbolLayer("arrow_end", "arrow_end")
                .withProperties(
                    PropertyFactory.iconSize(
                        interpolate(
                            linear(),
                            zoom(),
                            stop(9.0f, 0.05f),
                            stop(10.0f, 0.2f),
                            stop(14.0f, 0.42f),
                            stop(16.5f, 1.15f),
                            stop(19.0f, 1.35f)
                        )
                    ), PropertyFactory.iconImage(arrowImageId), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconRotate(get(rotationProperty)),
                    PropertyFactory.iconAnchor("bottom"), PropertyFactory.iconRotationAlignment("map"),
                    PropertyFactory.symbolPlacement("point"),
                    PropertyFactory.iconPitchAlignment("map"),
                )
            // Handed to LayerOrder in shield, line, head order together with their ids.
            map.style?.also { style ->
                LayerOrder.addLayerInOrder(
                    style,
                    arrowShieldLayerObj,
                    "arrow_shield_layer"
                )
                LayerOrder.addLayerInOrder(
                    style,
                    arrowLayerObj,
                    "arrow_layer"
                )
                LayerOrder.addLayerInOrder(
                    style,
                    arrowHeadLayerObj,
                    "arrow_end"
                )
            }
        }
    }

    companion object
}
