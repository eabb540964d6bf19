package app.navi.protocol

import app.auth.TokenRequest
import app.proto.Config
import app.proto.Event
import app.tracking.TrackingWorker
import i6.e_2
import network.protocol.MessageProtocol
import network.protocol.ShortTypeProtocol
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint

/**
 * Avoid flags start false, both route ints start at 0, and there are no waypoints until they are
 * set.
 */
class RouteRequestMessage : TokenRequest() {

    private var avoidTolls = false
    private var avoidFerries = false
    private var routeType = 0
    private var routeMode = 0

    private var wayPoints: List<WayPoint> = ArrayList()

    override fun createServerConf(): MessageProtocol {
        return ShortTypeProtocol()
    }

    override fun buildMessage(): e_2 {

        val worker = TrackingWorker(this)

        val header = worker.createTrackingEvent()

        // Fields map onto Config as routeType to count, avoidTolls to enabled, routeMode to level
        // and avoidFerries to visible. Waypoints keep their order.
        val request = Config().apply {
            // Throws ClassCastException if the tracking event is not an Event.
            this.header = header as Event
            this.count = routeType
            this.enabled = avoidTolls
            this.level = routeMode
            this.visible = avoidFerries
            this.items = wayPoints.map { it.toProto() }.toTypedArray()
        }

        return request
    }

    companion object

}
