package network.protocol

import android.provider.Settings
import app.advert.GridCell
import app.auth.ItemsRequest
import app.auth.ItemsResponse
import app.auth.MessageFactory
import app.auth.MessageType
import app.auth.ProtobufRequest
import app.geocode.GeocodeData
import app.geocode.GeocodeMessage
import app.messages.ElapsedTimeRequest
import app.messages.PoiOnRouteResponse
import app.messages2.Container2
import app.messages2.Coordinate
import app.messages2.EntryList
import app.messages2.RootMessage
import app.messages2.Segment
import app.messages2.TimedMode
import app.messages2.Waypoint
import app.messages3.EmptyResponse
import app.messages3.GeocodeResponse
import app.messages3.HeaderRequest
import app.nearby.CancelPoiRequestMessage
import app.proto.PoisOnRouteMessage
import app.request.ServerRequest
import com.google.protobuf.nano.MessageNano
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import poi2.PoiType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * Each framing: the app's request encoded, read back by the framing as a server reads it, then a
 * reply written as the server writes it, decoded by the same framing and parsed by MessageFactory.
 * The framings come from the app's own Koin modules (the app is started as the manifest names it).
 */
@RunWith(RobolectricTestRunner::class)
class FramingRoundTripTest {

    @After
    fun noKoin() {
        stopKoin()
    }

    /** Encodes the request, reads it back with the same framing; returns the framing. */
    private fun sent(request: ProtobufRequest, framing: MessageProtocol = request.serverConf): MessageProtocol {
        val bytes = framing.encode(request)
        val type = MessageType.fromRequestClass(request.javaClass)
        if (framing is AckProtocol) {
            // Ack requests go out with the group-id header, its replies come back with byte codes.
            val input = DataInputStream(ByteArrayInputStream(bytes))
            assertEquals(type.category, input.readShort().toInt())
            assertEquals(type.subtype, input.readShort().toInt())
            assertEquals(bytes.size - 8, input.readInt())
        } else {
            val read = framing.decode(DataInputStream(ByteArrayInputStream(bytes)))
            assertEquals(type, read.messageType)
            assertTrue(read.bytes.isNotEmpty())
        }
        return framing
    }

    /** The reply as the server writes it, decoded by the framing and parsed by MessageFactory. */
    private fun reply(framing: MessageProtocol, type: MessageType, body: MessageNano): Any? {
        val payload = MessageNano.toByteArray(body)
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        when (framing) {
            is AckProtocol -> { data.writeByte(0); data.writeByte(0); data.writeInt(payload.size) }
            is LengthPrefixedProtocol -> { framing.writeMessageType(data, type); data.writeInt(payload.size) }
            else -> { data.writeInt(framing.typeSize + framing.prefixSize + payload.size); framing.writeMessageType(data, type) }
        }
        data.write(payload)
        val response = framing.decode(DataInputStream(ByteArrayInputStream(out.toByteArray())))
        assertEquals(type, response.messageType)
        return MessageFactory.parseResponse(response.messageType, response.bytes)
    }

    private fun point(lat: Float, lon: Float) = Coordinate().apply { y = lat; x = lon }

    @Test
    fun groupIdAndMarkedHeader() {
        // a device always has an ANDROID_ID; Robolectric's is unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val type = MessageType.BOUNDARY_CONDITIONS_RESPONSE_MESSAGE
        val body = Container2().apply { header = TimedMode() }
        for (framing in listOf(sent(HeaderRequest()), sent(HeaderRequest(), MarkedHeaderProtocol()))) {
            assertTrue(reply(framing, type, body) is app.messages3.BoundaryConditionsResponse)
        }
    }

    @Test
    fun mapServer() {
        val request = ItemsRequest()
        request.addItem(GridCell(Coordinates(52.0, 21.0), Coordinates(52.25, 21.25)))
        val tile = RootMessage().apply { header = Segment().apply { start = point(52f, 21f); end = point(52.25f, 21.25f) } }
        val response = reply(sent(request), MessageType.MAP_DATA_RESPONSE, EntryList().apply { entries = arrayOf(tile) })
        val items = (response as ItemsResponse).items
        assertEquals(1, items.size)
        assertEquals(208, items[0].gridCell.latCell)
    }

    @Test
    fun ack() {
        val request = CancelPoiRequestMessage()
        request.setPoiType(PoiType.DYNAMIC_POI)
        request.setPosition(Coordinates(52.0, 21.0))
        val framing = sent(request)
        assertTrue(reply(framing, MessageType.KAFKA_OK, PoisOnRouteMessage().apply { elapsed = 1 }) is EmptyResponse)
    }

    @Test
    fun byteType() {
        val request = ServerRequest()
        request.sessionToken = "warszawa"
        val found = GeocodeData().apply { cityName = "Warszawa"; coordinates = Waypoint().apply { x = 52.23; y = 21.01 } }
        val response = reply(sent(request), MessageType.GEOCODE_RESPONSE, GeocodeMessage().apply { geocodes = arrayOf(found) })
        assertEquals("Warszawa", (response as GeocodeResponse).descriptions[0].cityName)
    }

    @Test
    fun shortType() {
        val framing = sent(ElapsedTimeRequest(1000L))
        val response = reply(framing, MessageType.POIS_ON_ROUTE_RESPONSE, PoisOnRouteMessage().apply { elapsed = 42 })
        assertTrue((response as PoiOnRouteResponse).getPoisOnRoute().isEmpty())
    }
}
