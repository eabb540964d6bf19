/*
 * Draws the user's position as a map symbol layer fed by one GeoJSON point feature and, in
 * tracking mode, moves the camera after each fix through CameraMover. initialize registers icons
 * and the source, then adds the foreground layer; uninitialize removes both, and the initialized
 * flag stops either from running twice in a row. onLocationChanged is the entry point: the first
 * fix writes the feature into the source through a style callback, later fixes go to
 * onLocationTick, and every fix then reaches updateCamera. The time between fixes, measured with
 * elapsedRealtime, sets how long each camera glide lasts.
 */
package app.camera2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.init.task.DependentInitTask
import app.resources.IconRes
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.expressions.Expression
import layer.holders.LayerOrder

class LayerLocationView(
    private val map: MapboxMap,
    val context: Context,
    private val cameraMover: CameraMover,
    private val mapPaddingManager: MapPaddingManager
) : LocationView {

    /**
     * Display mode set through setMode; only the value 4 turns on camera following in updateCamera
     * and makes isTracking true.
     */
    private var mode = 0

    /**
     * Guards initialize and uninitialize so the source and layer are added or removed once per
     * cycle.
     */
    private var initialized = false

    /**
     * elapsedRealtime of the previous fix, null until the first one; updateCamera uses null to
     * choose an instant jump instead of a timed glide.
     */
    private var lastUpdateTime: Long? = null

    /**
     * Previous fix; null means the incoming fix is the first and must write the feature into the
     * source.
     */
    private var lastLocation: Location? = null

    private val sourceId = "yanosik-location-source"

    private val blankValue = ""

    private val gpsBearingProperty = "yanosik-property-gps-bearing"

    private val compassBearingProperty = "yanosik-property-compass-bearing"

    private val staleProperty = "yanosik-property-location-stale"

    private val accuracyRadiusProperty = "yanosik-property-accuracy-radius"

    private val accuracyColorProperty = "yanosik-property-accuracy-color"

    private val accuracyAlphaProperty = "yanosik-property-accuracy-alpha"

    private val foregroundIconOffsetProperty = "yanosik-property-foreground-icon-offset"

    private val shadowIconOffsetProperty = "yanosik-property-shadow-icon-offset"

    private val foregroundIconProperty = "yanosik-property-foreground-icon"

    private val backgroundIconProperty = "yanosik-property-background-icon"

    private val foregroundStaleIconProperty = "yanosik-property-foreground-stale-icon"

    private val backgroundStaleIconProperty = "yanosik-property-background-stale-icon"

    private val shadowIconProperty = "yanosik-property-shadow-icon"

    private val pulsingRadiusProperty = "yanosik-property-pulsing-circle-radius"

    private val pulsingOpacityProperty = "yanosik-property-pulsing-circle-opacity"

    private val shadowLayerId = "yanosik-location-shadow-layer"

    private val backgroundLayerId = "yanosik-location-background-layer"

    private val accuracyLayerId = "yanosik-location-accuracy-layer"

    private val bearingLayerId = "yanosik-location-bearing-layer"

    private val pulsingLayerId = "yanosik-location-pulsing-circle-layer"

    /**
     * Single point feature shown by the layer; it starts at longitude 0, latitude 0 and
     * updateFeature replaces it with a new one on a fix.
     */
    private var feature = Feature.fromGeometry(Point.fromLngLat(0.0, 0.0))

    /**
     * Records the initialize and uninitialize calls.
     */
    private val logger = DependentInitTask("LayerLocationView", "yeti-log.txt")

    // Tryb 4 oznacza śledzenie lokalizacji kamerą
    override val isTracking: Boolean
        get() = mode == 4

    override fun onLocationChanged(newLocation: Location) {
        val now = SystemClock.elapsedRealtime()
        if (lastLocation == null) {
            // The style callback may run after this method returns; it uses the captured
            // newLocation.
            map.getStyle({
                    style: Style -> updateSource(this, newLocation, style)
                }
            )
        } else {
           onLocationTick(newLocation, now)
        }

        // Runs before lastLocation and lastUpdateTime are overwritten, so updateCamera still sees
        // the previous fix time.
        updateCamera(newLocation, now)

        lastLocation = newLocation
        lastUpdateTime = now
    }

    override fun setZoom(zoom: Double) {
        // zoomBy is relative: setZoom(1.0) adds one zoom level to the current zoom, and a negative
        // value zooms out.
        map.animateCamera(CameraUpdateFactory.zoomBy(zoom))
    }

    override fun onCameraChanged(cameraPosition: CameraPosition) {
    }

    override fun setTrackingEnabled(trackingEnabled: Boolean) {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun setMode(mode: Int) {

        this.mode = mode
    }

    override fun setLocationMode(mode: Int) {
    }

    @SuppressLint("MissingPermission")
    override fun initialize() {
        if (!initialized) {
            logger.log("initialize")
            // The source is requested before the layer because the foreground layer reads from
            // sourceId; the layer is built right away and only its adding waits for the style.
            addSource(sourceId)
            val foreground = createLayer("yanosik-location-foreground-layer")
            map.getStyle({ style: Style -> addForegroundLayer(foreground, style) })
            initialized = true
        }
    }

    /**
     * Builds a symbol layer on sourceId whose rotation, image and offset each come from a match on
     * the layer's own id, so one builder serves several layer ids. For the foreground id all three
     * are read from feature properties; the background branch picks its stale or normal icon by
     * the stale property; an unmatched id gets rotation 0, a blank image and offset [0, 0].
     */
    fun createLayer(id: String): Layer {
        val layer = SymbolLayer(id, sourceId)
        // Overlap and ignore-placement keep the marker drawn despite collisions and keep it from
        // hiding other symbols; map rotation alignment makes a bearing of 90 point east whatever
        // the camera bearing.
        layer.setProperties(
            PropertyFactory.iconAllowOverlap(
                true
            ),
            PropertyFactory.iconIgnorePlacement(
                true
            ),
            PropertyFactory.iconRotationAlignment("map"),
            PropertyFactory.iconRotate(
                Expression.match(Expression.literal(id), Expression.literal(0.0f),
                    Expression.stop(
                        "yanosik-location-foreground-layer",
                        Expression.get(
                            gpsBearingProperty
                        )
                    ),
                    Expression.stop(
                        backgroundLayerId,
                        Expression.get(
                            gpsBearingProperty
                        )
                    ),
                    Expression.stop(
                        shadowLayerId,
                        Expression.get(
                            gpsBearingProperty
                        )
                    ),
                    Expression.stop(
                        bearingLayerId,
                        Expression.get(
                            compassBearingProperty
                        )
                    )
                )
            ),
            PropertyFactory.iconImage(
                Expression.match(
                    Expression.literal(id), Expression.literal(blankValue),
                    Expression.stop(
                        "yanosik-location-foreground-layer",
                        Expression.get(
                            foregroundIconProperty
                        )
                    ),
                    Expression.stop(
                        backgroundLayerId,
                        Expression.switchCase(Expression.get(staleProperty),
                            Expression.get(backgroundStaleIconProperty),
                            Expression.get(backgroundIconProperty))
                    ),
                    Expression.stop(
                        shadowLayerId,
                        Expression.literal(shadowIconId)
                    ),
                    Expression.stop(
                        bearingLayerId,
                        Expression.get(
                            shadowIconProperty
                        )
                    )
                )
            ),
            PropertyFactory.iconOffset(
                Expression.match(
                    Expression.literal(id),
                    Expression.literal(arrayOf(0.0f,
                        0.0f)),
                    Expression.stop(
                        Expression.literal(
                            "yanosik-location-foreground-layer"
                        ),
                        Expression.get(
                            foregroundIconOffsetProperty
                        )
                    ),
                    Expression.stop(
                        Expression.literal(
                            shadowLayerId
                        ),
                        Expression.get(
                            shadowIconOffsetProperty
                        )
                    )
                )
            )
        )
        return layer
    }

    /**
     * Animated one-level steps, unlike setZoom which takes any delta.
     */
    override fun zoomIn() {
        map.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut())
    }

    @SuppressLint("MissingPermission")
    override fun uninitialize() {
        if (initialized) {
            logger.log("uninitialize")
            // The layer is removed before the source it reads from; the ?. calls skip both when
            // the map has no style.
            map.style?.removeLayer("yanosik-location-foreground-layer")
            map.style?.removeSource(sourceId)
            initialized = false
        }
    }

     private fun addSource(locationSource: String) {
         // The source is built around the current feature, which before any fix is the point at 0,
         // 0.
         val source = GeoJsonSource(locationSource, this.feature)
         map.getStyle({ style -> addSourceAndIcons(this, locationSource, source, style) })
     }

    companion object {
        /**
         * Lives in the companion object so the style callbacks get the view as a parameter.
         * Registers three image ids, all with the same drawable, then adds the source only if none
         * with this id exists, so a repeated call does not add it twice.
         */
        private fun addSourceAndIcons(
            locationView: LayerLocationView,
            sourceId: String,
            source: GeoJsonSource,
            style: Style) {
            style.addImage(locationView.foregroundIconId, locationView.iconDrawable!!)
            style.addImage(locationView.staleIconId, locationView.iconDrawable!!)
            style.addImage(locationView.strokeIconId, locationView.iconDrawable!!)
            if (style.getSource(sourceId) == null) {
                style.addSource(source)
            }
        }

        private fun addForegroundLayer(
            background: Layer,
            style: Style
        ) {
            // Skips adding when a layer with the foreground id is already present; otherwise the
            // layer is placed through LayerOrder under that id.
            if (style.getLayer("yanosik-location-foreground-layer") == null) {
                LayerOrder.addLayerInOrder(style, background, "yanosik-location-foreground-layer")
            }
        }

        /**
         * Rebuilds the feature from the fix and pushes it to the map; if the style has no source
         * with this id, the feature is still rebuilt but nothing is drawn.
         */
        private fun updateSource(locationView: LayerLocationView, location: Location, style: Style) {
             val source : GeoJsonSource? = style.getSourceAs(locationView.sourceId)
             locationView.updateFeature(location)
             source?.setGeoJson((locationView.feature))
        }
    }

    /**
     * Jumps the camera to the fix with its bearing and no animation; moveCameraInstant may swap in
     * a speed-based zoom and does nothing while a programmatic move runs.
     */
    private fun moveCamera(location: Location) {
        val builder = CameraPosition.Builder()
        builder.bearing(location.bearing.toDouble())
        builder.target(
            LatLng(
                location.latitude,
                location.longitude
            )
        )
        val position = builder.build()
        cameraMover.moveCameraInstant(position)
    }

    private fun updateCamera(location: Location, now: Long) {
        // Returns while a blocking tilt or programmatic animation runs, unless auto-tilt is off,
        // and in every mode but 4.
        if (!cameraMover.isIdle) return
        if (mode != 4) {
            return
        }

        // First tracked fix: there is no previous time, so the camera jumps instead of gliding.
        if (lastUpdateTime == null) {
            moveCamera(location)
        } else {
            val builder = CameraPosition.Builder()
            builder.bearing(location.bearing.toDouble())
            builder.target(
                LatLng(
                    location.latitude,
                    location.longitude
                )
            )
            // The current map padding goes with the position so the marker sits inside the padded
            // viewport.
            val padding = mapPaddingManager.getPadding()
            val cameraPosition: CameraPosition = builder.build()

            // Czas animacji nieco dłuższy niż odstęp między aktualizacjami
            var duration: Int = ((now - lastUpdateTime!!) * 1.1).toInt()
            // Example: fixes 1000 ms apart give 1100 ms, so the glide is still running when the
            // next fix arrives and the motion does not pause between fixes; applyCamera raises
            // anything under 50 ms to 50.
            cameraMover.applyCamera(cameraPosition, duration, false, padding)

        }
    }

    /**
     * Called for each fix after the first, with its elapsedRealtime; it has no body.
     */
    private fun onLocationTick(location: Location, now: Long) {
    }


    /**
     * Image ids in the style: foreground, stroke and stale are registered in addSourceAndIcons;
     * shadowIconId is the fixed image of the shadow branch in createLayer.
     */
    private val foregroundIconId = "yanosik-location-icon"

    private val strokeIconId = "yanosik-location-stroke-icon"

    private val staleIconId = "yanosik-location-stale-icon"

    private val backgroundStaleIconId = "yanosik-location-background-stale-icon"

    private val shadowIconId = "yanosik-location-shadow-icon"

    private val bearingIconId = "yanosik-location-bearing-icon"

    private val bearingStaleIconId = "yanosik-location-bearing-stale-icon"


    /**
     * Loaded once on first use, from the application context; addSourceAndIcons uses it for all
     * three registered images and requires it to be non-null.
     */
    private val iconDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context.applicationContext, IconRes.locationIcon)
    }

    /**
     * Replaces the feature with a new point, longitude first as GeoJSON orders it, carrying the
     * GPS bearing that the foreground layer uses as rotation and the icon id it uses as image.
     */
    private fun updateFeature(location: Location) {
        this.feature = Feature.fromGeometry(Point.fromLngLat(location.longitude, location.latitude))
        feature.addNumberProperty(this.gpsBearingProperty, location.bearing)
        feature.addStringProperty(
            this.foregroundIconProperty,
            foregroundIconId
        )
    }
}
