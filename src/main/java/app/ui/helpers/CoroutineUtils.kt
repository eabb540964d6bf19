/*
 * Runs a callback once after a delay in a new scope on the given context, returning its Job so it
 * can be cancelled first.
 */
package app.ui.helpers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun delayed(
    timeMillis: Long,
    coroutineContext: CoroutineContext,
    job: () -> Unit
): Job {

    return CoroutineScope(Job() + coroutineContext).launch {
        delay(timeMillis)
        job()
    }
}
