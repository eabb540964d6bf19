/*
 * Login flow presenter for an existing session. A successful login reports maintenance through the
 * callback. load initialises the app bootstrap through Koin before asking for a token refresh. A
 * TOKEN_EXPIRED error also leads to a token refresh instead of error handling, and every other
 * error status goes to the base presenter.
 */
package app.session

import app.login.flow.LoginFlowPresenter
import app.login2.LoginView
import app.model.ErrorCode
import login.ProfileRequest
import network.session.ExceptionResponse
import startup.AppBootstrap

class SessionPresenter(
		private val callback: SessionCallback, private val view: LoginView
) : LoginFlowPresenter(callback, view) {

	/**
	 * The session holds: the app starts.
	 */
	override fun onLoginSuccess() = callback.onMaintenance()

	/**
	 * Bootstrap initialisation runs before the session check starts again.
	 */
	override fun load() {
		getKoin().get<AppBootstrap>().initAll()
		callback.onRefreshToken()
	}

	override fun onResponseError(response: ExceptionResponse) {
		when (response.exceptionResponseStatus) {
			ErrorCode.TOKEN_EXPIRED -> callback.onRefreshToken()
			else -> super.onResponseError(response)
		}
	}

	interface SessionCallback : LoginFlowPresenter.Callback

	/**
	 * Sends a ProfileRequest through the base presenter's request path.
	 */
	fun requestProfile() = super.sendRequest(ProfileRequest())
}
