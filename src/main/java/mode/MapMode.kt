package mode

/**
 * The map's day or night style.
 */
enum class MapMode {
    UNKNOWN,
    DAY_MODE,
    NIGHT_MODE
}
