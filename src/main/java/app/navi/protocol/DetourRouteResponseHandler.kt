/*
 * Parses a Record protobuf buffer into routes, turning each point into a detour route and the
 * origin into updatedRoute. Each call replaces the earlier contents, and updatedRoute stays unset
 * until the first call.
 */
package app.navi.protocol

import app.auth.ProtobufResponse
import app.poi5.Route
import app.proto.Record

class DetourRouteResponseHandler : ProtobufResponse() {

    val detourRoutes: ArrayList<Route> = ArrayList()
    lateinit var updatedRoute: Route

    override fun parse(buffer: ByteArray) {
        val response = Record.parseFrom(buffer)

        this.detourRoutes.clear()

        response.points.forEach {
            detourRoutes.add(Route.fromProto(it))
        }

        updatedRoute = Route.fromProto(response.origin)
    }

}
