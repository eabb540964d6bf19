/*
 * Decodes a PlaylistEntry reply into vehicle status codes and personal fields, of which only
 * statuses and documentNumber can be read from outside.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.PlaylistEntry
import app.model.VehicleStatus

class VehicleStatusResponse : ProtobufResponse() {
    val statuses: MutableList<VehicleStatus> = ArrayList()

    private var firstName: String? = null
    private var lastName: String? = null
    private var birthDate: Long? = null
    var documentNumber: String? = null
        private set

    override fun parse(bytes: ByteArray) {
        val response = PlaylistEntry.parseFrom(bytes)
        // Each code in values is appended through VehicleStatus.fromCode without clearing the list
        // first. After that, name, label, duration and extra fill the first name, last name, birth
        // date and document number.
        response.values.forEach {
            statuses.add(VehicleStatus.fromCode(it))
        }

        firstName = response.name
        lastName = response.label
        birthDate = response.duration
        documentNumber = response.extra
    }
}
