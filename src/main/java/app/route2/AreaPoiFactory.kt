/*
 * Builds area POIs from ItemInfo and estimates their delay. create fills an AreaPoi with delay 0
 * and then calls updateDelays, which Route.updateRoute also calls again with fresh traffic.
 * getAreaType turns the raw code into an AreaPoiType and falls back to UNKNOWN_AREA_POI.
 */
package app.route2

import app.geo2.Geodesy
import app.geo2.PolylineCodec
import model2.ItemInfo
import kotlin.math.roundToInt

fun AreaPoi.getAreaType(): AreaPoiType {
    return AreaPoiType.fromCode(
        type)
        ?: AreaPoiType.UNKNOWN_AREA_POI
}

fun ItemInfo.create(
    traffics: List<TrafficSegment>,
    geometry: String
): AreaPoi {
    val areaPoi = AreaPoi(
        getTime(), getStart(), getEnd(), getType(), getLabel(), 0
    )
    areaPoi.updateDelays(traffics, geometry)
    return areaPoi
}

fun AreaPoi.updateDelays(
    traffics: List<TrafficSegment>,
    geometry: String
) {
    val fullGeometry = PolylineCodec.decode(geometry, 6)
    val firstTraffic = traffics.lastOrNull { it.start <= startIndex }
    val prefix = firstTraffic?.let {
        TrafficSegment(startIndex, it.end)
    }
    val lastTraffic = traffics.firstOrNull { it.start >= endIndex }
    val sufix = lastTraffic?.let {
        TrafficSegment(endIndex, it.end)
    }
    val middle = traffics.filter { it.start in (startIndex+1) .. (endIndex-1)}
    val ranged = listOfNotNull(prefix) + middle + listOfNotNull(sufix)
    var time = 0.0
    // Each adjacent pair adds the haversine distance between their start points, divided by the
    // first segment's end value over 3.6. For example, a distance of 100 with end 36 adds 10. The
    // last segment serves only as an endpoint.
    ranged.zipWithNext().map { (traffic, next) ->
        time += Geodesy.haversineDistance(
            fullGeometry[traffic.start], fullGeometry[next.start]
        ) / (traffic.end / 3.6)
    }
    delay = time.roundToInt()
}
