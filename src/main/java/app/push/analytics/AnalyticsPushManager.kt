/*
 * Queues push-notification analytics events in a local database and sends them one at a time
 * through a Downloader. onCreate subscribes to PushEvent posts, serializes and stores each one,
 * then calls flushPending, which sends the head record. The sending flag allows only one request
 * in flight. Success removes the head and flushes again. Failure only clears the flag, so the
 * record stays queued until a later flush.
 */
package app.push.analytics

import app.auth.ProtobufResponse
import app.logger.AppLogger
import app.messages2.Event4
import app.requests.PushEventStatusRequest
import app.requests.SendEventRequest
import app.resources2.MainApplication
import downloader.Downloader
import eventbus.EventBus
import proto.ApiRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.services.analytics.push.PushAnalyticsDatabase
import analytics.AnalyticsTracker

@ExperimentalCoroutinesApi
class AnalyticsPushManager : AnalyticsTracker, Downloader.Listener<SendEventRequest, PushEventStatusRequest>  {
    /**
     * Set by flushPending and cleared by the callbacks, which can run on other threads. Volatile
     * keeps the in-flight flag visible across them.
     */
    @Volatile
    private var sending = false

    /**
     * Built on first use with this manager as its listener, so send results arrive in onSuccess,
     * onCustomError and onNetworkFail.
     */
    private val sender by lazy {
        Downloader.Builder<SendEventRequest, PushEventStatusRequest> (this)
            .setDispatcher(Dispatchers.IO)
            .setDelays(30, 30, 30)
            .build()
    }

    private fun parseRequest(bytes: ByteArray): SendEventRequest {
        val event = Event4.parseFrom(bytes)
        return SendEventRequest(event)
    }

    /**
     * Synchronized so that two coroutines cannot both pass the !sending check and send the same
     * head record twice.
     */
    @Synchronized
    private fun flushPending() {
        database?.analyticsDao?.let {
            AppLogger.logDebug("AnalyticsPushManager (send size): ${it.size()}")
            if (it.size() > 0 && !sending) {
                sending = true
                // send the first queued event
                val pushRecord = parseRequest(it.peek().request)
                AppLogger.logDebug("AnalyticsPushManager (send): ${pushRecord.title} ${pushRecord.event}")
                sender.sendRequest(pushRecord)
            }
        }
    }

    override fun onCustomError(
        request: SendEventRequest,
        response: ProtobufResponse
    ) {
        AppLogger.logDebug("AnalyticsPushManager (send fail): ${request.title} ${request.event}")
        // No flush is started here, so the kept record waits until a new event or a later success
        // calls flushPending.
        sending = false
    }

    override fun onNetworkFail(
        request: SendEventRequest
    ) {
        AppLogger.logDebug("AnalyticsPushManager (send fail): ${request.title} ${request.event}")
        sending = false
    }

    override fun onSuccess(
        request: SendEventRequest,
        response: PushEventStatusRequest
    ) {
        AppLogger.logDebug("AnalyticsPushManager (send success): ${request.title} ${request.event}")
        // Removes the current head, relying on it still being the record that was just sent.
        database?.analyticsDao?.let {
            it.remove(it.peek())
        }
        sending = false
        // Clearing the flag first lets this flush send the next record, which chains sends until
        // the queue is empty or one fails.
        flushPending()
    }

    override fun onCreate() {
        sender.initialize()
        // Each event is written to the database before any send is tried, so it survives failed
        // sends.
        eventBus.subscribe(PushEvent::class.java, false) {
            AppLogger.logDebug("AnalyticsPushManager: $it")
            CoroutineScope(Dispatchers.IO).launch {
                val event = SendEventRequest(it)
                val bytes = ApiRequest.toByteArray(event.buildMessage())
                database?.analyticsDao?.let {
                    it.insert(
                        PushRecord(request = bytes)
                    )
                }
                flushPending()
            }
        }
    }

    /**
     * Stops the sender and drops the subscription, while records still queued stay in the
     * database.
     */
    override fun onDestroy() {
        sender.uninitialize()
        eventBus.unsubscribe()
    }

    private val database by lazy {
        PushAnalyticsDatabase.getDatabase(MainApplication.getAppContext())
    }

    private val eventBus by lazy {
        EventBus()
    }
}
