package deeplink

import android.content.Context
import android.content.Intent
import app.device.Registry
import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkHandler
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity
import config.AppConfig

class StartScreenDeepLink : DeepLinkHandler() {

    /**
     * A null data, a missing prefix or a non-integer suffix throws before any navigation;
     * "inmobi.startscreen:2" gives 2.
     */
    override fun handle(context: Context, data: String?, nonAuthenticated: Boolean) {
        this.intent = Intent(context, LauncherActivity::class.java)
        // The view type is the number following "inmobi.startscreen:"
        val viewType = data!!.split("inmobi.startscreen:").toTypedArray()[1].toInt()

        if (Registry.getSettingsProvider().isInitialized()) {
            this.intent = Intent(context, AppConfig.mainActivityClass())
            this.intent.putExtra("view_type_action", viewType)
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this.intent)
        } else {
            // Both branches store the view type under the same key NavigationActivity reads.
            this.intent.putExtra("view_type_action", viewType)
            this.launch(context)
        }
    }

    companion object {
    }
}
