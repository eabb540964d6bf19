/*
 * Between initialize and uninitialize, each PoiBatch arriving on this instance's own EventBus is
 * forwarded to the listener as the batch's anchor marker.
 */
package app.inform.nearest

import eventbus.EventBus
import app.poi2.PoiBatch

class NearestInteractorImpl(val callback: NearestInteractor.Listener) : NearestInteractor {

    private val poiStream = EventBus()

    override fun initialize() {
        poiStream.subscribe(PoiBatch::class.java, false) {
            callback.onNearestChanged(it.anchor)
        }
    }

    override fun uninitialize() {
        poiStream.unsubscribe()
    }
}
