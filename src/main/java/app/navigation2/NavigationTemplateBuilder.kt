/*
 * Builds Android Auto navigation templates from PoiBatch events: buildNavigationTemplate turns the
 * batch anchor into a plain routing card, while buildInformTemplate turns the first item into a
 * card with a headline and per-marker actions. Both convert the event's counter, size and bearing
 * into a background colour, a distance and a compass maneuver icon, which RouteIconFactory draws
 * and this class caches. Only buildInformTemplate updates the informing, active and informStatus
 * state that isActive, isInforming and informStatus expose, setting it when a headline is produced
 * and clearing it otherwise. Map zoom and centre taps go through the dispatcher's mapController,
 * and menu and search taps push new screens onto the ScreenManager.
 */
package app.navigation2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Distance
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import annotation.Annotation
import annotation.Label
import annotation.Marker
import annotation.PointOfInterest
import annotation.Polygon2
import app.camera.CameraLookup
import app.logger.AppLogger
import app.map4.ColorIds
import app.map4.DrawableIds2
import app.map4.StringIds
import app.poi2.PoiBatch
import app.poi2.PoiReportEvent
import app.ui.helpers.DistanceCalculator
import car.map.MapMenuScreen
import java.util.Locale
import map.events.MapEventDispatcher
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest
import pl.lorletix.vwfs.features.map.androidauto.search.SearchScreen
import util.StringUtils

