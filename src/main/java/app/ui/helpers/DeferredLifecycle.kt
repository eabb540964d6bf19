/*
 * Wraps a Deferred so callers can await it detached from any lifecycle, or deliver its result to a
 * callback that a lifecycle observer can cancel. Every coroutine launched here gets the same
 * exception handler. The handler appends the frames of startException to the failure's own stack
 * trace, so a crash also shows where the chain was started. thenWith registers the lifecycle
 * observer before launching the callback. It returns the callback's parent Job. then, onResult and
 * thenOnMain all route to thenWith on the main dispatcher.
 */
package app.ui.helpers

import androidx.lifecycle.Lifecycle
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.utils.CoroutineLifecycleListener

class DeferredLifecycle<T>(
    private val deferred: Deferred<T>,
    private val lifecycle: Lifecycle,
    private val startException: CoroutineFailure,
    private val cancelOn: Lifecycle.Event,
) {

    private inner class StackTraceExceptionHandler(
        key: CoroutineExceptionHandler.Key,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The array concatenation keeps the failure's own frames first, then the start frames;
            // rethrowing passes the enriched exception on instead of absorbing it here.
            exception.stackTrace = exception.stackTrace + startException.stackTrace
            throw exception
        }
    }

    private val exceptionHandler = StackTraceExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Each call builds a fresh standalone Job, so this coroutine is not linked to the lifecycle
     * observer or cancelOn; it returns the launched Job.
     */
    fun execute(coroutineContext: CoroutineContext = Dispatchers.Default) =
        CoroutineScope(Job() + coroutineContext + exceptionHandler).launch {
            deferred.await()
        }

    fun thenWith(
        callbackContext: CoroutineContext,
        callback: suspend (T) -> Unit,
    ): Job {
        // Parent of the callback coroutine; cancelling it, whether by the caller or through the
        // observer, also cancels the pending callback.
        val callbackJob = Job()
        lifecycle.addObserver(
            CoroutineLifecycleListener(
                cancelOn,
                deferred,
                callbackJob,
            )
        )
        CoroutineScope(callbackJob + callbackContext + exceptionHandler).launch {
            callback(deferred.await())
        }
        return callbackJob
    }

    fun thenOnMain(callback: suspend (T) -> Unit) = thenWith(Dispatchers.Main, callback)

    fun then(callback: suspend (T) -> Unit) = thenOnMain(callback)

    fun onResult(callback: suspend (T) -> Unit) = thenOnMain(callback)
}
