/*
 * Wraps a GeocodeAdapter in a WaypointsGeocode; an omitted or null waypoint list becomes an empty
 * one.
 */
package app.geocode3

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint

fun GeocodeAdapter.toWaypointsGeocode(list: List<WayPoint>? = null): WaypointsGeocode {
    return WaypointsGeocode(this, list ?: emptyList())
}
