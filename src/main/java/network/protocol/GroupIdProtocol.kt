/*
 * Writes a full type header, the category and then the subtype as two shorts, ahead of the body
 * length used by LengthPrefixedProtocol. Host and port come from the ServerConfig held by Koin.
 * The class is open, and AckProtocol replaces only its reading of the reply header.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import serverconfig.ServerConfig

open class GroupIdProtocol : LengthPrefixedProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val category = dataInputStream.readShort()

        val subtype = dataInputStream.readShort()

        // Category and subtype are read in the same order that writeMessageType writes them, so
        // both sides must agree on that order.
        return MessageType.fromCategoryAndSubtypeShort(category, subtype)
    }

    @Throws(IOException::class)
    override fun writeMessageType(dataOutputStream: DataOutputStream, messageType: MessageType) {
        dataOutputStream.writeShort(messageType.category)
        dataOutputStream.writeShort(messageType.subtype)
    }

    override val typeSize: Int
        get() = 4

    override val prefixSize: Int
        get() = 4

    override val host: String
        get() = getKoin().get<ServerConfig>().groupIdHost

    override val port: Int
        get() = getKoin().get<ServerConfig>().groupIdPort
}
