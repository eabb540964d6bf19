/*
 * Validates a change-email form, sends the new email and password to the server, and maps the
 * returned status onto the form. submit shows progress and sends only when every check passes, and
 * each result callback hides it again. initialize and uninitialize bracket the downloader's
 * lifetime and are driven by the screen through ChangeEmailView.
 */
package app.ui.changeemail

import app.auth.ProtobufResponse
import app.device.Registry
import app.model.ChangeEmailStatus
import app.resources2.ResourceIds4
import app.validation.FieldErrors
import app.validation.TextValidator
import barcode.ChangeEmailStatusResponse
import barcode.EmailPasswordRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo

class ChangeEmailPresenter(private val view: ChangeEmailFormView) : ChangeEmailView, Downloader.Listener<EmailPasswordRequest, ChangeEmailStatusResponse> {
    private val requestProcessor by lazy {
        // Results are dispatched on the main thread, so the callbacks can touch the views
        // directly.
        Downloader.Builder<EmailPasswordRequest, ChangeEmailStatusResponse>(this)
                .setDispatcher(Dispatchers.Main)
                .build()
    }

    override fun submit() {
        // Each check runs only when the previous one passed
        val inputValid = FieldErrors.isNotBlank(view.getPasswordInput()) &&
                TextValidator.isValidEmailNotEmpty(view.getEmailInput()) &&
                TextValidator.matchFields(view.getEmailInput(), view.getConfirmEmailInput(), ResourceIds4.emailsDoNotMatch)

        if (inputValid) {
            view.showProgress(true)
            requestProcessor.sendRequest(EmailPasswordRequest(view.getEmailInput().text.toString(), view.getPasswordInput().text.toString()))
        }
    }

    override fun onCustomError(request: EmailPasswordRequest, errorResponse: ProtobufResponse) {
        // Server error responses get the same progress reset and generic message as network
        // failures.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: EmailPasswordRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.requestError)
    }

    override fun onSuccess(request: EmailPasswordRequest, response: ChangeEmailStatusResponse) {
        view.showProgress(false)
        when (response.changeEmailStatus) {
            ChangeEmailStatus.CHANGE_OK -> {
                val currentProfileInfo = Registry.profileProvider.getAccountProfileInfo()
                // The new profile keeps the current nick, or an empty one when no profile is
                // stored, and takes the email still in the input field.
                val newProfileInfo = AccountProfileInfo(view.getEmailInput().text.toString(), currentProfileInfo?.nick ?: "")
                Registry.alertProvider.setAccountProfileInfo(newProfileInfo)
                view.showMessage(ResourceIds4.emailChanged)
            }
            // Field-specific statuses put the error on the matching input instead of showing a
            // general message.
            ChangeEmailStatus.PASSWORD_INCORRECT -> FieldErrors.setFieldError(view.getPasswordInput(), ResourceIds4.passwordIncorrect)
            ChangeEmailStatus.NEW_EMAIL_INCORRECT -> FieldErrors.setFieldError(view.getEmailInput(), ResourceIds4.emailIncorrect)
            ChangeEmailStatus.NEW_EMAIL_ALREADY_EXISTS -> FieldErrors.setFieldError(view.getEmailInput(), ResourceIds4.emailAlreadyExists)
            else -> view.showError(ResourceIds4.requestError)
        }
    }

    override fun initialize() {
        requestProcessor.initialize()
    }

    override fun uninitialize() {
        requestProcessor.uninitialize()
    }
}
