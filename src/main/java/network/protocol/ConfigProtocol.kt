/*
 * Writes only the two-byte subtype after the size word; when reading, the category is taken from
 * the request that was sent, so a reply is always resolved within the request's category.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

open class ConfigProtocol : MessageProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val messageId = dataInputStream.readShort()

        return MessageType.fromCategoryAndSubtype(requestMessageType.category, messageId.toInt())
    }

    @Throws(IOException::class)
    override fun writeMessageType(dataOutputStream: DataOutputStream, messageType: MessageType) {
        dataOutputStream.writeShort(messageType.subtype)
    }

    /**
     * Host and port come from Koin properties, and the !! makes a missing property throw when the
     * value is read.
     */
    override val host: String
        get() = getKoin().getProperty("server_url")!!

    override val typeSize: Int
        get() = 4

    override val prefixSize: Int
        get() = 2

    override val port: Int
        get() = getKoin().getProperty("server_port")!!
}
