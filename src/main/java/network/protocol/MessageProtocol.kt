/*
 * Base for the wire protocols. Each message is a size word, then a type header that subclasses
 * write and read, then a protobuf body. encode stores the request's MessageType before building
 * the bytes, and decode hands that stored type to readMessageType, so decode must run after an
 * encode on the same instance. Subclasses supply the header sizes, host and port.
 */
package network.protocol

import app.auth.MessageType
import app.auth.ProtobufRequest
import app.logger.AppLogger
import com.google.protobuf.nano.MessageNano
import org.koin.core.component.KoinComponent
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer

abstract class MessageProtocol : Serializable, KoinComponent {
    abstract val typeSize: Int

    private val connectTimeout = 4000

    private val readTimeout = 1000 * 60 * 5

    /**
     * Whether this protocol is enabled
     */
    open val enabled: Boolean = false

    abstract val host: String

    abstract val port: Int

    /**
     * Extra header bytes counted into the size word by encode; zero unless a subclass overrides
     * it.
     */
    open val extraLength: Int
        get() = 0

    /**
     * Set by encode and read by decode; calling decode before any encode throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var requestMessageType: MessageType

    abstract val prefixSize: Int

    /**
     * Defaults to true; ByteTypeProtocol keeps it, while MarkedHeaderProtocol and
     * ShortTypeProtocol turn it off.
     */
    open val multiplexed: Boolean = true

    @Throws(IOException::class)
    open fun encode(request: ProtobufRequest): ByteArray {
        val protoMessage = request.buildMessage()

        val requestHeaderSize = typeSize + prefixSize + extraLength

        requestMessageType = MessageType.fromRequestClass(request::class.java)

        val protobufMessage = MessageNano.toByteArray(protoMessage)

        // The size word counts itself, the type header and the body: with typeSize 4, prefixSize
        // 2, no extra length and a 10-byte body, it is 16.
        val size = requestHeaderSize + protobufMessage.size

        // The size word is typeSize bytes long and big-endian, which is ByteBuffer's default
        // order; putInt needs typeSize to be at least 4.
        val headerByteArray = ByteBuffer.allocate(typeSize).putInt(size).array()

        requestMessageType?.run {
            val os = ByteArrayOutputStream()
            val dos = DataOutputStream(os)

            dos.write(headerByteArray)
            writeMessageType(dos, this)

            dos.write(protobufMessage)

            dos.flush()
            dos.close()

            return os.toByteArray()
        } ?: throw IOException("RequestMessage -> Null")
    }

    @Throws(IOException::class)
    open fun decode(dataInputStream: DataInputStream): Response2 {
        val responseSizeWithPrefixes = dataInputStream.readInt()
        // Strips both header parts, so a size word of 16 with typeSize 4 and prefixSize 2 leaves a
        // 10-byte body, which matches what encode writes.
        val responseSizeWithoutHeaders = responseSizeWithPrefixes - prefixSize - typeSize

        // A size word smaller than the headers alone cannot hold a type, so the stream is closed
        // and an exception is thrown.
        if (responseSizeWithPrefixes >= typeSize + prefixSize) {
            val responseMessageType = readMessageType(dataInputStream, requestMessageType)

            if (responseMessageType == MessageType.UNKNOWN) {
                dataInputStream.close()
                throw IOException("Unknown Message Type")
            } else if (responseSizeWithoutHeaders > 0 && responseSizeWithoutHeaders < 1048576) {
                val dest = ByteArray(responseSizeWithoutHeaders)

                dataInputStream.readFully(dest)
                return Response2(dest, responseMessageType, responseSizeWithoutHeaders)
            } else {
                AppLogger.logDebug("KotlinNetwork  response emptyBody: $responseMessageType")
                return Response2(ByteArray(0), responseMessageType, responseSizeWithoutHeaders)
            }
        } else {
            dataInputStream.close()
            throw IOException("Too short message response")
        }
    }

    @Throws(IOException::class)
    abstract fun readMessageType(dataInputStream: DataInputStream, requestMessageType: MessageType): MessageType

    @Throws(IOException::class)
    abstract fun writeMessageType(dataOutputStream: DataOutputStream, requestMessageType: MessageType)

    /**
     * Response2 is an inner class, so each instance holds a reference to the protocol that decoded
     * it; the length is kept private.
     */
    inner class Response2(val bytes: ByteArray, val messageType: MessageType, private val length: Int)
}
