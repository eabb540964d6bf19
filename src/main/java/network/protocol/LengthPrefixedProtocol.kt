/*
 * Replaces MessageProtocol's framing with the type header first, then a 4-byte body length, then
 * the protobuf body. encode records the request's MessageType in requestMessageType, and decode
 * passes it to readMessageType, so each decode should follow the encode of its request. Unlike the
 * base class, the length counts only the body and not any header.
 */
package network.protocol

import app.auth.MessageType
import app.auth.ProtobufRequest
import app.logger.AppLogger
import com.google.protobuf.nano.MessageNano
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

abstract class LengthPrefixedProtocol : MessageProtocol() {
    @Throws(IOException::class)
    override fun encode(request: ProtobufRequest): ByteArray {
        val protoMessage = request.buildMessage()

        val requestHeaderSize = typeSize + prefixSize + extraLength

        requestMessageType = MessageType.fromRequestClass(request::class.java)

        val protobufMessage = MessageNano.toByteArray(protoMessage)

        requestMessageType?.run {
            val os = ByteArrayOutputStream()
            val dos = DataOutputStream(os)

            writeMessageType(dos, this)
            // The length excludes the type header; for example, a 30-byte body writes 30.
            dos.writeInt(protobufMessage.size)

            dos.write(protobufMessage)

            dos.flush()
            dos.close()

            return os.toByteArray()
        } ?: throw IOException("RequestMessage -> Null")
    }

    @Throws(IOException::class)
    override fun decode(dataInputStream: DataInputStream): Response2 {
        val responseMessageType = readMessageType(dataInputStream, requestMessageType)

        // Read after the type header, because the type comes first on the wire in this framing.
        val responseSizeWithoutHeaders = dataInputStream.readInt()

        if (responseMessageType == MessageType.UNKNOWN) {
            dataInputStream.close()
            throw IOException("Unknown Message Type")
        } else if (responseSizeWithoutHeaders in 1..1048575) { /// 1024*1024 = 1MB
            val dest = ByteArray(responseSizeWithoutHeaders)

            dataInputStream.readFully(dest)
            return Response2(dest, responseMessageType, responseSizeWithoutHeaders)
        } else {
            AppLogger.logDebug("KotlinNetwork  response emptyBody: $responseMessageType")

            return Response2(ByteArray(0), responseMessageType, responseSizeWithoutHeaders)
        }
    }
}
