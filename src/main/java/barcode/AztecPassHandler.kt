/*
 * Decodes a string-wrapper protobuf response and stores its text.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.StringValue

class AztecPassHandler : ProtobufResponse() {

    /**
     * Unset until parse runs, so reading it earlier throws.
     */
    lateinit var aztecReaderPass: String

    override fun parse(bytes: ByteArray) {
        val response = StringValue.parseFrom(bytes)
        aztecReaderPass = response.value
    }
}
