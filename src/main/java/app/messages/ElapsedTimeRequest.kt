/*
 * Wraps the timestamp given at construction in an ElapsedTimeMessage labelled with a tracking
 * event built from this request, and sends it with a ShortTypeProtocol.
 */
package app.messages

import app.auth.TokenRequest
import app.proto.ElapsedTimeMessage
import app.proto.Event
import app.tracking.EventFactory
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.protocol.ShortTypeProtocol

class ElapsedTimeRequest(private val timestamp: Long) : TokenRequest() {
    override fun buildMessage(): ApiRequest = ElapsedTimeMessage().apply {
        // The cast throws ClassCastException if the factory's result is not an Event.
        label = EventFactory(this@ElapsedTimeRequest).createTrackingEvent() as Event
        setTimestamp(timestamp)
    }

    override fun createServerConf(): MessageProtocol = ShortTypeProtocol()

}
