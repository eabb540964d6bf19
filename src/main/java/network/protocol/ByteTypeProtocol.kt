/*
 * Frames each message as MessageProtocol's 4-byte size word, then a single type byte, then the
 * body, and maps that byte back through MessageType.fromCode when reading. Host and port are read
 * from the ServerConfig held by Koin on each access, and the protocol reports itself as
 * multiplexed.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import serverconfig.ServerConfig

class ByteTypeProtocol : MessageProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val header = readHeader(dataInputStream)

        return MessageType.fromCode(header.second)
    }

    @Throws(IOException::class)
    override fun writeMessageType(dataOutputStream: DataOutputStream, messageType: MessageType) {
        dataOutputStream.writeByte(messageType.code)
    }

    @Throws(IOException::class)
    fun readHeader(dataInputStream: DataInputStream): Pair<Int, Int> {
        val typeByte = dataInputStream.readByte()

        // The first slot is always -1 because this header carries only the type byte; the byte is
        // sign-extended, so 0xFF becomes -1.
        return Pair(-1, typeByte.toInt())
    }

    override val host: String
        get() = getKoin().get<ServerConfig>().byteTypeHost

    override val typeSize: Int
        get() = 4

    /**
     * One byte for the type code, so decode subtracts 4 + 1 = 5 from the size word to get the body
     * length.
     */
    override val prefixSize: Int
        get() = 1

    override val port: Int
        get() = getKoin().get<ServerConfig>().byteTypePort

    override val multiplexed: Boolean
        get() = true
}
