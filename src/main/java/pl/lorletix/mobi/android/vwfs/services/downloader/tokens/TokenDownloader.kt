/*
 * Refreshes the access token and decides whether a failed request may be retried. refresh lets one
 * caller in at a time through a mutex. If the stored access token no longer equals the request's
 * requestName, it returns true at once; otherwise it sends a RefreshTokenRequest and passes the
 * reply to handleResponse. handleResponse sends exception replies and login replies to their own
 * handlers. Those handlers may clear the tokens or restart the app, and they return whether the
 * caller should treat the token as refreshed.
 */
package pl.lorletix.mobi.android.vwfs.services.downloader.tokens

import app.resources2.MainApplication

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse

import barcode.AztecVehicleRequest
import barcode.LogoutRequest
import barcode.VehicleLookupRequest
import barcode.VehicleRegistrationRequest

import app.device.Registry

import app.insurance.PolicyLookupRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import app.launcher.ActionType

import app.model.ErrorCode
import app.model.LoginStatus

import app.net.NetworkClient

import org.koin.core.component.KoinComponent

import pl.lorletix.mobi.android.vwfs.services.common.CommonService

import network.session.ExceptionResponse
import network.session.LoginResponseHandler
import network.session.RefreshTokenRequest

import startup.AccountController
import startup.AppBootstrap

import app.init.task.DependentInitTask

class TokenDownloader : KoinComponent {
    val logger = DependentInitTask("TOKEN", "token.txt")

    private val mutex: Mutex by lazy { Mutex() }
    /**
     * The latest refresh. A caller cancelled while awaiting it releases the lock, but the
     * GlobalScope job keeps running, so the next caller joins it first.
     */
    private var refreshJob: Job? = null
    /**
     * For VEHICLE_REQUIRED, only these exact request classes still count as refreshed. Any other
     * request class, including subclasses of these, restarts the app.
     */
    private val vehicleRequests = listOf(
        VehicleLookupRequest::class.java,
        VehicleRegistrationRequest::class.java,
        AztecVehicleRequest::class.java,
        LogoutRequest::class.java,
        PolicyLookupRequest::class.java
    )

    /**
     * @return if token refreshed
     * */
    fun handleResponse(
        request: ProtobufRequest,
        response: ProtobufResponse?
    ) =
        when (response) {
            is ExceptionResponse -> handleExceptionResponse(response)
            is LoginResponseHandler -> handleRefreshTokenResponse(request, response)
            else -> false
        }

    /**
     * @return if token refreshed
     * */
    private fun handleExceptionResponse(response: ExceptionResponse): Boolean {
        logger.log("TokenDownloader.handleExceptionResponse() status = ${response.exceptionResponseStatus.name}")

        // FORBIDDEN and TOKEN_EXPIRED clear the tokens and restart the app, and false tells the
        // caller not to retry. Any other error status returns true.
        return when (response.exceptionResponseStatus) {
            ErrorCode.FORBIDDEN, ErrorCode.TOKEN_EXPIRED -> {
                // resolved from the root Koin scope
                getKoin().get<AppBootstrap>(AppBootstrap::class, null, null).clearTokens()
                restartApp()
                false
            }

            else -> true
        }
    }

    /**
     * @return if token refreshed
     * */
    private fun handleRefreshTokenResponse(
        request: ProtobufRequest,
        loginResponse: LoginResponseHandler
    ): Boolean {
        logger.log("TokenDownloader.handleRefreshTokenResponse() new access and refresh tokens received")
        logger.log("TokenDownloader.handleRefreshTokenResponse() request = ${request::class.java.simpleName}")
        logger.log("TokenDownloader.handleRefreshTokenResponse() status = ${loginResponse.login.status.name}; AccountController.proceed()")

        val accountController =
            getKoin().get<AccountController>(AccountController::class, null, null)
        // The login result is applied before its status is checked, so it is applied even when the
        // app restarts below.
        accountController.onLogin(loginResponse.login)

        return when (loginResponse.login.status) {
            LoginStatus.LOGIN_OK -> true
            LoginStatus.VEHICLE_REQUIRED -> {
                vehicleRequests.find { it == request::class.java } ?: run {
                    // This return leaves the whole method with false, skipping the true after the
                    // run block.
                    restartApp()
                    return false
                }
                true
            }

            else -> {
                restartApp()
                false
            }
        }
    }

    private fun restartApp() {
        CommonService.stopCommonService(MainApplication.appContext)
        ActionType.startAction(MainApplication.appContext.applicationContext, ActionType.RESTART)
    }

    suspend fun send(): ProtobufResponse? {
        return withContext(Dispatchers.IO) {
            // A null from execute gives a null response, which handleResponse treats as not
            // refreshed.
            NetworkClient<RefreshTokenRequest, ProtobufResponse>().execute(RefreshTokenRequest())
        }?.response
    }

    /**
     * Send token refresh request unless it is already sent
     * @return if token refreshed
     * */
    suspend fun refresh(request: ProtobufRequest): Boolean {
        val oldAccessToken = request.requestName

        logger.log("TokenDownloader.refresh() request = ${request::class.java.simpleName}")

        mutex.withLock {
            refreshJob?.join()
            val newAccessToken = Registry.getProfileProvider().accessToken
            // Example: two requests fail together with the same token. The first one refreshes it.
            // The second then finds a token that differs from its requestName and returns true
            // without a network call.
            return if (oldAccessToken != newAccessToken) {
                logger.log("TokenDownloader.refresh() refreshed = true")
                true
            } else {
                logger.log("TokenDownloader.refresh() accessesToken are the same")
                // The call runs in GlobalScope with its own Job, so cancelling this caller does
                // not cancel it. The deferred is stored in refreshJob before it is awaited.
                GlobalScope.async(Job() + Dispatchers.IO) {
                    val response = send()
                    logger.log("TokenDownloader.refresh() sended")
                    handleResponse(
                        request,
                        response
                    ).apply {
                        logger.log("TokenDownloader.handleRefreshTokenResponse() response handled")
                    }
                }.apply {
                    refreshJob = this
                }.await().also {
                    logger.log("TokenDownloader.refresh() refreshed = $it")
                }
            }
        }
    }
}
