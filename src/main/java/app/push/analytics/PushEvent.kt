/*
 * Builds an analytics event for a push notification through chained setters that return the same
 * instance, then posts it through EventBus2.
 */
package app.push.analytics

import app.logger.AppLogger
import eventbus.EventBus2
import app.model.PushEvent as Event

class PushEvent private constructor(
    title: String,
    event: Event
) {
    var title: String = title
        private set

    var event: Event = event
        private set

    /**
     * Starts with an empty title and UNKNOWN_PUSH_EVENT, which withTitle and withEvent replace
     * before post.
     */
    constructor(): this("", Event.UNKNOWN_PUSH_EVENT)

    fun withEvent(event: Event): PushEvent {
        this.event = event
        return this
    }

    fun post() {
        AppLogger.logDebug("AnalyticsPushManager (post): $this")
        EventBus2.post(this)
    }

    fun withTitle(title: String): PushEvent {
        this.title = title
        return this
    }

    override fun toString(): String {
        return "$title ${event.name}"
    }
}
