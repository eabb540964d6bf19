/*
 * Holds the exact unit strings that UnitConverter's factor table is keyed by, each exposed through
 * a read-only property.
 */
package geo.units

object UnitNames {

    /**
     * Keys must match case and spelling exactly, so nautical miles must be passed as
     * "nauticalmiles"; the American and British spellings of the metric units are separate keys
     * with equal factors.
     */
    private const val MILES = "miles"
    private const val NAUTICAL_MILES = "nauticalmiles"
    private const val KILOMETERS = "kilometers"
    private const val RADIANS = "radians"
    private const val DEGREES = "degrees"
    private const val INCHES = "inches"
    private const val YARDS = "yards"
    private const val METERS = "meters"
    private const val CENTIMETERS = "centimeters"
    private const val FEET = "feet"
    private const val CENTIMETRES = "centimetres"
    private const val METRES = "metres"
    private const val KILOMETRES = "kilometres"
    private const val KILOMETERS_ALIAS = "kilometers"

    /**
     * Getters return the private constants, so callers pass the same strings the factor table was
     * filled with.
     */
    val miles: String get () = MILES
    val nauticalMiles: String get () = NAUTICAL_MILES
    val inches: String get () = INCHES
    val yards: String get () = YARDS
    val meters: String get () = METERS
    val centimeters: String get () = CENTIMETERS
    val kilometers: String get () = KILOMETERS
    val radians: String get () = RADIANS
    val degrees: String get () = DEGREES
    val feet: String get () = FEET
    val centimetres: String get () = CENTIMETRES
    val metres: String get () = METRES
    val kilometres: String get () = KILOMETRES

}
