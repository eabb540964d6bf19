package app.ui.helpers

import app.logger.AppLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt

/**
 * Runs block on the dispatcher in its own job, so a failure does not cancel other work.
 */
fun launchDeferred(dispatcher: CoroutineDispatcher = Dispatchers.Default, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    CoroutineScope(Job() + dispatcher).async(block = block)

/**
 * Logs the failure of the work, if it fails (cancelling is not a failure).
 */
fun Deferred<*>.catchErrors() {
    invokeOnCompletion { error ->
        if (error is Exception && error !is CancellationException) AppLogger.logException(error)
    }
}

/**
 * Metres per second to whole kilometres per hour.
 */
fun Float.msToKmh(): Int = (this * 3.6f).roundToInt()

/**
 * Rounds to the nearest multiple of step, e.g. 1234.0 to 1250.0 for 50.
 */
fun Double.roundToNearest(step: Int): Double = (this / step).roundToInt() * step.toDouble()
