/*
 * Decodes an error reply from protobuf bytes into an ErrorCode status and two text fields.
 */
package network.session

import app.auth.ProtobufResponse
import app.messages2.NamedItem
import app.model.ErrorCode

class ExceptionResponse : ProtobufResponse() {
    /**
     * These lateinit fields are set only by parse. Reading them before parse, including through
     * toString, throws.
     */
    lateinit var exceptionResponseStatus: ErrorCode
    lateinit var displayMessage: String
    lateinit var errorMessage: String

    override fun parse(bytes: ByteArray) {
        val message = NamedItem.parseFrom(bytes)
        // The kind value goes through ErrorCode.fromCode, name becomes displayMessage, and label
        // becomes errorMessage.
        exceptionResponseStatus = ErrorCode.fromCode(message.kind)
        displayMessage = message.name
        errorMessage = message.label
    }

    override fun toString(): String {
        return "ExceptionResponse[" +
                "exceptionResponseStatus = " + exceptionResponseStatus.code +
                ",displayMessage = " + displayMessage +
                ",errorMessage = " + errorMessage +
        "]"
    }
}
