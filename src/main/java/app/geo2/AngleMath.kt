/*
 * Stateless helpers that convert between degrees and radians, wrap an angle into a range, and give
 * the shortest gap between two angles.
 */
package app.geo2

import kotlin.math.PI
import kotlin.math.abs

object AngleMath {
    fun toRadians(degrees: Double): Double = degrees / 180.0 * PI

    fun toDegrees(radians: Double): Double = radians * 180.0 / PI

    /**
     * Adding range before the second modulo turns a negative remainder positive, so -30 wrapped
     * into 0..360 gives 330.
     */
    fun wrapToRange(angle: Double, min: Double, max: Double): Double {
        val range = max - min
        return ((angle - min) % range + range) % range + min
    }

    /**
     * Gives 0..180, so 350 and 10 are 20 apart.
     */
    fun angleDifference(a: Double, b: Double): Double {
        val diff = abs(b - a) % 360.0
        return if (diff > 180.0) 360.0 - diff else diff
    }
}
