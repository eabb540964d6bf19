package app.navi.protocol

import app.auth.TokenRequest
import app.proto.Config2
import app.proto.Event
import app.tracking.EventFactory
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.protocol.ShortTypeProtocol
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint

/**
 * Avoid flags start false, both route ints start at 0, and there are no waypoints until they are
 * set.
 */
class RouteRequestMessage() : TokenRequest() {

    private var avoidTolls = false
    private var avoidFerries = false
    private var routeType = 0
    private var routeMode = 0

    private var wayPoints: List<WayPoint> = ArrayList()

    constructor(wayPoints: List<WayPoint>) : this() {
        this.wayPoints = wayPoints
    }

    override fun createServerConf(): MessageProtocol {
        return ShortTypeProtocol()
    }

    override fun buildMessage(): ApiRequest {

        val worker = EventFactory(this)

        val header = worker.createTrackingEvent()

        // Fields map onto Config2 as routeType to count, avoidTolls to enabled, routeMode to level
        // and avoidFerries to visible. Waypoints keep their order.
        return Config2().apply {
            // Throws ClassCastException if the tracking event is not an Event.
            this.header = header as Event
            setCount(routeType)
            setEnabled(avoidTolls)
            setLevel(routeMode)
            setVisible(avoidFerries)
            this.items = wayPoints.map { it.toProto() }.toTypedArray()
        }
    }

    companion object

}
