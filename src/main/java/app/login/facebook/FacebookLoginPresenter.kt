/*
 * Facebook flavour of the shared login presenter: it supplies the Facebook error message and maps
 * the base hooks onto dialog, progress and navigation calls on FacebookLoginView. loadAccessToken
 * sends the current SDK token to the backend. initialize and uninitialize bind the presenter to
 * its lifecycle with attach and detach.
 */
package app.login.facebook

import app.device.Registry
import app.login2.LoginBasePresenter
import app.resources2.ResourceIds4
import login.FacebookLoginRequest
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity

class FacebookLoginPresenter(
        private val view: FacebookLoginView
) : LoginBasePresenter(view), LoginContract {

    override val errorMessageId: Int
        get() = ResourceIds4.facebookLoginError

    override fun onLoginSuccess() {
        view.showMessageDialog(1234)
    }

    override fun showEmailConfirmationError() {
        view.showMessageDialog(2336)
    }

    /**
     * show and hide map straight to the view's progress indicator.
     */
    override fun show() {
        view.showProgress(true)
    }

    override fun hide() {
        view.showProgress(false)
    }

    /**
     * ACCOUNT_NOT_EXISTS: the registration is tracked as type FB before the Facebook registration opens.
     */
    override fun reset() {
        Registry.getAlertProvider().onRegistrationStarted(RegistrationActivity.RegistrationType.FB)
        view.navigateToNext()
    }

    override fun stop() {
        view.showMessageDialog(1254)
    }

    override fun loadAccessToken() {
        val accessToken = getKoin().get<FacebookAuth.AccessTokenProvider>(FacebookAuth.AccessTokenProvider::class, null, null)

        // With no current Facebook token, the request is sent with an empty string rather than
        // skipped.
        FacebookLoginRequest(accessToken.getCurrentToken()?.token ?: "")
                .run {
                    sendRequest(this)
                }
    }

    /**
     * Callers must pair initialize with uninitialize so attach and detach stay balanced.
     */
    override fun initialize() {
        attach()
    }

    override fun uninitialize() {
        detach()
    }
}
