package app.ui.helpers

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.prefs.AppStateManager
import time.Clock

object ThemeManager {

    enum class ThemeMode {
        DAY,
        NIGHT
    }

    /**
     * Return the active theme mode based on:
     * - system night mode
     * - fallback to monitoring state
     */
    fun resolveTheme(context: Context): ThemeMode {
        // uiMode also carries the UI type bits, so only the night bits are compared.
        val systemMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK

        // Any other value, such as an undefined night mode, falls through to the monitoring flag.
        return when (systemMode) {
            Configuration.UI_MODE_NIGHT_NO -> ThemeMode.DAY
            Configuration.UI_MODE_NIGHT_YES -> ThemeMode.NIGHT
            else -> {
                // Follow system/default mode -> fallback to internal decision
                if (AppStateManager.getInstance().isMonitoring)
                    ThemeMode.DAY
                else
                    ThemeMode.NIGHT
            }
        }
    }

    /**
     * Switch to the opposite of the resolved theme and update app monitoring state.
     */
    fun applyTheme(context: Context) {
        // Toggles rather than reapplies: a resolved DAY sets night mode and a resolved NIGHT sets
        // day mode, keeping isMonitoring in step with the mode just set.
        val resolvedTheme = resolveTheme(context)

        when (resolvedTheme) {
            ThemeMode.DAY -> {
                // Switch to dark mode
                AppStateManager.getInstance().isMonitoring = true
                // setDefaultNightMode is process-wide and can recreate running activities.
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
            }
            ThemeMode.NIGHT -> {
                // Switch to light mode
                AppStateManager.getInstance().isMonitoring = false
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
            }

        }
    }

    /**
     * Determine day/night mode based on the current time.
     */
    fun applySavedTheme() {
        // Chooses the theme from the clock alone, ignoring the system night setting, and sets
        // isMonitoring true exactly when night mode is applied.
        val currentTime = Clock.now();

        if (DateUtil.isNightHour(currentTime)) {
            // Night mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AppStateManager.getInstance().isMonitoring=true

        } else {
            // Day mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AppStateManager.getInstance().isMonitoring=false

        }
    }
}
