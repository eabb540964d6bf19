/*
 * Acts as a Mapbox LocationEngine whose fixes come from LocationHolder2 events on an EventBus
 * rather than from a system provider. The lifecycle passed in drives the subscription: the bus is
 * registered on start and unregistered on stop, so events arrive only between those two points.
 * requestLocationUpdates with a callback stores that callback, and each event is converted through
 * YanosikLocation and delivered to it on the main thread.
 */
package pl.lorletix.mobi.android.vwfs.services.location.engine

import android.app.PendingIntent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import eventbus.EventBus
import eventbus.EventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import location3.LastLocationProvider
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult
import app.location.LocationHolder2
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class AdjustedLocationEngine(lifecycle: Lifecycle) : LocationEngine, LifecycleObserver,
    EventHandler<LocationHolder2> {

    private val client = EventBus()
    /**
     * Only the most recently passed callback is kept, and events that arrive before any callback
     * is set are dropped.
     */
    private var callback:LocationEngineCallback<LocationEngineResult>? = null

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart(){
        client.register(LocationHolder2::class.java, this, false)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop(){
        client.unregister()
    }

    override fun requestLocationUpdates(request: LocationEngineRequest, intent: PendingIntent?) {
    }

    override fun removeLocationUpdates(intent: PendingIntent?) {
    }

    /**
     * The best last location is passed through Coordinates, so only latitude and longitude reach
     * the callback, under provider "StandardLocation". With no location, the callback gets
     * onFailure with a NullPointerException.
     */
    override fun getLastLocation(callback: LocationEngineCallback<LocationEngineResult>) {
        val lastLocation = LastLocationProvider.getBestLocation()
        if (lastLocation == null){
            callback.onFailure(NullPointerException())
        }else{
            callback.onSuccess(LocationEngineResult.create(YanosikLocation(Coordinates(lastLocation)).toLocation()))
        }
    }

    override fun requestLocationUpdates(
        request: LocationEngineRequest,
        callback: LocationEngineCallback<LocationEngineResult>,
        looper: Looper?
    ) {
        // The request and looper are ignored, and delivery always happens on the main dispatcher
        // in onEvent.
        this.callback = callback
    }

    override fun removeLocationUpdates(callback: LocationEngineCallback<LocationEngineResult>) {

    }

    override fun onEvent(event: LocationHolder2) {

         // Forward the new location to the registered callback on the main thread
         CoroutineScope(Dispatchers.Main + Job()).launch {

            // The callback is read when the coroutine runs, not when the event arrives.
            val callback = this@AdjustedLocationEngine.callback
            callback?.onSuccess(LocationEngineResult.create(YanosikLocation(event.location).toLocation()))
        }
    }

}
