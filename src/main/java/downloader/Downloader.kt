/*
 * Sends protobuf requests over the network in coroutines, retries them after configured delays
 * when no response arrives, refreshes the token on an expired-token error, and reports each
 * outcome to a listener. sendRequest cancels any running job for the same request class, resets
 * its retry count and calls send, which launches a coroutine that runs NetworkClient on IO and
 * then sorts the result on the configured dispatcher. The result goes to scheduleRetry,
 * resolveCustomError or a notify method; retries call send again with a delay. retryCounts and
 * jobs are keyed by request class, so only one request per class is tracked at a time. The Builder
 * reads the expected response class from the listener's generic interface.
 */
package downloader

import android.os.Handler
import app.auth.BaseResponse
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.init.task.DependentInitTask
import app.model.ErrorCode
import app.net.NetworkClient
import app.ui.helpers.CoroutineFailure
import config.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.session.ExceptionResponse
import network.session.RefreshTokenRequest
import org.koin.core.component.KoinComponent
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.TokenDownloader
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap

class Downloader<R : ProtobufRequest, T : ProtobufResponse>
private constructor(
        private val tag: String,
        private val responseClasses: HashSet<out Class<out ProtobufResponse>>,
        private val listener: Listener<R, T>,
        private val delays: IntArray,
        private val tokenDelays: IntArray?,
        private val handler: Handler?,
        private val dispatcher: CoroutineDispatcher,
        private val notifyAlways: Boolean
) : KoinComponent {
    /**
     * Retry counter per request class: sendRequest sets it to 0, each delayed resend raises it by
     * one, and any notify removes it; the retry paths read it with !!, so they rely on sendRequest
     * having set it first.
     */
    private val retryCounts = ConcurrentHashMap<Class<out ProtobufRequest>, Int>()
    private val ignoredClasses = HashSet<Class<out ProtobufRequest>>()
    private val perRequestDelays = HashMap<Class<out ProtobufRequest>, IntArray>()
    /**
     * Latest job per request class; every send, including each retry, overwrites the entry, so
     * cancelling it stops the current attempt.
     */
    private val jobs = ConcurrentHashMap<Class<out ProtobufRequest>, Job>()

    /**
     * Fetched from Koin only on first use, under a lock, so a Downloader that never meets an
     * expired token never resolves it.
     */
    private val tokenDownloaderLazy: Lazy<TokenDownloader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(TokenDownloader::class, null, null)
    }

    private val tokenDownloader: TokenDownloader by tokenDownloaderLazy


    private val logger = DependentInitTask("TOKEN", "token.txt")

    fun initialize() {}


    /**
     * networkFail is the wait in milliseconds before sending, and is non-zero only on retries;
     * customRetry picks which retry callback fires; constantRetries makes retries use
     * perRequestDelays instead of delays.
     */
    private fun send(
            request: ProtobufRequest,
            networkFail: Long = 0,
            customRetry: Boolean = false,
            constantRetries: Boolean = false,
            customResponse: ProtobufResponse? = null
    ) {
        // Created at the call site so its stack trace can be appended to any exception the
        // coroutine throws.
        val startException = CoroutineFailure()
        val handler = StackTraceMergingHandler(CoroutineExceptionHandler, startException)
        // Each call gets its own standalone scope, so the job is not a child of any caller and can
        // only be stopped through the jobs map.
        val job = CoroutineScope(Job() + Dispatchers.IO + handler).launch {
            // Retry callbacks fire on the listener's dispatcher after the wait and before the
            // resend; plain listeners get no retry callbacks.
            if (networkFail > 0) {
                delay(networkFail)
                if (listener is RetryingListener<R, T>) {
                    withContext(dispatcher) {
                        if (customRetry) {
                            @Suppress("UNCHECKED_CAST")
                            listener.onCustomRetry(request as R, customResponse)
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            listener.onNetworkRetry(request as R)
                        }
                    }
                }
            }

            val networkResponse = withContext(Dispatchers.IO) {
                val networkClient = NetworkClient<ProtobufRequest, ProtobufResponse>()
                networkClient.execute(request)
            }

            withContext(dispatcher) { // resolve the response in different context
                // If the job was cancelled during the network call, the result is dropped and
                // nothing is reported.
                if (!isActive) return@withContext

                val response = networkResponse?.response
                val errorResponse = networkResponse?.errorResponse

                // No response and no error means a network failure; an error alone means a custom
                // error; a response, even one with an error, counts as success when its class was
                // registered or notifyAlways is set, and as a custom error otherwise.
                if (response == null && errorResponse == null) {
                    scheduleRetry(request, constantRetries)
                } else if (errorResponse != null && response == null) {
                    resolveCustomError(request, errorResponse)
                } else {
                    if (response!!.javaClass in responseClasses || notifyAlways) {
                        @Suppress("UNCHECKED_CAST")
                        notifySuccess(request as R, response)
                    } else {
                        resolveCustomError(request, response)
                    }
                }
            }
        }

        jobs[request.javaClass] = job
    }

    private suspend fun resolveCustomError(request: ProtobufRequest, errorResponse: ProtobufResponse) {
        logger.log("Downloader.send() resolveCustomError() = " + errorResponse.javaClass.simpleName)

        // Only non-refresh requests that fail with TOKEN_EXPIRED try a refresh; on success the
        // request is resent at once with its retry count unchanged, and otherwise it falls through
        // to the normal error handling.
        if (request !is RefreshTokenRequest && errorResponse is ExceptionResponse && errorResponse.exceptionResponseStatus == ErrorCode.TOKEN_EXPIRED) {
            tokenDownloader.refresh(request).let { isRefreshed ->

                if (isRefreshed) {
                    logger.log("Downloader.resolveCustomError() token refreshed for request = " + request.javaClass.simpleName)
                    return send(request)
                }
            }
        }

        // With tokenDelays 3,6: count 0 waits 3 s and resends, count 1 reports the error.
        if (tokenDelays != null) {
            val cur = retryCounts[request.javaClass]!!
            if (cur >= tokenDelays.size - 1) {
                @Suppress("UNCHECKED_CAST")
                notifyCustomError(request as R, errorResponse)
            } else {
                val delay = tokenDelays[cur].toLong()
                val delayed = delay * 1000
                retryCounts[request.javaClass]?.plus(1)?.let { retryCounts[request.javaClass] = it }
                send(request, delayed, true)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            notifyCustomError(request as R, errorResponse)
        }
    }

    /**
     * Delays are in seconds. With delays 2,5,10: count 0 waits 2 s, count 1 waits 5 s, and count 2
     * reports the network failure.
     */
    private fun scheduleRetry(request: ProtobufRequest, constantRetries: Boolean = false) {
        val cur = retryCounts[request.javaClass]!!
        // constantRetries is passed on to the resend, so later retries of this request stay on the
        // per-request table; if the class has no entry there, the failure is reported at once.
        if (constantRetries) {
            val per = perRequestDelays[request.javaClass]

            if (per == null) {
                @Suppress("UNCHECKED_CAST")
                notifyNetworkFail(request as R)
            } else {
                if (cur >= per.size - 1) {
                    @Suppress("UNCHECKED_CAST")
                    notifyNetworkFail(request as R)
                } else {
                    val delay = per[cur].toLong()
                    val delayed = delay * 1000
                    retryCounts[request.javaClass]?.plus(1)?.let { retryCounts[request.javaClass] = it }
                    send(request, delayed, false, true)
                }
            }
        } else {
            if (cur >= delays.size - 1) {
                @Suppress("UNCHECKED_CAST")
                notifyNetworkFail(request as R)
            } else {
                val delay = delays[cur].toLong()
                val delayed = delay * 1000
                retryCounts[request.javaClass]?.plus(1)?.let { retryCounts[request.javaClass] = it }
                send(request, delayed, false, false)
            }
        }
    }

    /**
     * Public entry point: a new request of a class already in flight cancels the older one and
     * starts counting retries again from zero.
     */
    fun sendRequest(request: ProtobufRequest) {
        jobs[request.javaClass]?.cancel()
        retryCounts[request.javaClass] = 0

        send(request)
    }


    /**
     * Requests of ignored classes are dropped without a callback; otherwise the retry count is
     * cleared and the listener runs on the handler's thread if one is set, or else directly on the
     * current dispatcher.
     */
    private fun notifyCustomError(request: R, response: ProtobufResponse) {
        if (request.javaClass in ignoredClasses) return
        retryCounts.remove(request.javaClass)
        handler?.post { listener.onCustomError(request, response) } ?: listener.onCustomError(request, response)
    }

    private fun notifyNetworkFail(request: R) {
        if (request.javaClass in ignoredClasses) return
        retryCounts.remove(request.javaClass)
        handler?.post { listener.onNetworkFail(request) } ?: listener.onNetworkFail(request)
    }

    private fun notifySuccess(request: R, response: ProtobufResponse) {
        if (request.javaClass in ignoredClasses) return
        retryCounts.remove(request.javaClass)
        @Suppress("UNCHECKED_CAST")
        handler?.post { listener.onSuccess(request, response as T) } ?: listener.onSuccess(request, response as T)
    }

    /**
     * Cancels all jobs and forgets them; cancelJobs below cancels them but keeps the map entries.
     */
    fun uninitialize() {
        for (job in jobs.values) {
            job.cancel()
        }
        jobs.clear()
    }

    fun cancelJobs() {
        for (job in jobs.values) {
            job.cancel()
        }
    }

    interface Listener<R : ProtobufRequest, T : ProtobufResponse> {
        fun onSuccess(request: R, response: T)
        fun onNetworkFail(request: R)
        fun onCustomError(request: R, response: ProtobufResponse)
    }

    /**
     * Gets a callback before each delayed resend: onCustomRetry after an error response,
     * onNetworkRetry after no response.
     */
    interface RetryingListener<R : ProtobufRequest, T : ProtobufResponse> : Listener<R, T> {
        fun onNetworkRetry(request: R)
        fun onCustomRetry(request: R, response: ProtobufResponse?) {}
    }

    class Builder<R : ProtobufRequest, T : ProtobufResponse>(private var listener: Listener<R, T>) {
        private var tag: String = "defaultTag"
        private val responseClasses = HashSet<Class<out ProtobufResponse>>()
        private var delays = intArrayOf(5)
        private var tokenDelays: IntArray? = null
        private var handler: Handler? = null
        private var dispatcher: CoroutineDispatcher = Dispatchers.Default
        private var notifyAlways: Boolean = false

        /**
         * The tag defaults to the listener's class name, so the debug check in build fails only if
         * the tag is set to "defaultTag" explicitly.
         */
        init {
            tag = listener.javaClass.simpleName
            readResponseTypes()
        }

        /**
         * Looks at each generic interface the listener class implements directly: if it has two
         * type arguments, the second one is registered when its direct superclass is
         * ProtobufResponse or BaseResponse. For example, Listener<FooRequest, FooResponse>
         * registers FooResponse.
         */
        private fun readResponseTypes() {
            val parameterizedInterfaces = listener.javaClass.genericInterfaces
            for (i in parameterizedInterfaces) {
                if (i is ParameterizedType) {

                    if (i.actualTypeArguments.size == 2) {
                        val type = i.actualTypeArguments[1]

                        if (((type as Class<*>).superclass == ProtobufResponse::class.java) ||
                                (((type as Class<*>).superclass == BaseResponse::class.java))) {

                            val type = i.actualTypeArguments[1] as Class<*>
                            @Suppress("UNCHECKED_CAST")
                            responseClasses.add(type as Class<out ProtobufResponse>)
                        }
                    }
                }
            }
        }

        /**
         * Both checks run only in debug builds; release builds accept an empty set of response
         * classes.
         */
        fun build(): Downloader<R, T> {
            if (AppConfig.isDebug) {
                if (tag == "defaultTag")
                    throw IllegalStateException("Tag must be set")

                if (responseClasses.isEmpty())
                    throw IllegalStateException("You must set response classes")
            }

            return Downloader(tag, responseClasses, listener, delays, tokenDelays, handler, dispatcher, notifyAlways)
        }


        /**
         * Values are seconds; the retry code multiplies each one by 1000 to get milliseconds.
         */
        fun setDelays(vararg delays: Int): Builder<R, T> {
            this.delays = delays
            return this
        }

        fun addResponseClasses(vararg responseClasses: Class<out ProtobufResponse>): Builder<R, T> {
            this.responseClasses.addAll(listOf(*responseClasses))

            // Registering ProtobufResponse itself turns on notifyAlways, so any non-null response
            // is reported as success.
            if (ProtobufResponse::class.java in responseClasses) {
                this.notifyAlways = true
            }

            return this
        }

        fun setDispatcher(dispatcher: CoroutineDispatcher): Builder<R, T> {
            this.dispatcher = dispatcher
            return this
        }

        fun setTag(tag: String): Builder<R, T> {
            this.tag = tag
            return this
        }
    }
}
