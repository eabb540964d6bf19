/*
 * Wipes locally stored user state. initAll deletes the location sample database, resets the Ubi
 * preferences and discount, wipes the network cache and clears account data, in that order.
 * clearTokens is separate and is not called by initAll.
 */
package startup

import app.device.Registry
import app.prefs2.AppPreferences
import app.resources2.MainApplication
import app.auth.NetworkCacheManager
import tracks.LocationSampleDatabase

class AppBootstrap {

    fun clearAccountData() {
        Registry.alertProvider.clearData()
    }

    // === INITS === /
    fun initAll() {
        deleteLocationSamples()
        resetUbiPreferences()
        wipeNetworkCache()
        clearAccountData()
    }


    fun deleteLocationSamples() {
        LocationSampleDatabase.getInstance(MainApplication.appContext).deleteDatabase()
    }

    fun wipeNetworkCache() {
        NetworkCacheManager.getInstance().wipeCache()
    }

    fun resetUbiPreferences() {
        AppPreferences.resetUbiPrefs()
        AppPreferences.flushDiscount()
    }

    fun clearTokens(){
        Registry.alertProvider.clearTokens()
    }
}
