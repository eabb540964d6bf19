/*
 * Decodes a status reply from protobuf bytes into a Severity, a version and a message. Until parse
 * runs, these hold empty strings and Severity.NONE.
 */
package network.session

import app.model.Severity
import app.auth.ProtobufResponse
import app.messages2.Record2

class StatusResponse : ProtobufResponse() {
    var version: String = ""
        private set
    var message: String = ""
        private set
    /**
     * The field is private and has no getter, so only parse writes it and nothing outside reads
     * it.
     */
    private var status: Severity = Severity.NONE
    override fun parse(bytes: ByteArray) {
        Record2.parseFrom(bytes).let {
            status = Severity.fromCode(it.kind)
            version = it.title
            message = it.description
        }
    }
}
