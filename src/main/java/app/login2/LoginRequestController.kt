/*
 * Adapts Downloader listener events into the three LoginRequestController.Callback outcomes. A
 * success whose response is a LoginHolder becomes onLoginResponse. An ExceptionResponse error
 * becomes onResponseError. Everything else becomes onFail. initialize, sendRequest and
 * uninitialize only forward to the Downloader.
 */
package app.login2

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import login.AccountLoginResponse
import login.FacebookLoginResponse
import login.LoginHolder
import login.LoginOnlyResponse
import network.session.ExceptionResponse
import network.session.LoginResponseHandler

class LoginRequestController(private val callback: Callback) : Downloader.Listener<ProtobufRequest, ProtobufResponse> {

    /**
     * Built on first use with this object as listener, delivering on Dispatchers.Main and
     * configured with the listed response classes and delays.
     */
    private val requester: Downloader<ProtobufRequest, ProtobufResponse> by lazy { Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .addResponseClasses(AccountLoginResponse::class.java, 
                    FacebookLoginResponse::class.java, 
                    LoginOnlyResponse::class.java, 
                    LoginResponseHandler::class.java)
            .setDelays(5, 10, 10)
            .build()
    }

    /**
     * Only an ExceptionResponse carries error details upward; any other response becomes a plain
     * onFail.
     */
    override fun onCustomError(request: ProtobufRequest, response: ProtobufResponse) {
        if (response is ExceptionResponse)
            callback.onResponseError(response)
        else
            callback.onFail()
    }

    override fun onNetworkFail(request: ProtobufRequest) {
        // Network failures carry no response, so they join the generic fail path.
        callback.onFail()
    }

    override fun onSuccess(request: ProtobufRequest, response: ProtobufResponse) {
        // Only LoginHolder instances reach onLoginResponse, so LoginController can read login
        // status directly. Any other successful response type is treated as a failure.
        if (response is LoginHolder)
            callback.onLoginResponse(response)
        else
            callback.onFail()
    }

    fun initialize() {
        requester.initialize()
    }

    fun sendRequest(request: ProtobufRequest) {
        requester.sendRequest(request)
    }

    fun uninitialize() {
        requester.uninitialize()
    }

    interface Callback {
        fun onResponseError(response: ExceptionResponse)
        fun onLoginResponse(response: LoginHolder)
        fun onFail()
    }
}
