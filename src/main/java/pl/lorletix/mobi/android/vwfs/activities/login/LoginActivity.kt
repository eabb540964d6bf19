/*
 * Hosts the registration and login fragments in one container, starting with a
 * RegistrationFragment when the activity is created fresh. Each fragment swap is pushed onto the
 * back stack. The toolbar button and system back both reach onBack, which chooses between closing
 * and popping based on the visible fragment. The activity sets a result code for each outcome:
 * 1254 from openMainScreen, 1234 from finishLogin and 2334 from onBackRequested, while the other
 * closes set none explicitly.
 */
package pl.lorletix.mobi.android.vwfs.activities.login

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import confirmemail.ConfirmEmailFragment
import app.login2.LoginNavigator
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.registration.RegistrationFragment
import app.resources2.AnimRes
import app.resources2.PrimaryResourceIds
import resources.ResourceIds

class LoginActivity : BaseActivity(), LoginNavigator, ConfirmEmailFragment.Callback2 {

    override fun navigateToRoute(txt: String) {
        // Shows txt as an error through BaseActivity, and no navigation happens here.
        super.showError(txt)
    }

    override fun openMainScreen() {
        setResult(1254)
        finish()
    }

    private fun onBackClicked(view: View) {
        onBack()
    }

    /**
     * Closes the screen from the start fragment, reports the email confirmation
     * screen as handled, and otherwise pops the fragment back stack.
     */
    override fun onBack() {
        // This is null when the container is empty, and that case falls through to the back stack
        // check.
        val fragment = supportFragmentManager.findFragmentById(ResourceIds.fragmentContainer)

        if (fragment is ConfirmEmailFragment) {
            onBackRequested()
        } else if (fragment is RegistrationFragment) {
            finish()
        } else if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityLogin)
        findViewById<ImageButton>(ResourceIds.toolbarButton).setOnClickListener(::onBackClicked)

        // After recreation the FragmentManager restores the container and back stack, so adding
        // the fragment again would duplicate it.
        if (savedInstanceState == null) {
            replaceFragment(RegistrationFragment())
        }
    }

    /**
     * Fragments use this navigator method to push screens, and each push adds an entry that onBack
     * counts.
     */
    override fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(AnimRes.fragmentEnter, 0)
            .replace(ResourceIds.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun showError(messageRes: Int) {
        super.showError(messageRes)
    }

    override fun showMessage(messageRes: Int) {
        super.showSuccess(messageRes)
    }


    override fun onBackRequested() {
        AnalyticsTracker.logEvent(this, "click_confirm_email_address")

        // This activity does not override finish, so the code must be set here before closing.
        setResult(2334)
        finish()
    }

    override fun finishLogin() {
        // 1234 marks a completed login, distinct from the 1254 set by openMainScreen.
        setResult(1234)
        finish()
    }

}
