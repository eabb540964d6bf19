/*
 * Sits between a presenter's Callback and a LoginRequestController. sendRequest shows progress
 * before forwarding, and every outcome hides progress before it reports. A login response first
 * records the login with AccountController and, for an AccountProfileHolder, stores its profile
 * info. Its status then picks exactly one callback.
 */
package app.login2

import app.model.LoginStatus
import callbacks.AccountCallback
import callbacks.ActionCallback
import callbacks.LimitCallback
import callbacks.LoadCallback
import callbacks.ProgressCallback
import callbacks.RefreshCallback
import callbacks.ResetCallback
import callbacks.RetryCallback
import callbacks.ScreenCallback
import callbacks.StopCallback
import login.AccountProfileHolder
import login.LoginHolder
import network.session.ExceptionResponse
import app.auth.ProtobufRequest
import app.device.Registry
import koin.KoinComponent
import org.koin.core.component.get
import startup.AccountController

class LoginController(private val callback: Callback) : LoginRequestController.Callback, KoinComponent {

    /**
     * Created on first use by initialize or sendRequest, with this controller as its callback.
     */
    private val requestController by lazy { LoginRequestController(this) }

    fun initialize() {
        requestController.initialize()
    }

    fun uninitialize() {
        requestController.uninitialize()
    }

    fun sendRequest(request: ProtobufRequest) {
        // Progress is shown here because each reply path (response error, login response or fail)
        // calls hideProgress. Skipping this would leave those hides unmatched.
        callback.showProgress()
        requestController.sendRequest(request)
    }

    override fun onResponseError(response: ExceptionResponse) {
        callback.hideProgress()
        callback.onResponseError(response)
    }

    override fun onLoginResponse(loginResponse: LoginHolder) {
        // Runs before the status check, so the login is recorded for every status, including the
        // error statuses.
        get<AccountController>().onLogin(loginResponse.login)

        if (loginResponse is AccountProfileHolder)
            Registry.getAppActivation().setAccountProfileInfo(loginResponse.accountProfileInfo)

        callback.hideProgress()

        // For example, EMAIL_PASSWORD_WRONG calls refresh and VEHICLE_REQUIRED calls stop; any
        // status not listed falls back to showDefaultError.
        when (loginResponse.login.status) {
            LoginStatus.LOGIN_OK -> callback.onLoginSuccess()
            LoginStatus.EMAIL_CONFIRMATION_REQUIRED -> callback.showEmailConfirmationError()
            LoginStatus.VEHICLE_REQUIRED -> callback.stop()
            LoginStatus.EMAIL_PASSWORD_WRONG -> callback.refresh()
            LoginStatus.DEMO_EXPIRED -> callback.perform()
            LoginStatus.ACCOUNT_NOT_EXISTS -> callback.reset()
            LoginStatus.INMOBI_1_EXPIRED -> callback.showInmobiExpiredError()
            LoginStatus.INMOBI_1_ALREADY_REGISTERED -> callback.load()
            LoginStatus.INVALID_LOGIN_LIMIT_REACHED -> callback.showLoginLimitError()
            else -> callback.showDefaultError()
        }
    }

    override fun onFail() {
        callback.hideProgress()
        callback.onFail()
    }

    /**
     * Merges several callback interfaces with the two generic failure hooks, so one presenter can
     * receive every outcome.
     */
    interface Callback : ScreenCallback, ResetCallback, 
            LimitCallback, StopCallback, 
            RefreshCallback, ActionCallback, AccountCallback, 
            RetryCallback, LoadCallback, ProgressCallback {

        fun showDefaultError()

        fun onResponseError(response: ExceptionResponse)
        fun onFail()
    }
}
