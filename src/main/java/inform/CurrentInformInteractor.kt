/*
 * Forwards the item list of every PoiBatch event received on its own EventBus to the callback,
 * from initialize until uninitialize.
 */
package inform

import app.poi2.PoiBatch
import eventbus.EventBus

class CurrentInformInteractor(val callback: InformInteractor.InformInteractorCallback) : InformInteractor {

    private val eventBus = EventBus()

    override fun initialize() {
        eventBus.subscribe(PoiBatch::class.java, false) { event ->
            callback.onInformStatuses(event.items)
        }
    }

    override fun uninitialize() {
        eventBus.unsubscribeAll()
    }
}
