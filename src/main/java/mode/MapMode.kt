package mode

/**
 * The map's day, night or restriction style.
 */
enum class MapMode {
    UNKNOWN,
    DAY_MODE,
    NIGHT_MODE,
    RESTRICTION_MODE
}
