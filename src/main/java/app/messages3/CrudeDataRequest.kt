/*
 * Carries batches of raw GPS and device samples in a TraceRecord protobuf and can rebuild itself
 * from those bytes. buildMessage maps each list element to its proto form, and fromBytes applies
 * the inverse mappings. A request can therefore be serialized, stored and later reconstructed with
 * the same time, lists and sequence.
 */
package app.messages3

import app.auth.TokenRequest
import app.messages2.TraceRecord
import app.sensor.sample.GpsData
import app.sensor.sample.fromSample
import app.sensor.sample.toSample
import app.telemetry3.DeviceData
import app.telemetry3.toDeviceData
import app.telemetry3.toSettings
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class CrudeDataRequest(
        val time: Long,
        private val crudeGpsDataList: List<GpsData>,
        private val crudeDeviceDataList: List<DeviceData>,
        private val sequence: Long
) : TokenRequest() {

    override fun buildMessage(): ApiRequest = TraceRecord().apply {
        metadata = HeaderProvider().buildHeaders(requestName)
        startTime = time
        spans = crudeGpsDataList.map { it.toSample() }.toTypedArray()
        links = crudeDeviceDataList.map { it.toSettings() }.toTypedArray()
        // sequence is stored in endTime, and fromBytes reads it back from there, so both sides
        // must keep this slot pairing.
        endTime = sequence
    }

    override fun createServerConf(): MessageProtocol = getKoin().get()

    companion object {

        fun fromBytes(bytes: ByteArray): CrudeDataRequest {
            // The stored metadata is not read back; buildMessage makes fresh headers every time it
            // runs.
            val requestProto = TraceRecord.parseFrom(bytes)

            val startTime = requestProto.startTime
            val gpsData = requestProto.spans.map { it.fromSample() }
            val deviceData = requestProto.links.map { it.toDeviceData() }
            val endTime = requestProto.endTime

            // The argument order mirrors buildMessage: startTime becomes time and endTime becomes
            // sequence.
            return CrudeDataRequest(startTime, gpsData, deviceData, endTime)
        }
    }

}
