package app.login2

import app.auth.ProtobufRequest
import network.session.ExceptionResponse
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Every status and failure callback below shows the same errorMessageId. A subclass overrides a
 * callback to react differently. Callbacks not handled here, such as onLoginSuccess and
 * show, are left to subclasses.
 */
abstract class LoginBasePresenter(private val loginView: LoginView) : LoginController.Callback, KoinComponent {

    // The controller is created with this presenter as its callback
    private val controller by inject<LoginController> { parametersOf(this) }

    abstract val errorMessageId: Int

    /**
     * The controller is created by inject on first use, here or in attach.
     */
    protected fun sendRequest(request: ProtobufRequest) {
        controller.sendRequest(request)
    }

    override fun showDefaultError() {
        loginView.showError(errorMessageId)
    }

    override fun showLoginLimitError() {
        loginView.showError(errorMessageId)
    }

    override fun showInmobiExpiredError() {
        loginView.showError(errorMessageId)
    }

    override fun showEmailConfirmationError() {
        loginView.showError(errorMessageId)
    }

    override fun perform() {
        loginView.showError(errorMessageId)
    }

    override fun load() {
        loginView.showError(errorMessageId)
    }

    override fun stop() {
        loginView.showError(errorMessageId)
    }

    override fun onResponseError(response: ExceptionResponse) {
        loginView.showError(errorMessageId)
    }

    override fun onFail() {
        loginView.showError(errorMessageId)
    }

    override fun refresh() {
        loginView.showError(errorMessageId)
    }

    override fun showPasswordError() {
        loginView.showError(errorMessageId)
    }

    // The controller reports progress; subclasses show it through show() and hide().
    override fun showProgress() = show()

    override fun hideProgress() = hide()

    /**
     * Pair with detach; both forward to the same controller instance.
     */
    fun attach() {
        controller.initialize()
    }

    fun detach() {
        controller.uninitialize()
    }
}
