/*
 * Lifecycle observer that cancels every Job it was given when the observed owner emits the chosen
 * event; it receives all events through ON_ANY and ignores the others.
 */
package pl.lorletix.mobi.android.vwfs.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Job

class CoroutineLifecycleListener(private val cancelOn: Lifecycle.Event, private vararg val jobs: Job) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == cancelOn) {
            jobs.forEach { job ->
                job.cancel()
            }
        }
    }
}
