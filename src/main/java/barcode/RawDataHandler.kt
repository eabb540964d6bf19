/*
 * Parses response bytes as a ModeSetting and keeps nothing from the result.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.ModeSetting

class RawDataHandler : ProtobufResponse() {
    override fun parse(bytes: ByteArray) {
        ModeSetting.parseBytes(bytes)
    }
}
