/*
 * Validates the typed email, sends a change-email request and turns the outcome into view updates.
 * The sender is built lazily with the main dispatcher on first use, and initialize must run before
 * onConfirmClick sends anything. Results come back through the three Listener callbacks, each of
 * which hides progress again.
 */
package emailconfirm

import app.email.EmailSentFragment
import app.auth.ProtobufResponse
import app.resources2.R
import app.validation.TextValidator
import barcode.ChangeEmailRequest
import barcode.ProfileStatusResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class ConfirmEmailPresenterImpl(
        private val view: ConfirmEmailView
) : ConfirmEmailPresenter, Downloader.Listener<ChangeEmailRequest, ProfileStatusResponse> {

    private val sender: Downloader<ChangeEmailRequest, ProfileStatusResponse> by lazy {
        Downloader.Builder<ChangeEmailRequest, ProfileStatusResponse>(this)
                .setDispatcher(Dispatchers.Main)
                .build()
    }

    override fun initialize() {
        sender.initialize()
    }

    override fun uninitialize() {
        sender.uninitialize()
    }

    override fun onConfirmClick() {
        // Invalid or empty input returns silently here, without showing progress or sending.
        if (TextValidator.isValidEmailNotEmpty(view.getEmailInput())) {
            view.showProgress(true)
            sender.sendRequest(ChangeEmailRequest(view.getEmailInput().text.toString()))
        }
    }

    /**
     * Server-side errors show the same connection error as a network failure.
     */
    override fun onCustomError(request: ChangeEmailRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: ChangeEmailRequest) {
        view.showProgress(false)
        view.showError(R.string.error_connection)
    }

    override fun onSuccess(request: ChangeEmailRequest, response: ProfileStatusResponse) {
        view.showProgress(false)
        // Success always navigates to EmailSentFragment; the response body is not read.
        view.replaceFragment(EmailSentFragment())
    }
}
