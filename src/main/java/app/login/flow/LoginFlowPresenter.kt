package app.login.flow

import app.login2.LoginBasePresenter
import app.login2.LoginView
import app.resources2.ResourceIds4
import callbacks.FailureCallback
import network.session.ExceptionResponse
import network.session.RefreshTokenRequest

/**
 * Renews the session with the refresh token and turns the login status of the answer into the
 * next step of the start flow.
 */
open class LoginFlowPresenter(
		private val callback: Callback, private val view: LoginView
) : LoginBasePresenter(view) {

	override val errorMessageId: Int
		get() = ResourceIds4.sessionErrorMessage

	fun initialize() = attach()

	fun uninitialize() = detach()

	fun refreshToken() = sendRequest(RefreshTokenRequest())

	override fun show() = callback.onLoading()

	override fun hide() = callback.onHideProgress()

	/**
	 * New tokens are stored by then, so the session check runs again.
	 */
	override fun onLoginSuccess() = callback.onRefreshToken()

	override fun showEmailConfirmationError() = callback.onServiceUnavailable()

	// VEHICLE_REQUIRED
	override fun stop() = callback.onWelcome()

	// DEMO_EXPIRED
	override fun perform() = callback.onAccountExpiredDemo()

	override fun showInmobiExpiredError() = callback.onAccountExpiredInmobi()

	// INMOBI_1_ALREADY_REGISTERED
	override fun load() = callback.onLoaded()

	// ACCOUNT_NOT_EXISTS
	override fun reset() = callback.onShowLogin()

	// EMAIL_PASSWORD_WRONG
	override fun refresh() = callback.onShowLogin()

	override fun onResponseError(response: ExceptionResponse) {
		super.onResponseError(response)
		callback.onFail()
	}

	/**
	 * No answer came (the network or the server is down): the session may well hold, so the
	 * network message is shown, not the session one.
	 */
	override fun onFail() {
		view.showError(ResourceIds4.networkError)
		callback.onFail()
	}

	interface Callback : FailureCallback {
		fun onLoading()
		fun onHideProgress()
		fun onRefreshToken()
		fun onMaintenance()
		fun onServiceUnavailable()
		fun onWelcome()
		fun onShowLogin()
		fun onAccountExpiredDemo()
		fun onAccountExpiredInmobi()
		fun onLoaded()
	}
}
