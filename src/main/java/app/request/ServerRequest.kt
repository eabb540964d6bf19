/*
 * Builds an ApiRequest from a heartbeat header plus the optional session token, device id and
 * location, and names ByteTypeProtocol as the protocol for sending it.
 */
package app.request

import proto.ApiRequest
import app.auth.TokenRequest
import app.tracking.EventFactory
import app.heartbeat.HeartbeatRequest
import network.message.RequestMessage
import network.protocol.ByteTypeProtocol
import network.protocol.MessageProtocol
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class ServerRequest() : TokenRequest() {

    private var deviceId: String? = null

    var sessionToken: String? = null

    var location: Coordinates? = null

    override fun buildMessage(): ApiRequest {
        val message = RequestMessage()
        // The cast throws ClassCastException if the heartbeat header is not a HeartbeatRequest.
        message.header = EventFactory().createHeartbeat() as HeartbeatRequest
        // A null token or device id leaves that message field unset, while a null location is
        // written as null.
        this.sessionToken?.let { message.sessionToken = it }
        this.deviceId?.let { message.setDeviceId(it) }
        message.location = this.location?.toGeoPoint()
        return message
    }

    companion object {
    }

    override fun createServerConf(): MessageProtocol = ByteTypeProtocol()
}
