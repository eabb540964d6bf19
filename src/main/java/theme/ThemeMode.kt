package theme

/**
 * Theme mode enum for day/night theme switching
 */
enum class ThemeMode(private val code: Int) {
    /** Day/Light theme */
    DAY(0),

    /** Night/Dark theme */
    NIGHT(1),

    /**
     * Its code lies outside the range used by DAY and NIGHT.
     */
    UNDEFINED(666);

    companion object
}
