/*
 * Starts fire-and-forget coroutines for a one-shot delay, an endless fixed-rate tick, a counted
 * repeating tick, and a lazily started async load tied to a lifecycle. Each helper builds its own
 * CoroutineScope with a fresh Job, so the returned Job or DeferredLifecycle is the only handle for
 * cancelling it.
 */
package app.ui.helpers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun delayJob(
    delayTime: Long = 1000,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    work: () -> Unit
): Job {
    // The fresh Job is not a child of the caller's coroutine, so cancelling the caller does not
    // stop this one; cancel the returned Job instead.
    return CoroutineScope(Job() + coroutineContext).launch {
        delay(delayTime)
        work()
    }
}

/**
 * Waits [delayTime], runs [onTick], then starts over.
 */
suspend fun tick(delayTime: Long, onTick: () -> Unit) {
    delay(delayTime)
    onTick()
    // Loops by calling itself after every tick, so it never returns normally and ends only by
    // throwing, such as the CancellationException from delay when its job is cancelled.
    tick(delayTime, onTick)
}

fun timerJob(
    timerDelayTime: Long = 1000,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    onTick: () -> Unit
): Job {

    return CoroutineScope(Job() + coroutineContext).launch {
        tick(timerDelayTime, onTick)
    }
}

fun customizableTimerJob(
    initialDelay: Long = 1000,
    repeatTime: Long = 1000,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    totalRepeats:Int=Integer.MAX_VALUE,
    onTick: suspend (Int) -> Unit
): Job {

    return CoroutineScope(Job() + coroutineContext).launch {
       var index = 0
       while (this.isActive) {
           // The first pass waits initialDelay and later passes wait repeatTime, so initialDelay
           // 500 and repeatTime 1000 tick at about 500, 1500 and 2500 ms.
           if (index == 0) {
              delay(initialDelay)
           } else {
               delay(repeatTime)
           }
           onTick(index)
           index++
           if (index >= totalRepeats) {
               this.cancel()
           }
       }
    }
}
/**
 * Runs [loader] lazily in a new scope on [coroutineContext] and wraps the result in a
 * [DeferredLifecycle] bound to this owner's lifecycle, a [CoroutineFailure] and [cancelOn].
 */
fun <T> LifecycleOwner.lifecycleAsync(
    coroutineContext: CoroutineContext = Dispatchers.Default,
    cancelOn: Lifecycle.Event = Lifecycle.Event.ON_STOP,
    loader: suspend () -> T
): DeferredLifecycle<T> {
    return DeferredLifecycle(
        CoroutineScope(Job() + coroutineContext).async(
            start = CoroutineStart.LAZY,
        ) {
            loader()
        },
        lifecycle,
        CoroutineFailure(),
        cancelOn
    )
}

/** Runs [loader] off the main thread, bound to this owner's lifecycle. */
fun <T> LifecycleOwner.runAsync(loader: suspend () -> T) = lifecycleAsync(loader = loader)
