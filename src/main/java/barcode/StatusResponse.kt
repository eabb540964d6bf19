/*
 * Maps the mode of a ModeMessage2 reply to a PasswordStatus; status throws if it is read before
 * parse.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.ModeMessage2
import app.model.PasswordStatus

class StatusResponse: ProtobufResponse() {
    lateinit var status: PasswordStatus

    override fun parse(bytes: ByteArray) {
        val response = ModeMessage2.parseFrom(bytes)

        status = PasswordStatus.fromCode(response.mode)
    }
}
