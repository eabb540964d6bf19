/*
 * Sends the device's push messaging token to the backend and keeps resending it until the server
 * reports it updated. onCreateAsync starts the downloader, subscribes to FcmTokenEvent and fetches
 * the current token on an IO coroutine. That token, and any token that arrives in an event, each
 * go out as an FcmTokenRequest. Error callbacks and any status other than FCM_UPDATED schedule a
 * resend of the same token five minutes later. onDestroyAsync cancels the stored job and tears
 * down the downloader and the subscription.
 */
package app.fcm

import android.content.Context
import app.auth.ProtobufResponse
import eventbus.EventBus
import eventbus.EventHandler
import app.messages3.FcmStatusResponse
import app.messages3.FcmTokenRequest
import app.model.FcmStatus
import com.google.firebase.messaging.FirebaseMessaging
import downloader.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import app.ui.helpers.timerJob
import app.task.AnalyticsEvent

class FcmTokenManager(private val context: Context) :
    BaseService<AnalyticsEvent>(),
    Downloader.Listener<FcmTokenRequest, FcmStatusResponse>,
    EventHandler<FcmTokenEvent> {

    private val requestManager by lazy {
        Downloader.Builder<FcmTokenRequest, FcmStatusResponse>(this)
            .setDelays(
                60,
                60,
                60
            )
            .build()
    }

    // Returns null when the token can't be fetched within five seconds.
    private suspend fun fetchToken(): String? {
        // Any exception from the messaging call, including a failed task, becomes null, so callers
        // only need to check for null.
        return try {
            withTimeoutOrNull(5_000) {
                FirebaseMessaging.getInstance().token.await()
            }
        } catch (e: Throwable) {
            null
        }
    }

    private val eventBus: EventBus = EventBus()

    override fun provideUniqueServiceTag() = "FcmTokenManager.TAG"

    private fun scheduleRetry(request: FcmTokenRequest) {
        // 5 * 60 * 1000 ms is five minutes; the new timer job replaces the reference held in job,
        // which onDestroyAsync cancels.
        job = timerJob(5 * 60 * 1000L) {
            sendTokenRequest(request.fcmToken)
        }
    }

    private var job: Job? = null

    private fun sendTokenRequest(token: String) {
        requestManager.sendRequest(FcmTokenRequest(token))
    }

    override fun onEvent(event: FcmTokenEvent) {
        sendTokenRequest(event.token)
    }

    override fun onCustomError(request: FcmTokenRequest, error: ProtobufResponse) {
        scheduleRetry(request)
    }

    override fun onNetworkFail(request: FcmTokenRequest) {
        scheduleRetry(request)
    }

    override fun onSuccess(request: FcmTokenRequest, response: FcmStatusResponse) {
        // Only FCM_UPDATED ends the cycle; every other status retries with the same token.
        when (response.status) {
            FcmStatus.FCM_UPDATED -> {
            }
            else -> {
                scheduleRetry(request)
            }
        }
    }

    override fun onCreateAsync() {
        super.onCreateAsync()
        requestManager.initialize()
        eventBus.register(FcmTokenEvent::class.java, this, sticky = false)
        job = CoroutineScope(Job() + Dispatchers.IO).launch {
            val token = fetchToken()
            if (token != null) {
                sendTokenRequest(token)
            }
        }
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        job?.cancel()
        requestManager.uninitialize()
        eventBus.unregister()
    }

}
