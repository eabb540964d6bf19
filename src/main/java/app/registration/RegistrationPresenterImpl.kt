/*
 * Presenter for the registration form. It builds a login request from the view's e-mail and
 * password fields and sends it through the inherited LoginBasePresenter flow. The base class's
 * callbacks for progress, success, errors, reset and stop are each routed to a RegistrationView
 * action. initialize and uninitialize must bracket its use, since they call attach and detach.
 */
package app.registration

import app.auth.ProtobufRequest
import app.device.Registry
import app.login2.LoginBasePresenter
import app.model.ErrorCode
import app.resources2.R
import app.validation.TextValidator
import login.LoginRequest
import network.session.ExceptionResponse
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity
import startup.AppBootstrap

class RegistrationPresenterImpl(view: RegistrationView) : LoginBasePresenter(view), RegistrationPresenter2 {

    private val registrationView: RegistrationView = view
    override val errorMessageId: Int get() = R.string.wrong_login_data_error_message

    /**
     * Reads both fields when called, so it needs a live view. The password is not validated here.
     */
    private fun buildRequest(): ProtobufRequest = LoginRequest(
        registrationView.getEmailInput().text.toString(),
        registrationView.getPasswordInput().text.toString()
    )

    override fun showLoginLimitError() {
        registrationView.showError(R.string.login_label_limit_I)
    }

    override fun showPasswordError() {
        registrationView.showError(R.string.password_validation_error_pattern_F)
    }

    /**
     * An e-mail confirmation error moves on to the confirmation step instead of showing a message.
     */
    override fun showEmailConfirmationError() {
       registrationView.openNextStep()
    }

    // LOGIN_OK: the login screen closes with LOGGED_OK.
    override fun onLoginSuccess() {
        registrationView.finishLogin()
    }

    override fun show() {
        registrationView.showProgress(true)
    }

    override fun initialize() {
        attach()
    }

    override fun stop() {
       registrationView.goBack()
    }

    /**
     * Reports a started e-mail registration to the alert provider first. Then the view opens
     * e-mail registration.
     */
    override fun reset() = with(registrationView) {
        Registry.getAlertProvider().onRegistrationStarted(
            RegistrationActivity.RegistrationType.EMAIL
        )
        openEmailRegistration()
    }

    override fun hide() {
        registrationView.showProgress(false)
    }

    override fun onResponseError(response: ExceptionResponse) {
        // TOKEN_EXPIRED and FORBIDDEN both clear the tokens; only FORBIDDEN also shows the message.
        when (response.exceptionResponseStatus) {
            ErrorCode.TOKEN_EXPIRED -> {
                (getKoin().get(AppBootstrap::class, null, null) as AppBootstrap).clearTokens()
            }
            ErrorCode.FORBIDDEN -> {
                registrationView.showError(response.displayMessage)
                (getKoin().get(AppBootstrap::class, null, null) as AppBootstrap).clearTokens()
            }
            else -> {
                // Any other status only shows its display message, and the tokens are kept.
                registrationView.showError(response.displayMessage)
            }
        }
    }

    override fun refresh() {
        registrationView.showError(R.string.forgot_password_generic_email_error)
    }

    override fun uninitialize() {
        detach()
    }

    /**
     * Only a non-empty, valid e-mail sends the request. Otherwise submit does nothing further
     * here.
     */
    override fun submit() = with(registrationView) {
        if (TextValidator.isValidEmailNotEmpty(getEmailInput())) {
            sendRequest(buildRequest())
        }
    }
}
