package deeplink

import android.annotation.SuppressLint
import android.content.Intent
import dashboard.ProgressListener
import pl.lorletix.mobi.android.vwfs.activities.VwfsActivity

@SuppressLint("Registered")
open abstract class NavigationActivity : VwfsActivity(), NavigationCallback, ProgressListener {

    private val appViewRouter by lazy { AppViewRouter(this, this) }

    private val tabRouter by lazy { TabRouter(this, this) }

    private fun handleIntentExtras(intent: Intent?) {
        when {
            intent != null -> {
                if (intent.hasExtra("app_view_action")) {
                    // The URL is removed once read, and an absent one becomes an empty string.
                    val webViewUrl: String = if (intent.hasExtra("push_extra_web")) {
                        val url: String? = intent.getStringExtra("push_extra_web")
                        intent.removeExtra("push_extra_web")
                        if (url != null) {
                            url
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }

                    // A value under this key that is not an int reads as 0, which routes to
                    // UNKNOWN_APP_VIEW.
                    val action = intent.getIntExtra("app_view_action", 0)
                    appViewRouter.navigate(code = action, URL = webViewUrl)
                    // Removing handled extras stops a later onResume from routing again.
                    intent.removeExtra("app_view_action")
                }

                // When both extras are present, the app view is routed first.
                if (intent.hasExtra("view_type_action")) {
                    tabRouter.route(intent.getIntExtra("view_type_action", 0))
                    intent.removeExtra("view_type_action")
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The stored intent is not replaced, so new extras are merged into it for this call and
        // later resumes.
        this.intent.putExtras(intent)
        handleIntentExtras(this.intent)
    }

    override fun onResume() {
        super.onResume()
        handleIntentExtras(intent)
    }
}
