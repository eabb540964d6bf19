package app.camera2

import android.content.Context
import android.graphics.PointF
import android.location.Location
import android.os.Handler
import app.location.LocationHolder2
import app.logger.AppLogger
import app.poi7.Quadruple
import app.poi7.toList
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.MainApplication
import app.ui.helpers.DisplayInfo
import app.ui.helpers.SpeedConverter
import app.ui.helpers.dpToPxInt
import app.ui.helpers.isPortrait
import eventbus.EventBus2
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation

/**
 * Zarządza ruchami kamery mapy
 * - Automatyczny zoom na podstawie prędkości
 * - Blokada zoomu
 */
class CameraMover(val map: MapboxMap, private val context: Context, private val forceAutoModes: Boolean) {

    /**
     * Created without a Looper argument, so it posts to the thread that builds this object. It
     * holds only the delayed intro move, which stopAnimations and showOverview clear.
     */
    private val handler = Handler()

    /**
     * Callbacks do obsługi animacji kamery
     */
    interface AnimationListener {
        fun onAnimationEnd()
        fun onAnimationCancel()
    }

    // ==================== Stan kamery ====================

    /**
     * Czy nie trwa animacja kamery blokująca śledzenie lokalizacji
     */
    private var idle = true

    /**
     * Czy kamera może śledzić lokalizację (brak blokującej animacji lub auto-tilt wyłączony)
     */
    val isIdle: Boolean
        get() = idle || !isAutoTiltEnabled

    /**
     * Czy trwa programatyczny ruch kamery (blokuje inne ruchy kamery)
     */
    var isProgrammaticMove = false
        private set

    /**
     * Zablokowany zoom (nie zmienia się na podstawie prędkości)
     */
    private var zoomLocked = false

    /**
     * Czy auto-tilt jest włączony w ustawieniach
     */
    var isAutoTiltEnabled = true
        private set

    /**
     * Czy auto-zoom jest włączony w ustawieniach
     */
    private var autoZoomEnabled = AppPreferences.getBoolean3(PrefKey.NEW_MAP_AUTO_ZOOM)

    /** Ostatnia znana lokalizacja */
    private var lastLocation: Location? = null

    /**
     * Czy należy zastosować zoom zależny od prędkości
     * Jest to true gdy auto-zoom jest włączony, znana jest lokalizacja oraz:
     * - zoom jest zablokowany, albo
     * - po co najmniej 10 aktualizacjach lokalizacji zoom odbiega od oczekiwanego
     */
    val isFollowingLocation: Boolean
        get() = when {
            // Zoom zablokowany
            zoomLocked && lastLocation != null && autoZoomEnabled -> true
            // The locked case above needs both a location and auto-zoom. Without either of them,
            // no speed-based zoom applies, whether or not the zoom is locked.
            !autoZoomEnabled || lastLocation == null -> false
            // This keeps the camera's own zoom until 10 fixes have arrived since construction or
            // since the last resetStableFixes.
            stableFixCount < 10 -> false
            else -> {
                // The current camera zoom is read on every call, so the result changes as soon as
                // an eased move lands.
                val currentZoom = map.cameraPosition.zoom
                val expectedZoom = if (zoomLocked) 16.5 else zoomForSpeed(lastLocation!!.speed)
                // Tolerancja 0.25
                val isOffExpectedZoom = Math.abs(currentZoom - expectedZoom) > 0.25
                // This is true only while the camera is more than 0.25 off. For example, at 60
                // km/h the expected zoom is 16.2, so a camera at 16.4 counts as on target and
                // keeps the zoom it was given.
                isOffExpectedZoom
            }
        }

    init {
        // Seeds the location from the bus holder so speed zoom can apply before the first
        // onLocationUpdate. Each safe call yields null when there is no holder or no location.
        val firstLocation = EventBus2.get(LocationHolder2::class.java)?.location?.toLocation()
        lastLocation = firstLocation
    }

    // ==================== Ustawienia kamery ====================

    private var paddingTop = 0
    private var paddingBottom = 0
    private var paddingLeft = 0
    var paddingRight = 0
        private set

    /**
     * Docelowy tilt (stały 45°)
     */
    private val targetTilt: Double = 45.0

