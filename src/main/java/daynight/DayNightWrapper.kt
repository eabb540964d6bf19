/*
 * Relays each NightModeChangeEvent to the callback's onDayNightChanged while subscribed.
 * initialize registers on a private EventBus and uninitialize removes every subscription, so the
 * two calls belong in pairs.
 */
package daynight

import eventbus.EventBus
import app.resources2.BasePresenter

class DayNightWrapper(private val callback: Callback2) : BasePresenter {

    interface Callback2 {
        fun onDayNightChanged()
    }

    private val subscriptions = EventBus()

    override fun initialize() {
        this.subscriptions.subscribe<NightModeChangeEvent>(NightModeChangeEvent::class.java, true, {
            this.getCallback().onDayNightChanged()
        })
    }

    fun getCallback(): Callback2 {
        return this.callback
    }

    override fun uninitialize() {
        this.subscriptions.unsubscribeAll()
    }
}
