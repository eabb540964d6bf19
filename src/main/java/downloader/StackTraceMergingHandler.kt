/*
 * Appends the stack trace captured when a job was launched to an uncaught coroutine exception, so
 * the trace shows where the work began, then rethrows it.
 */
package downloader

import app.ui.helpers.CoroutineFailure
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StackTraceMergingHandler(key: CoroutineExceptionHandler.Key, private val startException: CoroutineFailure)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // append the trace captured where the job was started, then rethrow
        exception.stackTrace += startException.stackTrace
        throw exception
    }
}
