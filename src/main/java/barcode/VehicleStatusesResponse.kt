/*
 * Decodes a TokenList reply: each tokenTypes code becomes a VehicleStatus appended to statuses,
 * and the text field becomes vehicleNumber, which is null until parse runs.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.TokenList
import app.model.VehicleStatus

class VehicleStatusesResponse : ProtobufResponse() {
    val statuses: MutableList<VehicleStatus> = ArrayList()

    var vehicleNumber: String? = null
        private set

    override fun parse(bytes: ByteArray) {
        val response = TokenList.parseFrom(bytes)
        response.tokenTypes.forEach {
            statuses.add(VehicleStatus.fromCode(it))
        }

        vehicleNumber = response.text
    }
}
