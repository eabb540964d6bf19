/*
 * Parcelable and Serializable location contract with default geometry built on four coordinates:
 * distance in metres, initial bearing, a closeness test and a projected destination point.
 * Implementers supply the coordinates and toLocation. Every default works only from those values
 * and two private degree/radian helpers, and destinationPoint returns a new SimpleLocation.
 */
package pl.lorletix.libraries.events.model

import android.location.Location
import android.os.Parcelable
import java.io.Serializable
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.roundToInt

interface ISimpleLocation : Parcelable, Serializable {
    val latitude: Double
    val longitude: Double
    val altitude: Double
    val accuracy: Float

    /**
     * Cuts each coordinate's decimal string to digitCount characters, counting sign and point,
     * without rounding; with the default 9, 52.2296756 becomes 52.229675.
     */
    fun toName(digitCount: Int = 9): String = "${latitude.toString().take(digitCount)}, ${longitude.toString().take(digitCount)}"

    // Great-circle distance in metres by the spherical law of cosines.
    fun roundedDistanceTo(loc: ISimpleLocation?): Int {
        // A null target gives 0, the same result as two identical points.
        if (loc == null) return 0

        val theta: Double = (longitude - loc.longitude)

        var dist: Double = Math.sin(toRadians(latitude)) * Math.sin(toRadians(loc.latitude)) +
                Math.cos(toRadians(latitude)) * Math.cos(toRadians(loc.latitude)) * Math.cos(toRadians(theta))

        // Capping at 1.0 keeps acos defined when rounding pushes the cosine just above 1 for
        // nearly identical points.
        dist = Math.acos(dist.coerceAtMost(1.0))
        dist = toDegrees(dist)
        // Converts the central angle in degrees to metres: 60 nautical miles per degree, times
        // 1.1515 miles per nautical mile, times 1.609344 km per mile, times 1000; one degree comes
        // to about 111189 m.
        dist = 60 * dist * 1.1515 * 1.609344 * 1000

        // NaN, which acos returns for a cosine below -1, is reported as 0.
        return if (dist.isNaN()) 0 else dist.roundToInt()
    }

    // Initial bearing in degrees from this point towards [other]; the longitude
    // difference on the ellipsoid is refined by Vincenty's iteration.
    fun vincentyBearingTo(other: ISimpleLocation): Double {
        // flattening of the reference ellipsoid
        val f = 0.0033528106718309896
        val L: Double = this.toRadians(other.longitude) - this.toRadians(this.longitude)
        // 0.996647189328169 is 1 - f
        var U1 = Math.atan(Math.tan(this.toRadians(this.latitude)) * 0.996647189328169)
        var U2 = Math.atan(0.996647189328169 * Math.tan(this.toRadians(other.latitude)))
        var sinU1 = Math.sin(U1)
        var cosU1 = Math.cos(U1)
        var sinU2 = Math.sin(U2)
        var cosU2 = Math.cos(U2)

        // lambda starts as the plain longitude difference and is refined each pass from the
        // current sigma and alpha terms.
        var lambda = L
        var lambdaP: Double
        var iterationLimit = 20
        var sinLambda = 0.0
        var cosLambda = 0.0
        var sinSigma = 0.0
        var cosSigma = 0.0
        var sigma = 0.0
        var sinAlpha = 0.0
        var cosSqAlpha = 0.0
        var cos2SigmaM = 0.0
        var C: Double
        do {
            sinLambda = Math.sin(lambda)
            cosLambda = Math.cos(lambda)

            sinSigma = Math.sqrt(cosU2 * sinLambda * (cosU2 * sinLambda) +
                    (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) *
                    (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda))

            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda
            sigma = Math.atan2(sinSigma, cosSigma)
            // Coincident points give sinSigma 0, and this guard avoids dividing by it.
            sinAlpha = if (sinSigma == 0.0) 0.0 else cosU1 * cosU2 * sinLambda / sinSigma
            cosSqAlpha = 1 - sinAlpha * sinAlpha
            cos2SigmaM = let {
                // cosSqAlpha is 0 for lines along the equator; there the term is set to 0 instead
                // of dividing.
                if (cosSqAlpha != 0.0) cosSigma - 2 * sinU1 * sinU2/cosSqAlpha
                else 0.0
            }
            C = f/16*cosSqAlpha*(4+f*(4-3*cosSqAlpha))
            lambdaP = lambda
            lambda = L + (1-C) * f * sinAlpha *
                    (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1+2*cos2SigmaM*cos2SigmaM)))
        }
        // The negated test keeps looping on a NaN ratio, which happens when lambda is 0; the
        // prefix decrement stops the loop after at most 20 passes either way.
        while (!(Math.abs((lambda - lambdaP) / lambda) < 1e-12) && --iterationLimit > 0)

        // Uses the final lambda; atan2 of the east and north components gives degrees between -180
        // and 180.
        return toDegrees(Math.atan2(cosU2 * sinLambda, cosU1 * sinU2-sinU1*cosU2 *
                cosLambda))
    }

    /**
     * Latitude and longitude must each differ by at most tolerance degrees (default 0.00001, about
     * a metre of latitude), and accuracy by at most 1; null gives false.
     */
    fun isLike(location: ISimpleLocation?, tolerance: Double = 0.00001): Boolean {
        if (location == null) return false
        if (Math.abs(location.latitude - latitude) > tolerance) return false
        if (Math.abs(location.longitude - longitude) > tolerance) return false
        if (Math.abs(location.accuracy - accuracy) > 1) return false
        return true
    }

    fun destinationPoint(bearing: Double, distanceMeters: Double): ISimpleLocation {
        val brng: Double = toRadians(bearing)
        // Angular distance in radians for an Earth radius of 6378.14 km; for example 1000 m gives
        // about 0.0001568.
        val d: Double = (distanceMeters / 1000) / 6378.14
        val lat1: Double = toRadians(latitude)
        val lon1: Double = toRadians(longitude)
        var lat2: Double = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(brng))
        var lng2 = (lon1 + atan2(sin(brng) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2)))

        // Only latitude and longitude are passed, so altitude and accuracy take SimpleLocation's
        // defaults of 0.
        return SimpleLocation(latitude = toDegrees(lat2), longitude = toDegrees(lng2))
    }

    fun toLocation(): Location

    private fun toRadians(deg: Double): Double {
        return deg * Math.PI / 180;
    }

    private fun toDegrees(deg: Double): Double {
        return deg * 180 / Math.PI;
    }
}
