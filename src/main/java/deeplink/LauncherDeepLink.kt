/*
 * Deep-link handler that opens the main activity once settings are initialized, and otherwise
 * falls back to the launcher through launch.
 */
package deeplink

import android.content.Context
import android.content.Intent
import app.device.Registry
import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkHandler
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity
import config.AppConfig

class LauncherDeepLink : DeepLinkHandler() {

    override fun handle(context: Context, data: String?, nonAuthenticated: Boolean) {
        // The launcher intent is the default and stays in intent for launch while settings are not
        // yet initialized.
        this.intent = Intent(context, LauncherActivity::class.java)

        if (Registry.getSettingsProvider().isInitialized()) {
            this.intent = Intent(context, AppConfig.mainActivityClass())
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this.intent)
        } else {
            this.launch(context)
        }
    }

    companion object {
    }
}
