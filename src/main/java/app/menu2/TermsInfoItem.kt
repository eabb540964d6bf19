/*
 * Supplies a terms information menu entry that is built without a click handler, with empty
 * onStart and onStop hooks.
 */
package app.menu2

import android.app.Activity
import app.menu.MenuItem2 as MenuItem
import app.resources2.R
import app.ui.activity.ActivityPresenter

class TermsInfoItem internal constructor(activity: Activity) : ActivityPresenter(activity) {

    override fun createComponent(): MenuItem {
        return MenuItem(R.string.informationAboutTerms, null, 0, false)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    companion object
}
