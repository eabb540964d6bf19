/*
 * Maps the level of a LevelMessage reply to a DeleteStatus through fromCode; deleteVehicleStatus
 * throws if it is read before parse.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.LevelMessage
import app.model.DeleteStatus

class DeleteVehicleStatusResponse : ProtobufResponse() {
    lateinit var deleteVehicleStatus: DeleteStatus

    override fun parse(bytes: ByteArray) {
        val response = LevelMessage.parseFrom(bytes)

        deleteVehicleStatus = DeleteStatus.fromCode(response.level)
    }
}
