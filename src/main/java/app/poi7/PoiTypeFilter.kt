/*
 * Applies accept to each POI only in NAVI map mode; in any other mode the list is returned as is.
 */
package app.poi7

import navigation.map.NavigationMapController.MapMode
import poi2.PoiInfo

class PoiTypeFilter(private val type: MapMode) {
    fun filterByType(pois: List<PoiInfo>): List<PoiInfo> {
        return if (type == MapMode.NAVI) {
            pois.filter { poi ->
                accept(poi)
            }
        } else {
            pois
        }
    }

    fun accept(poi: PoiInfo): Boolean {
        return true
    }
}
