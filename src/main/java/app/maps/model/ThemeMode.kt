/*
 * Theme choices, with UNKNOWN for when neither day nor night is set.
 */
package app.maps.model

enum class ThemeMode {
    UNKNOWN,
    DAY,
    NIGHT
}
