/*
 * Keeps only POIs within RADIUS of the current location taken from EventBus2. When no location is
 * known, the input list is returned unchanged.
 */
package app.poi7

import app.logger.AppLogger
import eventbus.EventBus2
import app.location.LocationHolder2
import poi2.PoiInfo

class DistanceFilter {
    fun filterByDistance(pois: List<PoiInfo>): List<PoiInfo> {
        val location = EventBus2.get(LocationHolder2::class.java)?.location ?: return pois
        val filteredList = pois.filter { poi ->
            if (!isEligible(poi)) {
                true
            } else {
                // The comparison is inclusive, so a POI at a rounded distance of exactly 2500 is
                // kept.
                location.roundedDistanceTo(poi.location) <= RADIUS
            }
        }
        AppLogger.logDebug("FILTER_TESTS - DISTANCE FILTER - pre: ${pois.size}, post: ${filteredList.size}")
        return filteredList
    }

    private fun isEligible(poi: PoiInfo): Boolean {
        return true
    }

    companion object {
        private const val RADIUS = 2500
    }
}
