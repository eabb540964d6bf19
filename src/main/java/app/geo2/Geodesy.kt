package app.geo2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import geo.Location2
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Geodetic calculations: distance, bearing and sector helpers.
 *
 * All methods are pure functions with no state or platform dependencies.
 */
object Geodesy {
    @JvmField
    val instance = this

    /**
     * Calculates the geodesic bearing between two points using Vincenty's iterative
     * formula on the WGS-84 ellipsoid (flattening 1/298.257223563).
     *
     * @param location1 First geographic point
     * @param location2 Second geographic point
     * @return Bearing in degrees: -180 to 180, measured clockwise from north
     */
    fun bearingBetween(location1: GeoPoint, location2: GeoPoint): Float {
        // convert to radian
        val lon1 = location1.longitude * PI / 180.0
        val lon2 = location2.longitude * PI / 180.0
        val lat1 = location1.latitude * PI / 180.0
        val lat2 = location2.latitude * PI / 180.0

        // reduced latitudes
        val U1 = atan((1 - 0.0033528106718309896) * tan(lat1))
        // Same step as for U1. The constant is the WGS-84 flattening f from the doc comment, and
        // atan((1 - f) * tan(lat)) gives the reduced latitude.
        val U2 = atan((1 - 0.0033528106718309896) * tan(lat2))
        // L is the longitude difference on the ellipsoid. lambda starts equal to it and is refined
        // on the auxiliary sphere.
        val L = lon2 - lon1
        var lambda = L

        val sinU1 = sin(U1)
        val cosU1 = cos(U1)
        val sinU2 = sin(U2)
        val cosU2 = cos(U2)
        val cosU1cosU2 = cosU1 * cosU2
        val sinU1sinU2 = sinU1 * sinU2

        var cosSqAlpha: Double
        var sinSigma: Double
        var cosSigma: Double
        var cos2SM: Double
        var cosLambda = 0.0
        var sinLambda = 0.0
        var sigma: Double

        // loop and calculate sigma values for bearing
        for (i in 0..19) {
            // The loop makes at most 20 passes. If the change never drops below the tolerance, the
            // last lambda is used as it is.
            cosLambda = cos(lambda)
            sinLambda = sin(lambda)

            val a = cosU2 * sinLambda
            val b = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda

            sinSigma = sqrt(a * a + b * b)
            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda

            sigma = atan2(sinSigma, cosSigma)

            // Coincident points give sinSigma 0, so sinAlpha is set to 0 instead of dividing by
            // it.
            val sinAlpha = if (sinSigma == 0.0) 0.0 else cosU1cosU2 * sinLambda / sinSigma
            cosSqAlpha = 1.0 - sinAlpha * sinAlpha
            // cosSqAlpha is 0 only for a line along the equator. There cos2SM is taken as 0 to
            // avoid dividing by zero.
            cos2SM = if (cosSqAlpha != 0.0) cosSigma - 2.0 * sinU1sinU2 / cosSqAlpha else 0.0

            val C = 0.0033528106718309896 / 16.0 * cosSqAlpha * (4.0 + 0.0033528106718309896 * (4.0 - 3.0 * cosSqAlpha))
            val lambdaPrime = lambda
            lambda = L + (1.0 - C) * 0.0033528106718309896 * sinAlpha * (sigma + C * sinSigma * (cos2SM + C * cosSigma * (2.0 * cos2SM * cos2SM - 1.0)))

            // This is the relative change of lambda. When lambda is 0, for example at equal
            // longitudes, the ratio is NaN, the test below never passes and all 20 passes run.
            val iterationCheck = Math.abs((lambda - lambdaPrime) / lambda)
            if (iterationCheck < 1e-12) {
                break
            }
        }

        // calculate bearing
        val bearing = atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda)

