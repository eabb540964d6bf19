/*
 * Builds a Sample2 message from the mutable timestamp, speed and location fields, which callers
 * set before buildMessage, labelled with a tracking event and configured with ShortTypeProtocol.
 */
package app.messages

import app.auth.TokenRequest
import app.proto.Event
import app.proto.Sample2
import app.tracking.EventFactory
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.protocol.ShortTypeProtocol
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class LocationRequest2() : TokenRequest() {
    var timestamp: Long = 0
    var speed = 0f
    /**
     * Must be assigned before buildMessage; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var location: Coordinates


    override fun buildMessage(): ApiRequest {
        return Sample2().apply {
            label = EventFactory(this@LocationRequest2).createTrackingEvent() as Event
            this.header = location.toPoint()
            setRatio(speed)
            setTimestamp(timestamp)
        }
    }

    override fun createServerConf(): MessageProtocol = ShortTypeProtocol()
}
