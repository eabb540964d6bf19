/*
 * Maps the code of a Status reply to a ChangeEmailStatus through fromCode; the lateinit field
 * throws if it is read before parse.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Status
import app.model.ChangeEmailStatus

class ChangeEmailStatusResponse : ProtobufResponse() {
    lateinit var changeEmailStatus: ChangeEmailStatus

    override fun parse(bytes: ByteArray) {
        val response = Status.parseFrom(bytes)

        changeEmailStatus = ChangeEmailStatus.fromCode(response.code)
    }
}
