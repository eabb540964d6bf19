package nearestpoi

import annotation.PointOfInterest
import app.poi2.PoiBatch
import eventbus.EventBus

/**
 * Forwards every PoiBatch: its anchor (the nearest POI) and its items.
 */
class NearestPoiInteractor(private val listener: Interactor.Listener) : Interactor {
    private val poiStream = EventBus()

    override fun init() {
        poiStream.subscribe(PoiBatch::class.java, false) {
            listener.onInform(it.anchor as PointOfInterest?, it.items)
        }
    }

    override fun onDestroy() {
        poiStream.unsubscribeAll()
    }
}
