/*
 * Picks the day or night map style URL according to the theme ThemeManager resolves for the given
 * context.
 */
package app.map2

import android.content.Context
import app.ui.helpers.ThemeManager
import app.ui.helpers.ThemeManager.ThemeMode

class MapStyleProvider(
    private val context: Context
) {

    private val dayStyle by lazy {
        "https://maps.example/v2/style/Day_1.json"
    }

    private val nightStyle by lazy {
        "https://maps.example/v2/style/Night_1.json"
    }

    /**
     * The when has no else branch, so any new ThemeMode value needs a case here.
     */
    fun getStyleUrl(): String =
        when (ThemeManager.resolveTheme(context)) {
            ThemeMode.DAY -> dayStyle
            ThemeMode.NIGHT -> nightStyle
        }
}
