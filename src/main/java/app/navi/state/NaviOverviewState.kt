/*
 * Shows the route overview on the map: while active it listens for route events and draws their
 * routes, time popups, waypoints and segments, then fits the camera to them. Route events are
 * re-posted through a Handler, so drawing runs in queue order on its looper and pending work can
 * be dropped on deactivation. Bounds and segments are cached against the last geocode and route
 * lists, so an equal event skips rebuilding them. The active flag is broadcast to other listeners
 * as a ToggleEvent on EventBus2.
 */
package app.navi.state

import android.os.Handler
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import app.map.MapElementProvider
import eventbus.EventBus
import eventbus.EventBus2
import sm.GeocodeEvent
import app.model2.RouteGeocodes
import geo.Logger
import app.geocode.GeocodeState
import app.resources.IconRes
import app.logger.AppLogger
import map.NaviElementModel
import map.NaviElementModel.ElementType
import map.BaseElement as RouteSegment
import app.navi.NaviElementsController
import pl.lorletix.libraries.events.model.SimpleLocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import app.route2.Route
import app.geo2.CloudPlacer
import app.geo2.RouteConverter
import kotlin.math.roundToInt

class NaviOverviewState(
    naviElementsController: NaviElementsController,
    elementController: MapElementProvider
) : NaviState(naviElementsController, elementController) {

    /**
     * Logger for RouteConverter that forwards only info messages, at debug level, to AppLogger;
     * debug and error calls are dropped.
     */
    class NaviLogger : Logger {
        override fun logDebug(msg: String) {
        }

        override fun logInfo(msg: String) {
            AppLogger.logDebug(msg)
        }

        override fun logError(ex: Exception) {
        }
    }

    private val eventBus by lazy { EventBus() }
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * state.
     */
    private val handler = Handler()
    private var active = false
    /**
     * Geocodes, bounds and segments from the last built event; valid only together with
     * cachedRoutes.
     */
    private var cachedResult: Triple<List<IGeocode>, LatLngBounds, List<RouteSegment>>? = null
    private var cachedRoutes: List<Route>? = null
    private val popupLayout = CloudPlacer()

    /**
     * Popup style per anchor corner: the first route uses this set and later routes the
     * alternative set, and an anchor outside these four keys makes the !! lookup throw.
     */
    private val primaryPopupStyles = mapOf(
        CloudPlacer.CloudPosition.TOP_RIGHT to ElementType.TIME_POPUP_TOP_RIGHT,
        CloudPlacer.CloudPosition.TOP_LEFT to ElementType.TIME_POPUP_TOP_LEFT,
        CloudPlacer.CloudPosition.BOTTOM_LEFT to ElementType.TIME_POPUP_BOTTOM_LEFT,
        CloudPlacer.CloudPosition.BOTTOM_RIGHT to ElementType.TIME_POPUP_BOTTOM_RIGHT
    )

    private val alternativePopupStyles = mapOf(
        CloudPlacer.CloudPosition.TOP_RIGHT to ElementType.TIME_POPUP_ALTERNATIVE_TOP_RIGHT,
        CloudPlacer.CloudPosition.TOP_LEFT to ElementType.TIME_POPUP_ALTERNATIVE_TOP_LEFT,
        CloudPlacer.CloudPosition.BOTTOM_LEFT to ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT,
        CloudPlacer.CloudPosition.BOTTOM_RIGHT to ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT
    )

    /**
     * Matches popup i from findAlternatives with routes[i], appends the waypoints and hands
     * everything to elementController in one call; with no routes only waypoints are provided.
     */
    private fun buildPopups(routes: List<Route>, destination: NaviElementModel) {
        val elements = mutableListOf<NaviElementModel>()
        if (routes.isNotEmpty()) {
            val popups = RouteConverter.findAlternatives(routes, NaviLogger())
            popupLayout.placeClouds(popups)

            val baseDistance = routes[0].distance
            popups.forEachIndexed { i, p ->
                // Travel time as "Xh Ymin", hours only when non-zero
                val totalMinutes = p.score.toInt() / 60
                // Score is divided by 60 twice: 5430 gives 90 minutes, so "1h 30min", while 1800
                // gives "30min".
                val hours = totalMinutes / 60
                val minutes = totalMinutes - (hours * 60)
                // A missing elevation counts as 0, so no toll label is added.
                val toll = routes[i].elevation ?: 0f
                var timeText = "${minutes}min"
                if (hours != 0) timeText = "${hours}h $timeText"

                val popup = NaviElementModel(
                    SimpleLocation(p.suggestedPosition.latitude, p.suggestedPosition.longitude),
                    if (i == 0) primaryPopupStyles[p.anchorDefault]!! else alternativePopupStyles[p.anchorDefault]!!,
                    p.timestamp,
                    timeText
                )
                if (i != 0) {
                    // For alternatives a toll label takes precedence over a distance label; the
                    // value is cut, not rounded, to two decimals, so 12.349 gives "12.34 PLN".
                    if (toll > 0.1f) {
                        popup.additionalIcon = IconRes.TOLL
                        popup.additionalText = "${(toll * 100).toInt() / 100f} PLN"
                    } else {
                        val diff = routes[i].distance - baseDistance
                        // Differences of 2000 or less either way get no label; 3600 gives "+4 km",
                        // and -3600 gives "-4 km" with the sign from the number itself.
                        if (diff > 2000 || diff < -2000) {
                            var diffText = "${(diff / 1000).roundToInt()} km"
                            if (diff > 0)
                                diffText = "+$diffText"
                            popup.additionalIcon = IconRes.DISTANCE_DIFF
                            popup.additionalText = diffText
                        }
                    }
                } else {
                    // The first route only ever gets a toll label, never a distance difference.
                    if (toll > 0.1f) {
                        popup.additionalIcon = IconRes.TOLL
                        popup.additionalText = "${(toll * 100).toInt() / 100f} PLN"
                    }
                }
                elements.add(popup)
            }
        }
        elements.addAll(buildWaypoints(routes, destination))

        elementController.provideObjects(elements)
    }

    private fun onGeocodeEvent(geocodeEvent: GeocodeEvent) {
    }

    private infix fun postRouteEvent(routeGeocodes: RouteGeocodes) {
        handler.post { handleRouteEvent(routeGeocodes) }
    }

    private infix fun handleRouteEvent(routeGeocodes: RouteGeocodes) {
        // Events with no geocodes or no routes are ignored and leave the map as it is.
        if (routeGeocodes.geocodes.isEmpty() || routeGeocodes.routes.isEmpty()) {
            return
        }
        // Reuse bounds and segments while the geocodes and routes stay the same
        var elements = cachedResult
            ?.takeIf { it.first == routeGeocodes.geocodes && cachedRoutes == routeGeocodes.routes }
        val bounds: LatLngBounds
        val result: List<RouteSegment>
        if (elements != null) {
            bounds = elements.second
            result = elements.third
        } else {
            // Cache miss: bounds and segments are rebuilt and stored with both lists, so the next
            // equal event reuses them.
            bounds = RouteBounds.boundsOfRoutes(routeGeocodes.routes)
            val newResult = mutableListOf<RouteSegment>()
            routeGeocodes.routes.flatMapTo(newResult) {
                buildRouteSegments(it, true)
            }
            cachedResult = Triple(routeGeocodes.geocodes, bounds, newResult)
            cachedRoutes = routeGeocodes.routes
            result = newResult
        }

        // Old elements are cleared before the new ones are drawn; the first geocode must have a
        // location, or the !! below throws.
        clearElements()
        naviElementsController.routeLayer?.showRoutes(routeGeocodes.routes)

        buildPopups(
            routeGeocodes.routes,
            NaviElementModel(routeGeocodes.geocodes[0].getLocation()!!, ElementType.DESTINATION)
        )
        naviElementsController.showElements(result)
        naviElementsController.cameraManager.fitBounds(bounds)
        // Drawing a route event switches the overview flag off, while a GeocodeState event
        // switches it on.
        setOverviewEnabled(false)

    }

    private fun setOverviewEnabled(enabled: Boolean) {
        active = enabled
        EventBus2.post(ToggleEvent(enabled))
    }

    override fun onActivated() {
        // All three subscriptions are dropped by eventBus.clear() in onDeactivated.
        eventBus
            .subscribe(RouteGeocodes::class.java, noCheck = false, callback = { postRouteEvent(it) })
            .subscribe(GeocodeEvent::class.java, noCheck = false, callback = { onGeocodeEvent(it) })
            .subscribe(
                GeocodeState::class.java,
                noCheck = false,
                callback = { setOverviewEnabled(true) })
    }

    override fun onDeactivated() {
        setOverviewEnabled(false)
        eventBus.clear()
        // Removes queued route events, so none draws after deactivation.
        handler.removeCallbacksAndMessages(null)
        naviElementsController.routeLayer?.shutdown()
        clearElements()
        elementController.onStart()
    }
}
