/*
 * Holds mutable route state and writes it into a Settings2 message: segmentIndex, reroute,
 * progress and finished go to priority, enabled, weight and visible, and wayPoints become
 * attributes.
 */
package app.messages

import app.auth.TokenRequest
import app.proto.Event
import app.proto.Settings2
import app.tracking.EventFactory
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.protocol.ShortTypeProtocol
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint

@Suppress("PropertyName")
class RouteRequest() : TokenRequest() {
    companion object

    var reroute = false

    var finished = false
    var segmentIndex = 0
    var progress = 0

    var muted = false

    var highway = false

    var paused = false

    var wayPoints: List<WayPoint> = ArrayList()

    /**
     * Builds a new message on each call, so the bytes reflect the field values at that moment.
     */
    fun toByteArray2(): ByteArray {
        val message = buildMessage()
        return ApiRequest.toByteArray(message)
    }

    override fun buildMessage(): ApiRequest {
        return Settings2().apply {
            label = EventFactory(this@RouteRequest).createTrackingEvent() as Event
            setPriority(segmentIndex)
            setEnabled(reroute)
            setWeight(progress)
            setVisible(finished)
            // An empty wayPoints list gives an empty attributes array.
            attributes = wayPoints.map { it.toProto() }.toTypedArray()
        }
    }


    override fun createServerConf(): MessageProtocol {
        return ShortTypeProtocol()
    }
}
