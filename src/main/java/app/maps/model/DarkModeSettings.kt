/*
 * Wraps a theme mode choice, which defaults to UNKNOWN if omitted.
 */
package app.maps.model

class DarkModeSettings(
    val showDarkMode: ThemeMode = ThemeMode.UNKNOWN
)
