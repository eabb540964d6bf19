/*
 * Stores the boolean value of a SuccessMessage reply; success reads false until parse runs.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.SuccessMessage

class SuccessResponse : ProtobufResponse() {
    var success: Boolean = false
        private set

    override fun parse(bytes: ByteArray) {
        success = SuccessMessage.parseFrom(bytes).value
    }
}
