/*
 * Decodes a PoisOnRouteMessage byte buffer into an elapsed value and a list of PoiOnRoute objects.
 */
package app.messages

import app.auth.ProtobufResponse
import app.proto.PoisOnRouteMessage
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.PoiOnRoute

class PoiOnRouteResponse : ProtobufResponse() {

    private var elapsed: Long = 0
    private val poisOnRouteList = mutableListOf<PoiOnRoute>()

    /**
     * Returns the live list itself, which the next parse clears and refills.
     */
    fun getPoisOnRoute() = poisOnRouteList

    override fun parse(buffer: ByteArray) {
        val resp = PoisOnRouteMessage.parseFrom(buffer)

        //read elapsed field
        elapsed = resp.elapsed

        //read pois
        poisOnRouteList.clear()
        resp.poisOnRoute.forEach { p ->
            poisOnRouteList.add(PoiOnRoute.fromProto(p))
        }
    }

}
