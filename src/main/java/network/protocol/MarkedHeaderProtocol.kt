/*
 * Frames each message as MessageProtocol's size word, then a five-byte header made of one marker
 * byte and the group and id as shorts, then the body. writeHeader and readHeader mirror each
 * other, and the marker byte is skipped on read. Host and port are fixed values rather than taken
 * from configuration.
 */
package network.protocol

import app.auth.MessageType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class MarkedHeaderProtocol : MessageProtocol() {
    @Throws(IOException::class)
    override fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType {
        val header = readHeader(dataInputStream)

        return MessageType.fromCategoryAndSubtype(header.first, header.second)
    }

    @Throws(IOException::class)
    override fun writeMessageType(dataOutputStream: DataOutputStream, messageType: MessageType) {
        // Subtype is passed as msgId and category as msgGroup, so the group goes onto the wire
        // first.
        writeHeader(dataOutputStream, messageType.subtype, messageType.category)
    }

    @Throws(IOException::class)
    fun readHeader(dataInputStream: DataInputStream): Pair<Int, Int> {
        val marker = dataInputStream.readByte()

        // Group is read before id, matching writeHeader, because Kotlin evaluates the Pair
        // arguments from left to right.
        return Pair(dataInputStream.readShort().toInt(), dataInputStream.readShort().toInt())
    }

    @Throws(IOException::class)
    fun writeHeader(dataOutputStream: DataOutputStream, msgId: Int, msgGroup: Int) {
        // 0xFF marker byte, followed by the message group and id
        dataOutputStream.writeByte(0xff)
        dataOutputStream.writeShort(msgGroup)
        dataOutputStream.writeShort(msgId)
    }

    override val host: String
        get() = "gateway.example"

    override val typeSize: Int
        get() = 4

    /**
     * Five bytes: the marker plus two shorts, so decode subtracts 4 + 5 = 9 from the size word.
     */
    override val prefixSize: Int
        get() = 5

    override val port: Int
        get() = 9095

    override val multiplexed: Boolean
        get() = false
}
