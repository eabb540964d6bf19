package pl.lorletix.android.vwfs

import app.resources2.MainApplication
import app.resources2.SoundLog
import config.AppConfig
import pl.lorletix.mobi.android.vwfs.activities.account.AccountExpiredActivity
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity
import pl.lorletix.vwfs.features.map.DashboardActivity
import u8.g_2

class InmobiApp : MainApplication() {

    private val ALPHA_TAG          = "alpha"
    private val BETA_TAG           = "beta"

    override fun registerServices() {
        super.registerServices()

        serviceRegistry.register(DashboardActivity::class.java)
    }

    override fun onCreate() {
        // These flags and the SoundLog providers are set before super.onCreate(), so they are in
        // place while the base class initialises.
        AppConfig.debugEnabled = false
        AppConfig.mainActivity = DashboardActivity::class.java
        AppConfig.launcherTarget = NewAccountActivity::class.java
        AppConfig.registrationActivity = NewAccountActivity::class.java
        AppConfig.registrationExtraKey = AccountExpiredActivity.REGISTER_UNREGISTERED

        SoundLog.run {
            registerAlphaFlag { g_2.A("pubRegular", ALPHA_TAG, false, 2, null) }
            registerBetaFlag { g_2.A("pubRegular", BETA_TAG, false, 2, null) }
            registerVersion { "2.4.6" }
        }

        super.onCreate()
    }
}