        // bearing in radians to degree (180 / PI as a float)
        return bearing.toFloat() * 57.29578f
    }

    /**
     * Both modes assume a sphere, unlike the ellipsoid used by bearingBetween.
     */
    enum class DistanceMode {
        FLAT,        // Spherical law of cosines, km * 1000
        HAVERSINE    // Great-circle distance
    }

    /**
     * Calculate distance between two points using specified mode.
     *
     * @param from Starting point
     * @param to Destination point
     * @param rounded If true, round to nearest meter; if false, return exact floating point value
     * @param mode Calculation mode (FLAT or HAVERSINE)
     * @return Distance in meters
     */
    private fun distanceByMode(
        from: GeoPoint,
        to: GeoPoint,
        rounded: Boolean,
        mode: DistanceMode
    ): Double {
        val meters = when (mode) {
            DistanceMode.HAVERSINE -> haversineMeters(from.latitude, from.longitude, to.latitude, to.longitude)
            DistanceMode.FLAT -> distanceInUnits(from.latitude, from.longitude, to.latitude, to.longitude, 'K') * 1000
        }
        // kotlin.math.round sends halves to the even integer, so 2.5 m becomes 2 m.
        return if (rounded) round(meters).toInt().toDouble() else meters
    }

    private fun distanceInUnits(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: Char): Double {
        val theta: Double = lon1 - lon2
        var dist: Double = sin(toRadians(lat1)) * sin(toRadians(lat2)) + cos(toRadians(lat1)) * cos(toRadians(lat2)) * cos(toRadians(theta))
        // Floating-point rounding can push the cosine slightly above 1 for identical or very close
        // points. Capping it stops acos from returning NaN.
        dist = acos(dist.coerceAtMost(1.0))
        dist = toDegrees(dist)
        // One degree of arc is 60 nautical miles, and times 1.1515 gives statute miles. So 1° is
        // 69.09 mi, which 'K' turns into 111.19 km. Any unit other than 'K' or 'N' returns miles.
        dist = dist * 60.0 * 1.1515
        when (unit) {
            'K' -> dist *= 1.609344
            'N' -> dist *= 0.8684
        }
        return dist
    }

    private fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // R is an Int, but c is a Double, so d is a Double in km.
        val R = 6371 // Radius of the earth in km
        val dLat = toRadians(lat2 - lat1)
        val dLon = toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(toRadians(lat1)) * cos(
            toRadians(
                lat2
            )
        ) * sin(dLon / 2) * sin(dLon / 2)
        // Example: 1° of latitude along a meridian gives c = 0.017453 rad and d = 111.195 km.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val d = R * c // Distance in km
        // Squaring and taking the root gives the absolute value. d is never negative, so this
        // equals d * 1000.
        return sqrt((d * 1000).pow(2.0))
    }

    private fun toRadians(deg: Double): Double {
        return deg * PI / 180.0
    }

    private fun toDegrees(rad: Double): Double {
        return rad * 180.0 / PI
    }

    fun haversineDistance(location: GeoPoint, coords: GeoPoint): Double {
        return distanceByMode(location, coords, false, DistanceMode.HAVERSINE)
    }

    fun distanceBetween(location: GeoPoint, location2: GeoPoint): Double = distanceByMode(location, location2, false, DistanceMode.HAVERSINE)

    /**
     * Calculates the distance between a position and a point.
     *
     * @param location Starting position
     * @param location2 Target point
     * @return Distance in meters
     */
    fun distanceFromPoint(location: Location2, location2: GeoPoint): Double {
        return distanceBetween(GeoPointImpl(location.latitude, location.longitude), location2)
    }

    /**
     * Calculates the distance between two positions.
     *
     * @param location First position
     * @param location2 Second position
     * @return Distance in meters
     */
    fun distanceBetweenPoints(location: Location2, location2: Location2): Double {
        return distanceBetween(
            GeoPointImpl(location.latitude, location.longitude),
            GeoPointImpl(location2.latitude, location2.longitude)
        )
    }

    /**
     * Calculates the bearing between two GeoPoints (compass direction in degrees 0-359).
     *
     * @param location Starting point
     * @param poiPosition Target point
     * @return Bearing in degrees (0-359), where 0 = north
     */
    fun bearingTo(location: GeoPoint, poiPosition: GeoPoint): Int {
        // This is a planar bearing. The longitude difference is x and the latitude difference is
        // y, and x is not scaled by latitude.
        var b = 0.0
        var x: Double = poiPosition.longitude - location.longitude
        var y: Double = poiPosition.latitude - location.latitude
        // oct is the compass angle where the quadrant starts: 0 north-east, 90 south-east, 180
        // south-west, 270 north-west. Both deltas are made non-negative so atan stays within
        // 0..90. Identical points match no branch and return 0.
        var oct = 0

        if (x > 0 && y >= 0) {
            oct = 0
        } else if (x >= 0 && y < 0) {
            oct = 90
            y *= -1.0
        } else if (x < 0 && y <= 0) {
            oct = 180
            x *= -1.0
            y *= -1.0
        } else if (x <= 0 && y > 0) {
            oct = 270
            x *= -1.0
        }

        // In quadrants 0 and 180 the angle is measured from the north-south axis. Swapping x and y
        // makes atan give the angle off that axis.
        if (oct != 90 && oct != 270) {
            val z = x
            x = y
            y = z
        }
        // A zero denominator means the target lies on the next axis, so 90 is added. Due east
        // gives 0 + 90, and due north gives 270 + 90, which is folded to 0 below.
        b = if (x == 0.0) {
            if (y > 0.0) {
                90.0
            } else {
                0.0
            }
        } else {
            Math.atan(y / x) * 180 / Math.PI
        }

        // Example: dx = 1 and dy = 1 give oct 0 and atan(1) = 45. toInt truncates, so results stay
        // in 0..359.
        return ((b + oct) % 360).toInt()
    }

    /**
     * Calculates the bearing from a position to a point (compass direction 0-359).
     *
     * @param location Starting position
     * @param poiPosition Target position
     * @return Bearing in degrees (0-359)
     */
    fun bearingFrom(location: Location2, poiPosition: GeoPoint): Int {
        return bearingTo(GeoPointImpl(location.latitude, location.longitude), poiPosition)
    }

    /**
     * Calculates the bearing from one position to another (compass direction 0-359).
     *
     * @param location Starting position
     * @param poiPosition Target position
     * @return Bearing in degrees (0-359)
     */
    fun bearingBetweenPoints(location: Location2, poiPosition: Location2): Int {
        return bearingTo(
            GeoPointImpl(location.latitude, location.longitude),
            GeoPointImpl(poiPosition.latitude, poiPosition.longitude)
        )
    }

    /**
     * Calculates which 45° sector a destination is relative to the user's heading.
     *
     * Sectors (relative to heading):
     * - 0°: straight ahead
     * - 45°: ahead-right, 90°: right, 135°: behind-right, 180°: behind
     * - 225°: behind-left, 270°: left, 315°: ahead-left
     *
     * @param location Current user location (with bearing/heading)
     * @param poiPosition Target destination
     * @return Sector angle (0, 45, 90, 135, 180, 225, 270, 315)
     */
    fun relativeSector(location: Location2, poiPosition: Location2): Int {
        // The heading is truncated to whole degrees. A negative difference is shifted by adding
        // 360 once.
        val bearing = bearingBetweenPoints(location, poiPosition) - location.bearing.toInt()
        val angle = if (bearing < 0) (bearing + 360) else bearing
        return roundToSector(angle)
    }

    /**
     * Determines if a point lies outside the front sector relative to the user's heading.
     *
     * Front sector includes: straight ahead (0°), ahead-right (45°), ahead-left (315°)
     *
     * @param location Current user location
     * @param point Target point
     * @return true if the point is outside the front sector, false if inside it
     */
    fun isOutsideFrontSector(location: Location2, point: GeoPoint): Boolean {
        val bearing = bearingFrom(location, point) - location.bearing.toInt()
        // roundToSector returns only multiples of 45, so the ranges below accept just 0, 45 and
        // 315. Relative angles 0..67 and 293..359 count as inside, and 68..292 as outside.
        val sector = roundToSector(if (bearing < 0) (bearing + 360) else bearing)

        // Front sector spans 0..60 and 300..360 degrees
        return sector !in 0..60 && sector !in 300..360
    }

    /**
     * Rounds an angle to the nearest 45° sector.
     *
     * @param angle Angle in degrees (0-359)
     * @return Nearest sector angle (0, 45, 90, 135, 180, 225, 270, 315)
     */
    fun roundToSector(angle: Int): Int {
        val step = 45
        val sector = angle / step
        val remainder = (angle % step).toDouble()
        // An integer remainder never equals 22.5, so 0..22 rounds down and 23..44 rounds up. For
        // example, 67 gives 45 and 68 gives 90.
        val roundedSector = if (remainder > step / 2.0) {
            sector + 1
        } else {
            sector
        }

        // Angles 338..359 round up to 360, and the modulo folds them back to 0.
        return roundedSector * step % 360
    }
}
