/*
 * Uses the same framing as ConfigProtocol: a two-byte subtype after the size word, with each
 * reply's category taken from the request that was sent. Host and port come from the ServerConfig
 * held by Koin. The protocol is not multiplexed and overrides enabled to false.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import serverconfig.ServerConfig

open class ShortTypeProtocol : MessageProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val messageId = dataInputStream.readShort()

        // For example, a reply subtype of 3 to a request in category 7 resolves as category 7,
        // subtype 3.
        return MessageType.fromCategoryAndSubtype(requestMessageType.category, messageId.toInt())
    }

    @Throws(IOException::class)
    override fun writeMessageType(dataOutputStream: DataOutputStream, messageType: MessageType) {
        dataOutputStream.writeShort(messageType.subtype)
    }

    override val host: String
        get() = getKoin().get<ServerConfig>().shortTypeHost

    override val typeSize: Int
        get() = 4

    override val prefixSize: Int
        get() = 2

    override val port: Int
        get() = getKoin().get<ServerConfig>().shortTypePort

    override val multiplexed: Boolean
        get() = false

    override val enabled: Boolean
        get() = false
}
