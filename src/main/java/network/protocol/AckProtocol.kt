/*
 * Reads a two-byte reply header and reduces it to success or failure; framing, writing, host and
 * port all come from GroupIdProtocol.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.IOException

class AckProtocol() : GroupIdProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val category = dataInputStream.readByte().toInt()

        val subtype = dataInputStream.readByte().toInt()

        // A signed first byte of -1 gives KAFKA_ERROR, and any other value gives KAFKA_OK; the
        // second byte and the request type do not affect the result.
        return if (category != -1) {
            MessageType.KAFKA_OK
        } else {
            MessageType.KAFKA_ERROR
        }
    }

}
