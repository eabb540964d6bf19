/*
 * Application class that registers DashboardActivity as a service. In onCreate it fills AppConfig
 * with the activity classes for the main screen, launcher and registration, and sets SoundLog's
 * flags and version. Only after all of that does it run the base onCreate.
 */
package pl.lorletix.android.vwfs

import app.resources2.MainApplication
import app.resources2.SoundLog
import config.AppConfig
import pl.lorletix.mobi.android.vwfs.activities.account.AccountExpiredActivity
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity
import pl.lorletix.vwfs.features.map.DashboardActivity

class InmobiApp : MainApplication() {

    private val ALPHA_TAG          = "alpha"
    private val BETA_TAG           = "beta"

    override fun registerServices() {
        super.registerServices()

        serviceRegistry.register(DashboardActivity::class.java)
    }

    override fun onCreate() {
        AppConfig.debugEnabled = false
        AppConfig.mainActivity = DashboardActivity::class.java
        AppConfig.launcherTarget = NewAccountActivity::class.java
        AppConfig.registrationActivity = NewAccountActivity::class.java
        AppConfig.registrationExtraKey = AccountExpiredActivity.REGISTER_UNREGISTERED

        SoundLog.run {
            // Both flags test a fixed string against the tags, so their results never change at
            // run time.
            registerAlphaFlag { "pubRegular".contains(ALPHA_TAG) }
            registerBetaFlag { "pubRegular".contains(BETA_TAG) }
            registerVersion { "2.4.6" }
        }

        // Runs after AppConfig and SoundLog are set, so anything the base onCreate reads from them
        // already holds these values.
        super.onCreate()
    }
}
