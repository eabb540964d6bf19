/*
 * Performs one blocking request and response exchange. The request is encoded with the server
 * configuration and written to a new socket, then one message is decoded from the stream and
 * parsed by MessageFactory. The kind of socket depends on the request's newServerConf flags, and
 * the socket is closed once the exchange ends. Server error replies are stored in
 * NetworkCacheManager and returned in errorResponse with response null. IOExceptions from
 * connecting, writing or reading are not caught here, so callers must handle them.
 */
package app.net

import app.auth.ErrorResponse
import app.auth.MessageFactory
import app.auth.NetworkCacheManager
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.logger.AppLogger
import network.protocol.MessageProtocol
import unnamed.PinningTrustManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SocketTransport sends a request over a plain or TLS socket and reads the server's response.
 */
class SocketTransport<T : ProtobufRequest, R : ProtobufResponse>(private val serverConf: MessageProtocol) {
    private val tag = "KotlinNetwork"
    /**
     * Connect timeout in milliseconds: an unreachable host fails after 4 s.
     */
    private val connectTimeout = 4000
    /**
     * soTimeout for each blocking read: 300_000 ms, which is 5 minutes before a read throws
     * SocketTimeoutException.
     */
    private val readTimeout = 300_000

    fun send(request: T): NetworkResponse<T, R> {
        val encodedRequest = serverConf.encode(request)
        // The platform default trust managers come from the system key store (null KeyStore). The
        // loop keeps the last X509TrustManager found and places it after PinningTrustManager in
        // the TLS context.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        var x509TrustManager: X509TrustManager? = null
        val trustManagers = trustManagerFactory.trustManagers
        for (trustManager in trustManagers) {
            if (trustManager is X509TrustManager) {
                x509TrustManager = trustManager
            }
        }
        val mSSLContext = SSLContext.getInstance("TLS")
        mSSLContext.init(null, arrayOf<TrustManager?>(PinningTrustManager(null), x509TrustManager), SecureRandom())
        val sf = mSSLContext.socketFactory
        val socketAddress = InetSocketAddress(serverConf.host, serverConf.port)
        // Socket choice: multiplexed and enabled uses the platform default SSL factory, so the
        // context built above goes unused. Multiplexed alone uses that context. Any other case
        // opens a plain unencrypted Socket.
        val socket: Socket = when {
            request.newServerConf.multiplexed && request.newServerConf.enabled -> SSLSocketFactory.getDefault().createSocket()
            request.newServerConf.multiplexed -> sf.createSocket()
            else -> Socket()
        }
        return try {
        socket.soTimeout = readTimeout
        socket.connect(socketAddress, connectTimeout)

        when {
            socket.isConnected -> {
                val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
                val output = BufferedOutputStream(socket.getOutputStream())
                output.write(encodedRequest, 0, encodedRequest.size)
                output.flush()
                // Reads from this stream are bounded by readTimeout.
                val encodedResponse = serverConf.decode(input)
                val messageType = encodedResponse.messageType
                val messageBytes = encodedResponse.bytes
                val response = MessageFactory.parseResponse(messageType, messageBytes)
                // Error replies are cached under their message type and raw bytes before they are
                // returned.
                if (response is ErrorResponse) {
                    NetworkCacheManager.getInstance().saveMessage(messageType, messageBytes)
                }
                AppLogger.logDebug("$tag emitter.onSuccess: response ${response.javaClass.simpleName} request: ${request.javaClass.simpleName}")
                try {
                    // A server error goes into errorResponse with response null, and any other
                    // parsed message is returned as response.
                    if (response is ErrorResponse) NetworkResponse(request, null, response) else NetworkResponse(request, response as R)
                } catch (ex: ClassCastException) {
                    AppLogger.logDebug("$tag emitter.onErrorClassCast: response ${response.javaClass.simpleName} request: ${request.javaClass.simpleName}")
                    NetworkResponse(request, null, response)
                } finally {
                    socket.close()
                }
            }
            else -> NetworkResponse(request, null)
        }
        } finally {
            socket.close()
        }
    }
}
