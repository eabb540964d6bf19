/*
 * Drives a password change. submit validates the view's three fields, shows progress and sends the
 * old and new passwords through a lazily built Downloader that uses the Main dispatcher. This
 * class is that Downloader's listener: each callback hides the progress, then shows a message, a
 * field error or a connection error. initialize and uninitialize simply forward to the same
 * sender.
 */
package password

import app.auth.ProtobufResponse
import app.model.PasswordStatus
import app.resources2.ResourceIds4
import app.validation.FieldErrors
import app.validation.TextValidator
import barcode.ChangePasswordRequest
import barcode.StatusResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class PasswordPresenter(private val view: PasswordView) : PasswordActions, Downloader.Listener<ChangePasswordRequest, StatusResponse> {

    private val sender by lazy {
        Downloader.Builder<ChangePasswordRequest, StatusResponse>(this)
                .setDispatcher(Dispatchers.Main).build()
    }

    override fun submit() {
        // && stops at the first failing check, so later checks do not run once one fails; the
        // request is sent only when all four pass.
        if (FieldErrors.isNotBlank(view.oldPassword)
                && TextValidator.isStrongPassword(view.newPassword)
                && TextValidator.isStrongPassword(view.repeatPassword)
                && TextValidator.matchFields(view.newPassword, view.repeatPassword, ResourceIds4.passwords_dont_match)) {
            view.showProgress(true)
            sender.sendRequest(ChangePasswordRequest(view.oldPassword.getText().toString(), view.newPassword.getText().toString()))
        }
    }

    /**
     * A custom error response is handled exactly like a network failure: progress off and a
     * connection error shown.
     */
    override fun onCustomError(request: ChangePasswordRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: ChangePasswordRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.connection_error)
    }

    override fun onSuccess(request: ChangePasswordRequest, response: StatusResponse) {
        view.showProgress(false)
        // Any status other than the three listed is shown as a connection error.
        when (response.status) {
            PasswordStatus.NEW_PASSWORD_OK -> view.showMessage(ResourceIds4.password_updated)
            PasswordStatus.PASSWORD_WRONG -> FieldErrors.setFieldError(view.newPassword, ResourceIds4.wrong_password)
            PasswordStatus.OLD_PASSWORD_WRONG -> FieldErrors.setFieldError(view.oldPassword, ResourceIds4.incorrect_old_password)
            else -> view.showError(ResourceIds4.connection_error)
        }
    }

    override fun initialize() {
        sender.initialize()
    }

    override fun uninitialize() {
        sender.uninitialize()
    }
}
