/*
 * Forwards incoming locations to the event bus as LocationPoi events, unless a map location filter
 * event has set the provider flag. Filter events change that flag through a Handler post, so the
 * change takes effect on the handler's thread after the event arrives. release unsubscribes,
 * clears the flag and drops pending posts.
 */
package location3

import android.os.Handler
import app.location.LocationPoi
import app.maps.model.MapLocationFilterEvent
import eventbus.EventBus
import eventbus.EventBus2
import pl.lorletix.libraries.events.model.ILocation

class AdjustedLocationManager {
    private var isLocationProviderOn: Boolean = false
    private val eventBus: EventBus by lazy {
        EventBus(this)
    }
    private val handler: Handler = Handler()

    fun subscribeToEvents() {
        eventBus.subscribe(MapLocationFilterEvent::class.java, false) {
            postSuppressionUpdate(it)
        }
    }

    private fun postSuppressionUpdate(event: MapLocationFilterEvent) {
        handler.post {
            isLocationProviderOn = event.isActive
        }
    }

    // locations are only forwarded while the filter event has not switched the provider on
    fun sendLocation(location: ILocation?) {
        if (!isLocationProviderOn && location != null) {
            EventBus2.post(LocationPoi(location))
        }
    }

    fun release() {
        eventBus.unsubscribeAll()
        isLocationProviderOn = false
        handler.removeCallbacksAndMessages(null)
    }
}