    /**
     * Współczynnik zależności zoomu od prędkości
     * zoom = baseZoom + (prędkość_km/h * slope)
     * Im większa prędkość, tym mniejszy zoom
     */
    private val zoomSlope = -0.025

    /**
     * Bazowy zoom gdy stoisz
     */
    private val baseZoom = 17.7

    /**
     * When auto-tilt is disabled this returns without touching idle. That is harmless, because
     * isIdle is then true anyway.
     */
    public fun setTiltAnimated(setTiltFromRotation: Boolean) {
        if (!isAutoTiltEnabled) return

        val currentTilt = map.cameraPosition.tilt

        // Only a rotation-triggered call on a camera tilted below 20 degrees eases up to
        // targetTilt. Tilts of 20 or more are left as they are.
        if (setTiltFromRotation && currentTilt < 20.0) {
            map.easeCamera(CameraUpdateFactory.tiltTo(targetTilt), 300, false, object : MapboxMap.CancelableCallback {
                override fun onFinish() {
                    // Both outcomes release idle, so tracking in updateCamera resumes even after
                    // an interrupted tilt.
                    idle = true
                }
                override fun onCancel() {
                    idle = true
                }
            })
        } else {
            idle = true
        }
    }

    /**
     * Usuwa zaplanowane ruchy kamery
     */
    public fun stopAnimations() {
        // This only clears queued handler work, such as the pending intro step. An ease already
        // running on the map continues.
        handler.removeCallbacksAndMessages(null)
    }

    // ==================== Kontrola zoomu ====================

    /**
     * Włącza blokadę zoomu
     * Zoom pozostaje stały i nie zmienia się z prędkością
     */
    public fun enableZoomLock() {
        if (!zoomLocked) {
            zoomLocked = true
        }
    }

    /**
     * Wyłącza blokadę zoomu
     * Zoom znów zmienia się na podstawie prędkości
     */
    public fun disableZoomLock() {
        if (zoomLocked) {
            zoomLocked = false
        }
    }

    /**
     * oblicza zoom dla danej prędkości (w m/s)
     * @param speedMps prędkość w metrach na sekundę
     * @return odpowiedni poziom zoomu
     */
    fun zoomForSpeed(speedMps: Float): Double {
        // A lock ignores speed entirely and always gives 16.5.
        if (zoomLocked) return 16.5  // Stały zoom gdy zablokowany

        val speedKmh = SpeedConverter.msToKmh(speedMps)
        // 17.7 + speedKmh * -0.025. For example, 0 gives 17.7, 60 gives 16.2, and 130 gives 14.45,
        // which is clamped to 14.5. The lower bound is hit from 128 upward, and 18.0 is reachable
        // only for a negative speed.
        val zoom = baseZoom + (speedKmh * zoomSlope)
        return zoom.coerceIn(14.5, 18.0)
    }

    // ==================== Aplikowanie pozycji kamery ====================

