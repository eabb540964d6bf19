package app.ui.helpers

import android.content.res.Configuration
import app.prefs.AppStateManager

object ConfigurationHelper {

    /**
     * Keeps the night flag (AppStateManager.isMonitoring, true while night mode is applied) in
     * step with the system configuration at start; an undefined night mode leaves it as it is.
     */
    @JvmStatic
    fun apply(configuration: Configuration) {
        when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> AppStateManager.getInstance().isMonitoring = true
            Configuration.UI_MODE_NIGHT_NO -> AppStateManager.getInstance().isMonitoring = false
        }
    }
}
