/*
 * Holds two route points and the slope and intercept of their line, computed once at construction
 * since both points are read-only.
 */
package app.navi.snap

import navigation2.GeometryUtils
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class RouteSegment(val start: GeoPoint, val end: GeoPoint) {

    var slope = 0.0
        private set
    var intercept = 0.0
        private set

    init {
        computeLine()
    }

    private fun computeLine() {
        val result = GeometryUtils.slopeIntercept(start, end)
        slope = result[0]
        intercept = result[1]
    }
}
