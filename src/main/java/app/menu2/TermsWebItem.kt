/*
 * Supplies a terms menu entry whose click opens a fixed page in WebViewActivity from the hosting
 * activity; its lifecycle hooks do nothing.
 */
package app.menu2

import android.app.Activity
import app.menu.MenuItem2 as MenuItem
import app.resources2.R
import app.ui.activity.ActivityPresenter
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity

class TermsWebItem internal constructor(activity: Activity) : ActivityPresenter(activity) {

    override fun createComponent(): MenuItem {
        return MenuItem(R.string.regulamin, null, 0, false, { onClick(this) })
    }

    private fun onClick(presenter: TermsWebItem) {
        // The page address is fixed here in code rather than read from resources.
        WebViewActivity.start(presenter.activity, "https://service.example/regulamin/")
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    companion object
}
