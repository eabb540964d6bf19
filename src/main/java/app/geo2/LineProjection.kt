package app.geo2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl

/**
 * Projects this point onto a line segment.
 *
 * Given a point and two line endpoints, finds the closest point on the line segment
 * between the two endpoints.
 *
 * Algorithm:
 * 1. Represent line as: linePoint1 + t * (linePoint2 - linePoint1)
 * 2. t is the parameter (0 = linePoint1, 1 = linePoint2, 0.5 = midpoint)
 * 3. Find t that minimizes distance from point to line
 * 4. Clamp t to [0, 1] to stay within segment bounds
 *
 * Formula for closest point parameter t:
 *   t = ((point - linePoint1) · (linePoint2 - linePoint1)) / |linePoint2 - linePoint1|²
 *
 * @param line The two endpoints of the line segment
 * @return The closest point on the line segment to this point
 */
fun GeoPoint.projectOntoLine(line: Pair<GeoPoint, GeoPoint>): GeoPoint {
    val (linePoint1, linePoint2) = line
    // Work in Cartesian coordinates for projection calculation
    // (latitude/longitude can be treated as x/y for small areas where projection is minimal)

    val dx = longitude - linePoint1.longitude
    val dy = latitude - linePoint1.latitude

    val lineDx = linePoint2.longitude - linePoint1.longitude
    val lineDy = linePoint2.latitude - linePoint1.latitude

    // Calculate the dot product to find the parameter t
    val lineLengthSquared = lineDx * lineDx + lineDy * lineDy

    // Coincident endpoints would make this 0/0, so t is taken as 0 there.
    val t = if (lineLengthSquared == 0.0) 0.0 else (dx * lineDx + dy * lineDy) / lineLengthSquared

    // Clamp t to [0, 1] to stay on the segment
    val clampedT: Double = t.coerceIn(0.0, 1.0)

    // Arguments are latitude then longitude, so dy goes with latitude and dx with longitude.
    // Example: the segment (lat 0, lon 0) to (lat 0, lon 2) and the point (lat 1, lon 1) give t =
    // 2 / 4 = 0.5 and the result (lat 0, lon 1). A point past either end maps to that endpoint.
    return GeoPointImpl(
        linePoint1.latitude + clampedT * lineDy,
        linePoint1.longitude + clampedT * lineDx
    )
}

/**
 * Calculates the geographic distance between two points (in meters).
 * Uses the Haversine formula via Geodesy utility.
 */
fun GeoPoint.distanceMeters(other: GeoPoint): Double {
    // Returns the unrounded haversine result, the same as Geodesy.distanceBetween.
    return Geodesy.haversineDistance(this, other)
}
