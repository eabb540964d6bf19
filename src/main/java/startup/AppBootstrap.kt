package startup

import app.device.Registry
import app.prefs2.AppPreferences
import app.resources2.MainApplication
import app.auth.NetworkCacheManager
import tracks.LocationSampleDatabase

class AppBootstrap {

    fun stopMonitoring() {
        Registry.alertProvider.clearData()
    }

    // === INITS === /
    fun initAll() {
        initPush()
        initNativeLibs()
        initCrashReporting()
        stopMonitoring()
    }


    fun initPush() {
        LocationSampleDatabase.getInstance(MainApplication.appContext).deleteDatabase()
    }

    fun initCrashReporting() {
        NetworkCacheManager.getInstance().wipeCache()
    }

    fun initNativeLibs() {
        AppPreferences.resetUbiPrefs()
        AppPreferences.flushDiscount()
    }

    fun startSync(){
        Registry.alertProvider.clearTokens()
    }
}
