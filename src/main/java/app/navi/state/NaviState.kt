/*
 * Base class for navigation states that holds the two controllers and turns routes into map
 * elements. Subclasses implement the onActivated/onDeactivated pair. buildWaypoints makes lettered
 * markers at leg ends. buildRouteSegments decodes the route geometry and turns each area range
 * into a shape, an icon and, when driving, a description.
 */
package app.navi.state

import app.map.MapElementProvider
import app.geo2.PolylineCodec
import app.ui.helpers.midpoint
import map.BaseElement
import map.DescriptionElement
import map.IconElement
import map.NaviElementModel
import map.NaviElementModel.ElementType
import map.ShapeElement
import app.navi.NaviElementsController
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation
import app.route2.getAreaType
import app.route2.AreaPoiType
import app.route2.Route

abstract class NaviState(
    protected val naviElementsController: NaviElementsController,
    protected val elementController: MapElementProvider
) {

    /**
     * Indexed by leg position within a route: leg 0 ends at A, leg 1 at B.
     */
    private val waypointLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()

    abstract fun onActivated()

    abstract fun onDeactivated()

    /**
     * Clearing is handed to the element provider's onStop. NaviActiveMapState calls this before
     * each redraw.
     */
    fun clearElements() {
        elementController.onStop()
    }

    /**
     * Example: given an end marker and one route with 3 legs, the result is [end, A at the end of
     * leg 0, B at the end of leg 1]; leg 2 gets no letter. Lettering starts again at A for each
     * route.
     */
    fun buildWaypoints(routes: List<Route>, endWaypoint: NaviElementModel?): List<NaviElementModel> {
        val waypoints = mutableListOf<NaviElementModel>()
        endWaypoint?.let { waypoints.add(it) }
        routes.forEach { route ->
            route.legs.forEach { leg ->
                val legIndex = route.legs.indexOf(leg)
                // The last leg ends at the destination, which has its own marker
                if (legIndex != route.legs.size - 1) {
                    // The marker sits at the maneuver location of the leg's final step.
                    val latLng = leg.steps.last().maneuver.location
                    val letter = waypointLetters[legIndex]
                    val model = NaviElementModel(
                        SimpleLocation(latLng.latitude, latLng.longitude),
                        ElementType.WAYPOINT,
                        text = letter.toString()
                    )
                    waypoints.add(model)
                }
            }
        }
        return waypoints
    }

    fun buildRouteSegments(route: Route, drive: Boolean): List<BaseElement> {
        // Decoded with precision 6. The points are then sliced by the index ranges in areaPoiData.
        val points = PolylineCodec.decode(route.geometry, 6)

        // Part of the route geometry covered by each area
        val areaShapes = route.areaPoiData.map {
            // endIndex is exclusive: startIndex 10 and endIndex 15 take points 10 through 14.
            points.slice(it.startIndex until it.endIndex).map { SimpleLocation(it.latitude, it.longitude) }
        }

        // areaShapes follows the order of areaPoiData, so the same index picks the matching shape.
        // An area with no type or an unknown type yields null.
        val waypointShapes = route.areaPoiData.mapIndexed { index, areaPoiData ->
            val areaType = areaPoiData.getAreaType()?.let {
                if (it != AreaPoiType.UNKNOWN_AREA_POI) {
                    ShapeElement(areaShapes[index], it, drive)
                } else {
                    null
                }
            }
            areaType
        }

        val waypointIcons = route.areaPoiData.mapIndexed { index, areaPoiData ->
            val geocode: ISimpleLocation = areaShapes[index].midpoint()
            val areaType = areaPoiData.getAreaType()?.let {
                if (it != AreaPoiType.UNKNOWN_AREA_POI) {
                    IconElement(geocode, it, drive)
                } else {
                    null
                }
            }
            areaType
        }

        // Descriptions are only built when drive is true; otherwise no description elements are
        // added.
        val waypointDescriptions = if (drive) route.areaPoiData.mapIndexed { index, areaPoiData ->
            val geocode: ISimpleLocation = areaShapes[index].midpoint()
            val areaType = areaPoiData.getAreaType()?.let {
                if (it != AreaPoiType.UNKNOWN_AREA_POI) {
                    DescriptionElement(geocode, areaPoiData.description, it, areaPoiData.delay)
                } else {
                    null
                }
            }
            areaType
        } else emptyList()

        // All shapes come first, then icons, then descriptions. Nulls from missing or unknown area
        // types are dropped.
        val waypointElements = waypointShapes + waypointIcons + waypointDescriptions
        return waypointElements.filterNotNull()
    }

}
