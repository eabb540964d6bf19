package sntp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import org.koin.core.context.GlobalContext

/**
 * One SNTP server (RFC 4330). The host is resolved on construction, so an unknown host throws
 * UnknownHostException there; each getLocalOffset call makes one request. The setting sntp_server
 * ("host:port"), when set, names where the time servers are reached (here: a stand-in on loopback).
 */
class SntpClient(private val host: String, private val timeoutMs: Int, port: Int = 123) {
    private val server = GlobalContext.getOrNull()?.getProperty<String>("sntp_server")?.takeIf { it.isNotBlank() }?.split(":")
    private val address: InetAddress = InetAddress.getByName(server?.get(0) ?: host)
    private val port: Int = server?.get(1)?.toInt() ?: port

    fun getHost(): String = host

    /**
     * Seconds to add to the local clock to get the server's time.
     */
    fun getLocalOffset(): Double {
        DatagramSocket().use { socket ->
            socket.soTimeout = timeoutMs
            val buffer = ByteArray(48)
            buffer[0] = 0x1B // LI 0, version 3, mode 3 (client)
            val originate = now()
            writeTimestamp(buffer, 40, originate)
            socket.send(DatagramPacket(buffer, buffer.size, address, port))
            val response = DatagramPacket(ByteArray(48), 48)
            socket.receive(response)
            val destination = now()
            val data = response.data
            val receive = readTimestamp(data, 32)
            val transmit = readTimestamp(data, 40)
            return ((receive - originate) + (transmit - destination)) / 2.0
        }
    }

    private fun now(): Double = System.currentTimeMillis() / 1000.0 + OFFSET_1900_TO_1970

    private fun readTimestamp(data: ByteArray, offset: Int): Double {
        var seconds = 0L
        var fraction = 0L
        for (i in 0..3) seconds = (seconds shl 8) or (data[offset + i].toLong() and 0xFF)
        for (i in 4..7) fraction = (fraction shl 8) or (data[offset + i].toLong() and 0xFF)
        return seconds + fraction / 4294967296.0
    }

    private fun writeTimestamp(data: ByteArray, offset: Int, time: Double) {
        val seconds = time.toLong()
        val fraction = ((time - seconds) * 4294967296.0).toLong()
        for (i in 0..3) data[offset + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0..3) data[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }

    private companion object {
        const val OFFSET_1900_TO_1970 = 2208988800.0
    }
}
