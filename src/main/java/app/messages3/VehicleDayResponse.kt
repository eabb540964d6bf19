/*
 * Decodes a LabeledValue protobuf into read-only fields: value becomes dayId, label becomes
 * imageUrl and note becomes thumbnailUrl. They default to 0 and empty strings before parse.
 */
package app.messages3

import app.auth.ProtobufResponse
import app.messages2.LabeledValue

class VehicleDayResponse : ProtobufResponse() {
    var dayId: Long = 0
        private set
    var imageUrl: String = ""
        private set
    var thumbnailUrl: String = ""
        private set

    override fun parse(responseBody: ByteArray) {
        LabeledValue.parseFrom(responseBody).let {
            dayId = it.value
            imageUrl = it.label
            thumbnailUrl = it.note
        }
    }
}
