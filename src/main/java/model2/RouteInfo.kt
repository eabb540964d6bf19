/*
 * Groups interval-list segments with start and end GeoPoints, an id and a name.
 */
package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

interface RouteInfo {
    val segments: List<IntervalList>

    val start: GeoPoint

    val end: GeoPoint

    val id: Int

    val name: String
}
