package app.ui.helpers

import app.resources2.MainApplication

/**
 * Opens this app's page in the store (rating, updates).
 */
object AppStoreHelper {

    fun openAppStore() {
        AppLauncher.openMarket(MainApplication.getAppContext().packageName)
    }
}
