/*
 * Maps the mode of a Mode reply to a SendingStatus; profileStatus throws if it is read before
 * parse.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Mode
import app.model.SendingStatus

class ProfileStatusResponse : ProtobufResponse() {
    lateinit var profileStatus: SendingStatus

    override fun parse(bytes: ByteArray) {
        val response = Mode.parseFrom(bytes)

        profileStatus = SendingStatus.fromCode(response.mode)
    }
}
