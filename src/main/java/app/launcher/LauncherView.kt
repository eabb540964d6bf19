/*
 * Lists what the launcher presenter asks of its screen: retry and progress toggles, navigation,
 * error screens and launching intents built with its context.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import app.login2.LoginView

interface LauncherView : LoginView {

    fun setRetryVisible(visible: Boolean)

    fun openWelcomeScreen()

    fun showConfirmation()

    fun showLogin()

    fun showProgress(show: Boolean)

    fun showServiceUnavailable()

    fun showMaintenance()

    fun launchIntent(intent: Intent)

    val context: Context
}
