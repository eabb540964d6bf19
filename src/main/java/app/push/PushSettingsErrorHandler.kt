/*
 * A response type whose parse leaves it untouched, whatever bytes arrive, null included.
 */
package app.push

import app.auth.ProtobufResponse

class PushSettingsErrorHandler : ProtobufResponse() {
    override fun parse(bytes: ByteArray?) {
        // do nothing
    }
}
