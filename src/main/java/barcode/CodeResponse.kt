/*
 * Stores the integer value of an IntValue reply; code stays 0 until parse runs.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.IntValue

class CodeResponse : ProtobufResponse() {
    var code: Int = 0
        private set

    override fun parse(bytes: ByteArray) {
        code = IntValue.parseFrom(bytes).value
    }
}
