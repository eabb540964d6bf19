/*
 * Shows the email confirmation fragment in a screen that closes when the toolbar button is tapped
 * or when the fragment asks to go back through Callback2. Every close passes through the
 * overridden finish, which sets result code 2334 first. The caller therefore receives the same
 * code however the screen ends.
 */
package pl.lorletix.mobi.android.vwfs.activities.account.confirm

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import confirmemail.ConfirmEmailFragment
import pl.lorletix.mobi.android.vwfs.activities.ActivityView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.resources2.AnimRes
import app.resources2.PrimaryResourceIds
import resources.ResourceIds

class ConfirmEmailActivity : BaseActivity(), ConfirmEmailFragment.Callback2, ActivityView {

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun replaceFragment(fragment: Fragment) {
        // The enter animation is applied on its own, since an exit animation of 0 means none, and
        // the transaction is pushed onto the back stack.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(AnimRes.fragmentEnter, 0)
            .replace(ResourceIds.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Both close paths, the toolbar button and onBackRequested, call finish, so overriding it here
     * puts 2334 on every exit.
     */
    override fun finish() {
        // Result code reported to the caller whenever this screen closes
        setResult(2334)

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(PrimaryResourceIds.activityConfirmEmail)

        findViewById<ImageButton>(ResourceIds.toolbarButton).setOnClickListener(::onCloseClicked)

        replaceFragment(ConfirmEmailFragment())
    }

    override fun showError(messageRes: Int) {
        super.showError(messageRes)
    }

    override fun showMessage(messageRes: Int) {
        // Plain messages are shown with the base class success display.
        super.showSuccess(messageRes)
    }

    override fun showProgress(visible: Boolean) {
        super.showProgress(visible)
    }

    override fun onBackRequested() {
        // The event is logged before finish, so it is recorded while the activity is still open.
        AnalyticsTracker.logEvent(this, "click_confirm_email_address")

        finish()
    }
}
