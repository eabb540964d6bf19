/*
 * Maps the value of a Toggle3 reply to a DeleteAccountStatus through fromCode; the lateinit field
 * throws if it is read before parse.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Toggle3
import app.model.DeleteAccountStatus

class DeleteAccountStatusResponse : ProtobufResponse() {
    lateinit var deleteAccountStatus: DeleteAccountStatus

    override fun parse(bytes: ByteArray) {
        val response = Toggle3.parseFrom(bytes)

        deleteAccountStatus = DeleteAccountStatus.fromCode(response.value)
    }
}