class NavigationTemplateBuilder(
    private val context: CarContext,
    private val screenManager: ScreenManager,
    private val newMapCallbacks: MapEventDispatcher
) {
    /**
     * Set together by buildInformTemplate: true once a marker yields a headline, false when the
     * batch is empty or no headline results; buildNavigationTemplate leaves both alone.
     */
    private var informing = false
    private var active = false
    /**
     * Bitmap cache keyed first by the aliased icon resource, then by direction. LinkedHashMap
     * keeps insertion order, so the eviction in buildManeuver drops the icon type that was cached
     * first, even if it was used most recently.
     */
    private val iconCache = LinkedHashMap<Int, HashMap<CompassDirection, Bitmap>>()
    /**
     * Marker last shown by buildInformTemplate, or null after that method returns null; readable
     * outside, writable only here.
     */
    var informStatus: Marker? = null
        private set

    private fun pushMapScreen() {
        val screen = MapMenuScreen(context)
        screenManager.push(screen)
    }

    fun isActive() = active
    fun isInforming() = informing

    /**
     * The zoom and centre actions below are built once at construction, so their tint is read from
     * resources then; their taps do nothing while mapController is null.
     */
    private val iconColor = ColorIds.actionIconTint
    private val zoomInAction = Action.Builder()
        .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconZoomIn).setTint(context.resources.getColor(iconColor))).build())
        .setOnClickListener { newMapCallbacks.mapController?.zoomIn() }
        .build()
    private val zoomOutAction = Action.Builder()
        .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconZoomOut).setTint(context.resources.getColor(iconColor))).build())
        .setOnClickListener { newMapCallbacks.mapController?.zoomOut() }
        .build()
    private val centerAction = Action.Builder()
        .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconCenter).setTint(context.resources.getColor(iconColor))).build())
        .setOnClickListener { newMapCallbacks.mapController?.centerMap() }
        .build()
    /**
     * Uses the car library's pan action type, with no click listener and no tint, unlike the other
     * map actions.
     */
    private val panAction = Action.Builder(Action.PAN)
        .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconPan)).build())
        .build()

    /**
     * The three signal helpers only request a sound by a fixed code; each runs first in its
     * matching action-strip click handler.
     */
    private fun sendCancelSignal() {
        SoundRequest.playSounds(143)
    }

    private fun sendCloseSignal() {
        SoundRequest.playSounds(144)
    }

    private fun sendConfirmSignal() {
        SoundRequest.playSounds(145)
    }

    private fun pushSearchScreen() {
        val search = SearchScreen(context)
        screenManager.push(search)
    }

    /**
     * Joins the tinted type icon for resId with the direction arrow into one bitmap and wraps it
     * as a maneuver, so the picture alone shows the direction.
     */
    private fun buildManeuver(direction: CompassDirection, resId: Int): Maneuver {
        // The alias, not resId, is the cache key, so codes sharing an alias share cached bitmaps.
        val iconResId = CameraLookup.alias(resId)
        var bitmap  = iconCache[iconResId]?.get(direction)
        if (bitmap == null) {
            // Throws if either drawable resource cannot be loaded, because of the non-null
            // assertions.
            val typeIcon = ContextCompat.getDrawable(context, iconResId)!!
            typeIcon.setTint(ContextCompat.getColor(context, ColorIds.maneuverIconTint))
            val arrowIcon = ContextCompat.getDrawable(context, direction.resId)!!
            bitmap = RouteIconFactory.combineIcons(typeIcon, arrowIcon)
            val inCache = iconCache[iconResId]
            if (inCache == null) iconCache[iconResId] = hashMapOf(direction to bitmap)
            else inCache[direction] = bitmap
            // Keep icons of at most two icon types, dropping the oldest
            if (iconCache.keys.size > 2) iconCache.remove(iconCache.keys.first())
        }

        val maneuverIcon = CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
        // The maneuver type is always TYPE_STRAIGHT; the combined icon carries the direction.
        return Maneuver.Builder(Maneuver.TYPE_STRAIGHT).setIcon(maneuverIcon).build()
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun buildActionStrip(marker: Marker): ActionStrip {
        // Confirm and cancel appear only for visible Annotation markers and never for Label
        // markers, even a Label that is also an Annotation; close is always added, so the strip
        // holds one to three actions.
        var showCancel = false
        var showConfirm = false
        if (marker is Annotation) {
            showCancel = marker.isVisible
            showConfirm = marker.isVisible
        }
        val builder = ActionStrip.Builder()
        if (marker !is Label) {
            if (showConfirm) builder.addAction(
                Action.Builder()
                    .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconConfirm)).build())
                    .setOnClickListener {
                        sendConfirmSignal()
                        // Each click handler captures the marker, so it reports the id of the
                        // marker the strip was built for, even if informStatus has changed since.
                        PoiReportEvent.confirm(marker.markerId, PoiReportEvent.PoiReportType.CONFIRM)
                    }.build()
            )
            if (showCancel) builder.addAction(
                Action.Builder()
                    .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconCancel)).build())
                    .setOnClickListener {
                        sendCancelSignal()
                        PoiReportEvent.cancel(marker.markerId, PoiReportEvent.PoiReportType.CANCEL)
                    }.build()
            )
        }
        builder.addAction(
            Action.Builder()
                .setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconClose)).build())
                .setOnClickListener {
                    sendCloseSignal()
                    PoiReportEvent.close(marker.markerId, PoiReportEvent.PoiReportType.CLOSE)
                }.build()
        )
        return builder.build()
    }

    /**
     * Returns null when the batch has no anchor.
     */
    fun buildNavigationTemplate(event: PoiBatch): Template? {
        val mapEvent = event.anchor
        if (mapEvent != null) {
            // The anchor's counter serves as the icon code for both the colour lookup and the
            // maneuver icon.
            val iconCode = mapEvent.counter.toInt()
            val colorRes = CameraLookup.unitOf(iconCode)
            val color = ContextCompat.getColor(context, colorRes)
            // Above 1000 m the distance is shown in kilometres, e.g. 1500 gives 1.5 km; 1000 and
            // below stays in metres, rounded by DistanceCalculator.roundTo with a step of 50.
            val distance = if (mapEvent.size > 1000) Distance.create(mapEvent.size.toDouble() / 1000, Distance.UNIT_KILOMETERS)
            else Distance.create(DistanceCalculator.roundTo(mapEvent.size, 50).toDouble(), Distance.UNIT_METERS)
            // The step has an empty cue, so only the maneuver icon and the distance describe it.
            val navigationInfoBuilder = RoutingInfo.Builder().setCurrentStep(
                Step.Builder("").setManeuver(buildManeuver(RouteIconFactory.directionFromAngle(mapEvent.bearing), iconCode)).build(), distance
            )
            // Zoom, centre and pan go in the map strip; the main strip holds map-menu and search
            // buttons that push new screens.
            return NavigationTemplate.Builder()
                .setMapActionStrip(
                    ActionStrip.Builder()
                        .addAction(panAction).addAction(zoomInAction).addAction(zoomOutAction).addAction(centerAction)
                        .build()
                )
                .setActionStrip(
                    ActionStrip.Builder()
                        .addAction(
                            Action.Builder().setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconMapMenu)).build())
                                .setOnClickListener { pushMapScreen() }.build()
                        )
                        .addAction(
                            Action.Builder().setIcon(CarIcon.Builder(IconCompat.createWithResource(context, DrawableIds2.iconSearch)).build())
                                .setTitle("Szukaj").setOnClickListener { pushSearchScreen() }.build()
                        )
                        .build()
                )
                .setNavigationInfo(navigationInfoBuilder.build())
                .setBackgroundColor(CarColor.createCustom(context.resources.getColor(colorRes), context.resources.getColor(colorRes)))
                .build()
        }
        return null
    }

    @SuppressLint("DefaultLocale")
    fun buildInformTemplate(event: PoiBatch): NavigationTemplate.Builder? {
        val marker = event.items.firstOrNull()
        if (marker != null) {
            informing = true
            active = true
            var distanceMeters = 0
            var icon = 0L
            var headline = ""
            var heading = marker.defaultRadius
            when (marker) {
                is Label -> {
                    distanceMeters = marker.size
                    heading = marker.bearing
                    icon = marker.counter
                    // A Label's own text is normalised by lower-casing it in the default locale,
                    // then capitalizing it.
                    headline = StringUtils.capitalize(marker.text.lowercase(Locale.getDefault()))
                }
                is Polygon2 -> {
                    distanceMeters = marker.size
                    heading = marker.bearing
                    icon = marker.counter
                    // A Polygon2 with three sides gets a fixed title; other Polygon2 and
                    // PointOfInterest markers take their title from the string resource
                    // CameraLookup.iconCodeOf returns for the position, normalised like a Label's
                    // text.
                    headline = if (marker.sides == 3) context.getString(StringIds.poiStateTitle)
                    else StringUtils.capitalize(context.getString(CameraLookup.iconCodeOf(marker.position)).lowercase(Locale.getDefault()))
                }
                is PointOfInterest -> {
                    distanceMeters = marker.size
                    heading = marker.bearing
                    icon = marker.counter
                    headline = StringUtils.capitalize(context.getString(CameraLookup.iconCodeOf(marker.position)).lowercase(Locale.getDefault()))
                }
            }

            if (marker is Annotation) {
                val timestamp = marker.timestamp
                val expiration = marker.priority
            }

            // Any marker type not matched above leaves headline empty and returns null here.
            // informing and active are cleared in that case.
            if (StringUtils.isBlank(headline)) {
                active = false
                informing = false
                informStatus = null
                return null
            }
            // Recorded only once a headline exists, so informStatus never holds a marker that
            // produced no template.
            informStatus = marker
            val iconCode = icon.toInt()
            CameraLookup.flagOf(iconCode)
            val colorRes = CameraLookup.unitOf(iconCode)
            val color = ContextCompat.getColor(context, colorRes)
            // Same distance rule as buildNavigationTemplate: e.g. 2500 m shows as 2.5 km.
            val distance = if (distanceMeters > 1000) Distance.create(distanceMeters.toDouble() / 1000, Distance.UNIT_KILOMETERS)
            else Distance.create(DistanceCalculator.roundTo(distanceMeters, 50).toDouble(), Distance.UNIT_METERS)
            val navigationInfoBuilder = RoutingInfo.Builder().setCurrentStep(
                Step.Builder(headline).setManeuver(buildManeuver(RouteIconFactory.directionFromAngle(heading), iconCode)).build(), distance
            )
            return NavigationTemplate.Builder()
                .setMapActionStrip(
                    ActionStrip.Builder().addAction(panAction).addAction(zoomInAction).addAction(zoomOutAction).addAction(centerAction)
                        .build()
                )
                .setActionStrip(buildActionStrip(marker))
                .setNavigationInfo(navigationInfoBuilder.build())
                .setBackgroundColor(CarColor.createCustom(color, color))
            }

        // Reached only when items is empty.
        active = false
        informing = false
        informStatus = null
        // informing is always false here, since it was cleared just above.
        AppLogger.logDebug("AndroidAuto - isInformingPoi - $informing")
        return null
    }
}
