/*
 * Converts between degrees and radians, and between angles on a sphere and lengths, using a fixed
 * factor table keyed by the strings from UnitNames.
 */
package geo.units

import kotlin.math.PI

object UnitConverter {

    /**
     * Each factor is how many of that unit make one radian of arc on a sphere of radius 6373 km
     * (meters 6373000, kilometers 6373); the degrees entry is 180/π and radians is 1, so those
     * units yield the angle itself.
     */
    private val unitFactors = HashMap<String, Double>()

    init {
        unitFactors[UnitNames.miles] = 3960.0
        unitFactors[UnitNames.nauticalMiles] = 3441.145
        unitFactors[UnitNames.degrees] = 57.2957795
        unitFactors[UnitNames.radians] = 1.0
        unitFactors[UnitNames.inches] = 250905600.0
        unitFactors[UnitNames.yards] = 6969600.0
        unitFactors[UnitNames.meters] = 6373000.0
        unitFactors[UnitNames.centimeters] = 637300000.0
        unitFactors[UnitNames.kilometers] = 6373.0
        unitFactors[UnitNames.feet] = 20908792.65
        unitFactors[UnitNames.centimetres] = 637300000.0
        unitFactors[UnitNames.metres] = 6373000.0
        unitFactors[UnitNames.kilometres] = 6373.0
    }

    /**
     * Kotlin's % keeps the sign, so 370 becomes 10 and -30 stays -30 before conversion.
     */
    fun toRadians(degrees: Double): Double = degrees % 360 * PI / 180

    /**
     * An unknown or differently cased units string makes !! throw NullPointerException.
     */
    fun fromMeters(meters: Double, units: String): Double =
        meters / unitFactors[units]!!

    fun toDegrees(radians: Double): Double = radians % (2 * PI) * 180 / PI

    fun toMeters(value: Double, units: String): Double =
        value * unitFactors[units]!!
}
