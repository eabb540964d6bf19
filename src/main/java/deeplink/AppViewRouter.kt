/*
 * Turns an AppView code into navigation: WEB_VIEW opens WebViewActivity with the URL, three other
 * views call callback methods, and any other code does nothing.
 */
package deeplink

import android.content.Context
import android.content.Intent
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity

class AppViewRouter(
    private val context: Context,
    private val callback: NavigationCallback
) {
    fun navigate(code: Int, URL: String) {
        when (AppView.fromCode(code)) {
            AppView.WEB_VIEW -> {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtra("", URL)
                    // Needed so the start also works when the Context is not an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
            AppView.HOME_VIEW -> callback.onSecondStep()
            AppView.OC_VIEW -> callback.onCancel()
            AppView.TRACKS_VIEW -> callback.onFirstStep()
            else -> {}
        }
    }
}
