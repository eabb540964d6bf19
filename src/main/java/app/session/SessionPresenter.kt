package app.session

import app.login2.LoginBasePresenter
import app.login2.LoginView
import app.model.ErrorCode
import app.resources2.ResourceIds4
import callbacks.DataCallback
import callbacks.FailureCallback
import callbacks.RetryCallback
import callbacks.ScreenCallback
import callbacks.StartCallback
import login.ProfileRequest
import network.session.ExceptionResponse
import startup.AppBootstrap

class SessionPresenter(
		private val callback: SessionCallback, private val view: LoginView
) : LoginBasePresenter(view) {

	override fun onLoaded() = callback.onLoaded()

	override fun onError() = callback.onError()

	override fun show() = callback.show()

	fun initialize() = subscribe()

	override fun reload() = callback.reload()

	override fun hide() = callback.hide()

	/**
	 * Bootstrap initialisation runs before the callback's start, so start always follows initAll.
	 */
	override fun load() {
		getKoin().get<AppBootstrap>().initAll()
		callback.start()
	}

	/**
	 * An expired token restarts through the callback and skips base error handling, so no failure
	 * is reported for it. Every other status gets base handling, then onFail.
	 */
	override fun onResponseError(response: ExceptionResponse) {
		when (response.exceptionResponseStatus()) {
			ErrorCode.TOKEN_EXPIRED -> callback.start()
			else -> {
				super.onResponseError(response)
				callback.onFail()
			}
		}
	}

	override fun onFail() {
		super.onFail()
		callback.onFail()
	}

	override fun getErrorMessageId() = ResourceIds4.sessionErrorMessage

	fun uninitialize() = unsubscribe()

	interface SessionCallback : ScreenCallback, RetryCallback, DataCallback, StartCallback, FailureCallback {

		fun onLoaded()
	}

	fun requestProfile() = super.sendRequest(ProfileRequest())
}
