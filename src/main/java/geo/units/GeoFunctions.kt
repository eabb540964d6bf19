/*
 * Spherical-earth geometry on latitude/longitude points given in degrees: great-circle distance,
 * initial bearing, the point reached from a start along a bearing, and the length of a polyline
 * route and the point at a given distance along it. Each method first turns degrees into radians
 * with UnitConverter and works on the unit sphere. The units string is used only to scale an
 * angular distance into a length, or back, through UnitConverter's factor table, so an unknown
 * units string fails there. pointAlongRoute is built on the other three: it sums distance per
 * segment and, once past the target, steps back with destination and bearing.
 */
package geo.units

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class GeoFunctions {

    /**
     * Calculation methods for geographic functions.
     */
    companion object GeoCalculator {

        /**
         * Haversine formula: value is the squared half-chord between the points and d is the
         * central angle in radians, which toMeters scales by the factor for units. For (0,0) to
         * (0,1) with "kilometers", d ≈ 0.017453 rad and the result is about 0.017453 × 6373 ≈
         * 111.2.
         */
        fun distance(point1: GeoPoint, point2: GeoPoint, units: String): Double {
            val
                    latitudeA = UnitConverter.toRadians(point2.latitude - point1.latitude)
            val
                    longitudeA = UnitConverter.toRadians(point2.longitude - point1.longitude)
            val
                    latitudeB = UnitConverter.toRadians(point1.latitude)
            val
                    latitudeC = UnitConverter.toRadians(point2.latitude)
            val
                    value = sin(latitudeA / 2.0).pow(2.0) + sin(
                longitudeA / 2.0
            )
                    .pow(
                        2.0
                    ) * cos(latitudeB) * cos(latitudeC)
            val
                    d =
                2.0 * atan2(sqrt(value), sqrt(1.0 - value))
            return UnitConverter.toMeters(
                d,
                units
            )
        }

        /**
         * Initial great-circle bearing from point1 toward point2 in degrees, clockwise from north;
         * atan2 keeps it within -180..180, so due west comes out as -90 rather than 270. From
         * (0,0) to (0,1) the first atan2 argument is sin(Δlon) and the second is 0, giving 90.
         */
        fun bearing(point1: GeoPoint, point2: GeoPoint): Double {
            val
                    longitudeA = UnitConverter.toRadians(point1.longitude)
            val
                    longitudeB = UnitConverter.toRadians(point2.longitude)
            val
                    latitudeA = UnitConverter.toRadians(point1.latitude)
            val
                    latitudeB = UnitConverter.toRadians(point2.latitude)
            val
                    deltaLongitude = longitudeB - longitudeA
            return UnitConverter.toDegrees(
                atan2(
                    sin(deltaLongitude) * cos(
                        latitudeB
                    ),
                    (cos(latitudeA) * sin(
                        latitudeB
                    )) - (sin(
                        latitudeA
                    ) * cos(latitudeB) * cos(deltaLongitude))
                )
            )
        }

        fun destination(
            point: GeoPoint,
            distance: Double,
            bearing: Double,
            units: String
        ): GeoPoint {
            val
                    longitudeA = UnitConverter.toRadians(point.longitude)
            val
                    latitudeA = UnitConverter.toRadians(point.latitude)
            val
                    bearingRad = UnitConverter.toRadians(bearing)
            val
                    // fromMeters divides the length by the factor for units, turning it into an
                    // angle in radians on the sphere; 6373 with "kilometers" gives 1.0.
                    distanceRad = UnitConverter.fromMeters(
                distance,
                units
            )
            val
                    latitudeB = asin(
                (sin(latitudeA) * cos(distanceRad)) + (cos(
                    latitudeA
                ) * sin(distanceRad) * cos(
                    bearingRad
                )))
            val
                    longitudeB = longitudeA + atan2(
                sin(bearingRad) * sin(
                    distanceRad
                ) * cos(
                    latitudeA
                ),
                cos(distanceRad) - (sin(latitudeA) * sin(latitudeB))
            )
            // Longitude is not wrapped into -180..180; toDegrees only reduces it modulo a full
            // turn, so a start near the antimeridian can give a value beyond 180.
            return GeoPointImpl(
                UnitConverter.toDegrees(
                    latitudeB
                ), UnitConverter.toDegrees(longitudeB)
            )
        }

        /**
         * Sums the distance of each consecutive pair of points; a single point gives 0, and an
         * empty list throws because coords[0] is read first.
         */
        fun routeLength(coords: List<GeoPoint>, units: String): Double {
            var last = coords[0]
            var totalDistance = 0.0
            for (coordinate in coords.subList(1, coords.size)) {
                totalDistance +=
                    distance(
                        last,
                        coordinate,
                        units
                    )
                last =
                    coordinate
            }
            return totalDistance
        }

        fun pointAlongRoute(
            coords: List<GeoPoint>,
            distance: Double,
            units: String
        ): GeoPoint {
            // At the top of each pass, travelled is the route length from coords[0] up to
            // coords[index].
            var travelled = 0.0
            for (index in coords.indices) {
                // A target at or beyond the full route length ends the loop at the last point, so
                // the result is clamped to the end of the route.
                if (distance >= travelled && index == coords.size - 1) {
                    break
                }
                // This is the first vertex reached at or past the target; a target of 0 stops at
                // index 0 with no overshoot.
                if (travelled >= distance) {
                    // Negative overshoot steps back along the segment leading to this point
                    val
                            overshot =
                        distance - travelled
                    if (overshot == 0.0) {
                        return coords[index]
                    }
                    // The bearing toward the previous point minus 180 is the segment's forward
                    // direction, so a negative distance along it lands between the two points.
                    // With segments of 10 and 10 km and a target of 15, travelled reaches 20 at
                    // the third point, overshot is -5, and the result lies 5 km back toward the
                    // second point.
                    return destination(
                        coords[index],
                        overshot,
                        bearing(coords[index], coords[index - 1]) - 180,
                        units
                    )
                }
                travelled += distance(
                    coords[index],
                    coords[index + 1],
                    units
                )
            }
            // Reached through the break above, when the target is not before the last point.
            return coords[coords.size - 1]
        }
    }
}