    /**
     * Aplikuje CameraPosition do mapy
     * Używa [duration] milisekund do ruchu kamery
     */
    fun moveCamera(blankPosition: CameraPosition, duration: Int) {
        // While animateToLocation is easing, every call is dropped, not queued.
        if (isProgrammaticMove) return

        // The rebuilt position copies only target and bearing. Tilt and padding from blankPosition
        // are not carried over.
        if (isFollowingLocation && lastLocation != null) {
            val position = CameraPosition.Builder()
                .target(blankPosition.target)
                .bearing(blankPosition.bearing)
                .zoom(zoomForSpeed(lastLocation!!.speed))
                .build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), duration)
        } else {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(blankPosition), duration)
        }
    }

    /**
     * Centruje kamerę na danej lokalizacji
     */
    fun centerOn(location: ISimpleLocation) {
        val builder = CameraPosition.Builder()
        builder.target(LatLng(location.latitude, location.longitude))
        val position = builder.build()
        moveCamera(position, 300)
    }

    /**
     * Płynnie przesuwa kamerę do danej lokalizacji użytkownika
     */
    fun animateToLocation(
        location: Location,
        listener: AnimationListener
    ) {
        // Set before the ease starts, so tracking moves arriving during it are ignored until a
        // callback clears it.
        isProgrammaticMove = true

        val blankPosition = CameraPosition.Builder()
            .target(LatLng(location.latitude, location.longitude))
            .bearing(location.bearing.toDouble())
            .padding(0.0, 320.0, 0.0, 0.0)
            .run { if (autoZoomEnabled) zoom(zoomForSpeed(location.speed)) else this }
            .build()

        // onFinish leaves idle false. Only onCancel or a later setTiltAnimated releases it, so
        // with auto-tilt on, tracking stays paused until then.
        idle = false

        map.easeCamera(CameraUpdateFactory.newCameraPosition(blankPosition), 500, false, object : MapboxMap.CancelableCallback {
            override fun onFinish() {
                isProgrammaticMove = false
                // The flag is cleared before the listener runs, so the listener may move the
                // camera itself.
                listener.onAnimationEnd()
            }

            override fun onCancel() {
                // The listener runs before the flags are cleared, so any camera move it makes from
                // here is dropped.
                listener.onAnimationCancel()
                isProgrammaticMove = false
                idle = true
            }
        })
    }

    /**
     * Aplikuje CameraPosition do mapy z zachowaniem bearingu
     * Używa [duration] milisekund (co najmniej 50) do ruchu kamery
     */
    fun applyCamera(
        blankPosition: CameraPosition,
        duration: Int = 300,
        easing: Boolean = false,
        paddings: DoubleArray? = null
    ) {
        var appliedDuration = duration
        // Durations below 50 ms, including zero and negative values, become 50.
        if (appliedDuration < 50) appliedDuration = 50
        if (isProgrammaticMove) return

        val adjustedPositionBuilder = CameraPosition.Builder()
            .target(blankPosition.target)
            .bearing(blankPosition.bearing)
            .run {
                // A null paddings argument leaves padding unset. Tilt and zoom are never copied
                // from blankPosition.
                if (paddings != null) padding(paddings) else this
            }

        // Both branches ease with the same duration and easing; the only difference is the speed
        // zoom.
        if (isFollowingLocation && lastLocation != null) {
            adjustedPositionBuilder.zoom(zoomForSpeed(lastLocation!!.speed))
            map.easeCamera(
                CameraUpdateFactory.newCameraPosition(adjustedPositionBuilder.build()),
                appliedDuration, easing
            )
        } else {
            map.easeCamera(CameraUpdateFactory.newCameraPosition(adjustedPositionBuilder.build()), appliedDuration, easing)
        }
    }

    /**
     * forceAutoModes overrides both preferences. isAutoTiltEnabled stays true from construction
     * until the first call.
     */
    public fun refreshSettings() {
        isAutoTiltEnabled = AppPreferences.getBoolean3(PrefKey.MAP_AUTO_TILT)
        autoZoomEnabled = AppPreferences.getBoolean3(PrefKey.NEW_MAP_AUTO_ZOOM)
        if (forceAutoModes) {
            isAutoTiltEnabled = true
            autoZoomEnabled = true
        }
    }

    /**
     * Aplikuje CameraPosition do mapy natychmiastowo (bez animacji)
     * Używane do szybkich zmian pozycji kamery
     */
    fun moveCameraInstant(blankPosition: CameraPosition) {
        if (isProgrammaticMove) return

        // Same zoom rule as moveCamera, but the position is applied without an ease.
        if (isFollowingLocation && lastLocation != null) {
            val position = CameraPosition.Builder()
                .target(blankPosition.target)
                .bearing(blankPosition.bearing)
                .zoom(zoomForSpeed(lastLocation!!.speed))
                .build()
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(blankPosition))
        }
    }

    private var stableFixCount = 0

    fun onLocationUpdate(location: Location) {
        lastLocation = location
        // Stops counting at 10, which is all isFollowingLocation needs, so the counter cannot grow
        // without bound.
        if (stableFixCount < 10) stableFixCount++
    }

    fun resetStableFixes() {
        stableFixCount = 0
    }

    fun showOverview(latLngBounds: LatLngBounds, heading: Double, safety: Boolean) {
        // Drops a pending intro step so it cannot move the camera away from the overview.
        handler.removeCallbacksAndMessages(null)
        val safetyPadding = paddingRect(safety)
        AppLogger.logDebug("CameraMover - overview - $safetyPadding")
        // A negative heading is replaced by 0, and the last argument is fixed at 0.0.
        val position = map.getCameraForLatLngBounds(
            latLngBounds,
            safetyPadding.toList().toIntArray(),
            heading.coerceAtLeast(0.0),
            0.0
        )
        map.easeCamera({ position }, 300)
    }

    /**
     * Pokazuje podane granice na mapie
     */
    fun showBounds(latLngBounds: LatLngBounds) {
        val margin = dpToPxInt(40, context)
        // Vertical margins are 1.5 times the side margin. For example, a 120 px side margin gives
        // 180 px at the top and bottom.
        val extraMargin = (1.5 * margin).toInt()

        // Order is left, top, right, bottom, matching newLatLngBounds.
        val padding =
            intArrayOf(
                margin + paddingLeft,
                paddingTop + extraMargin,
                margin + paddingRight,
                paddingBottom + extraMargin
            )
        val boundsUpdate =
            CameraUpdateFactory.newLatLngBounds(latLngBounds, padding[0], padding[1], padding[2], padding[3])

        // Zerowanie tiltu przed dopasowaniem do granic
        map.moveCamera(CameraUpdateFactory.tiltTo(0.0))
        map.animateCamera(boundsUpdate, object : MapboxMap.CancelableCallback {
            override fun onFinish() {
                // Przesuwa środek kamery w lewo o prawy padding
                val currentPosition = map.cameraPosition
                val oldScreenCenter: PointF = map.projection.toScreenLocation(currentPosition.target)
                // paddingRight is read when the fit finishes, not when showBounds was called.
                // Bearing resets to 0, zoom is kept, and tilt is not set.
                val newScreenCenter = PointF(oldScreenCenter.x - paddingRight, oldScreenCenter.y)
                val latLngFromScreen = map.projection.fromScreenLocation(newScreenCenter)

                val position = CameraPosition.Builder()
                    .bearing(0.0)
                    .zoom(currentPosition.zoom)
                    .target(latLngFromScreen)
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position.build()), 400)
            }

            // A cancelled fit is left without the paddingRight shift.
            override fun onCancel() {}
        })
    }

    /**
     * Ustawia marginesy widoku mapy
     */
    public fun setPadding(top: Int, bottom: Int, left: Int, right: Int) {
        // This only stores the values. They take effect on the next showBounds or showOverview.
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = left
        paddingRight = right
    }

    fun startIntroAnimation(location: ILocation) {
        val builder = CameraPosition.Builder()
        builder.target(LatLng(location.latitude, location.longitude))
        builder.zoom(14.0)
        val position = builder.build()

        map.moveCamera(CameraUpdateFactory.zoomTo(4.0))

        // After 1 s, eases to zoom 14 over 1200 ms. moveCamera drops this step during a
        // programmatic move, and may swap in the speed zoom.
        handler.postDelayed({ animateToPosition(position) }, 1000)
    }

    private fun animateToPosition(position: CameraPosition) {
        moveCamera(position, 1200)
    }

    /**
     * Oblicza dostępny obszar mapy (bez marginesów widoku) z marginesem bezpieczeństwa
     */
    private fun paddingRect(safetyMarginDp: Boolean): Quadruple<Int, Int, Int, Int> {
        var safetyMargin = dpToPxInt(32, context)
        // The margin is 32 dp, or 52 dp when safety is requested. The 12 dp extra is added to the
        // top only.
        if (safetyMarginDp) safetyMargin += dpToPxInt(20, context)
        val topExtra = dpToPxInt(12, context)
        val metrics = DisplayInfo.getDisplayMetrics(context)
        val mapH = metrics.heightPixels
        val scrWidth = metrics.widthPixels
        val isPortrait = MainApplication.Companion.appContext.isPortrait()
        // Uses full display metrics, not the map view size. Orientation is taken from the
        // application context.
        val viewPortH = mapH - paddingTop - paddingBottom - 2*safetyMargin

        var bonus = 0
        if(isPortrait && viewPortH > scrWidth){
            // In portrait, the height beyond the screen width is split between top and bottom. For
            // example, height 2000, paddings 200/300 and margin 96 give 1308; against width 1080
            // that adds 114 px to each side.
            bonus = (viewPortH - scrWidth) / 2
        }

        return Quadruple(
            paddingLeft + safetyMargin,
            paddingTop + safetyMargin + bonus + topExtra,
            paddingRight + safetyMargin,
            paddingBottom + safetyMargin + bonus
        )
    }
}
