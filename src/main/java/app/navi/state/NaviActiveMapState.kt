/*
 * Draws the active route and its markers on the map. onActivated subscribes this state's own event
 * bus to route, alternatives and arrow events; arrow events are forwarded at once, and the other
 * two are posted to a Handler. Route work clears the map, draws the routes and rebuilds the end
 * and lettered waypoint markers, then adds the stored time popups. Alternatives work replaces the
 * stored popups and redraws them with the current waypoints. The fields waypoints, endWaypoint and
 * timePopups carry state from one event to the next.
 */
package app.navi.state

import android.os.Handler
import app.map.MapElementProvider
import eventbus.EventBus
import map.NaviElementModel
import map.NaviElementModel.ElementType
import app.model2.CloudSet
import app.model2.RouteGeocodes
import app.navi.LayerRegistry
import app.navi.NaviElementsController
import navigation3.NaviArrowEvent
import pl.lorletix.libraries.events.model.SimpleLocation

class NaviActiveMapState(
    naviElementsController: NaviElementsController,
    elementController: MapElementProvider
) : NaviState(naviElementsController, elementController) {

    /**
     * Created on first use, which is the subscribe chain in onActivated.
     */
    private val eventBus by lazy { EventBus() }
    /**
     * The no-argument Handler posts to the looper of the thread that builds this state, so both
     * event handlers run there one after another.
     */
    private val handler = Handler()

    private var waypoints = listOf<NaviElementModel>()
    /**
     * Only replaced when an event carries geocodes, so a route event without them reuses the
     * previous end marker.
     */
    private var endWaypoint: NaviElementModel? = null
    /**
     * Kept between events so a new route event can draw the current alternative popups next to its
     * fresh waypoints.
     */
    private val timePopups = mutableListOf<NaviElementModel>()

    override fun onActivated() {
        eventBus
            .subscribe(RouteGeocodes::class.java, false) {
                handleRoutesEvent(it)
            }
            .subscribe(CloudSet::class.java, false) {
                handleAlternativesEvent(it)
            }
            .subscribe(NaviArrowEvent::class.java, false) {
                naviElementsController.forwardEvent(it)
            }
    }


    override fun onDeactivated() {
        eventBus.clearSubscriptions()
        // Drops any posted handler work that has not run yet, so a queued event cannot redraw
        // elements after teardown.
        handler.removeCallbacksAndMessages(null)
        naviElementsController.routeLayer?.shutdown()
        clearElements()
        LayerRegistry.prepare(naviElementsController.mapboxMap)
        naviElementsController.clearNaviEvents()
    }

    private fun handleAlternativesEvent(event: CloudSet) {
        handler.post {
            val models = mutableListOf<NaviElementModel>()
            event.clouds.forEach {
                val popupElementModel = NaviElementModel(
                    SimpleLocation(it.point.latitude, it.point.longitude),
                    ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT,
                    it.time,
                    it.text
                )
                models.add(popupElementModel)
            }

            // No alternatives: the old popups are dropped and only the waypoints are shown again.
            if (models.isEmpty()) {
                timePopups.clear()
                naviElementsController.showElementModels(waypoints)
            } else {
                timePopups.clear()
                timePopups.addAll(models)
                // The popups go first in the list and the waypoints follow them.
                models.addAll(waypoints)
                naviElementsController.showElementModels(models)
            }
        }
    }

    private fun handleRoutesEvent(event: RouteGeocodes) {
        handler.post {
            // An empty routes list leaves whatever is on the map untouched.
            if (event.routes.isEmpty()) {
                return@post
            }
            clearElements()

            naviElementsController.routeLayer?.showRoutes(event.routes)

            if (event.geocodes.isNotEmpty()) {
                // The first geocode is taken as the destination, and !! throws if it has no
                // location.
                val endLocation = event.geocodes.first().getLocation()!!
                val endWaypoint = NaviElementModel(endLocation, ElementType.END)
                this.endWaypoint = endWaypoint
            }

            waypoints = buildWaypoints(event.routes, endWaypoint)

            val elementModels = mutableListOf<NaviElementModel>()

            elementModels.addAll(waypoints)
            elementModels.addAll(timePopups)
            naviElementsController.showElementModels(elementModels)

            // Only the first route gets its area segments, built with drive set to false, so no
            // description elements are added.
            val route = event.routes.firstOrNull()
            if (route != null) {
                val routeShapes = buildRouteSegments(route, false)
                naviElementsController.showElements(routeShapes)
            }
        }
    }
}
