/*
 * Sends protobuf requests through a new SocketTransport built from each request's newServerConf,
 * and wraps the outcome in a NetworkResponse. Request classes registered with ClassEnablement take
 * a path that allows one send per class at a time, and all other classes go straight to the
 * network. A successful send posts a ReconnectEvent. An IOException becomes a NetworkResponse with
 * a null response instead of being thrown.
 */
package app.net

import app.auth.ClassEnablement
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.fsm.ProtocolFSM
import eventbus.EventBus2
import java.io.IOException

class NetworkClient<T : ProtobufRequest, R : ProtobufResponse> {
    /**
     * Returns null only from the registered path, when a send for that class is already in
     * progress.
     */
    fun execute(request: T): NetworkResponse<T, R>? {
        return when {
            ClassEnablement.getInstance().isRegistered(request.javaClass) -> executeCached(request)
            else -> executeNetwork(request)
        }
    }

    fun executeNetwork(request: T): NetworkResponse<T, R> {
        val socketTransport = SocketTransport<T, R>(request.newServerConf)
        return try {
            val response = socketTransport.send(request)
            // Only this path passes the response to ProtocolFSM, and executeCached skips that
            // step. ReconnectEvent is posted only after send returns without throwing.
            ProtocolFSM.getInstance().onResponse(request, response)
            EventBus2.post(ReconnectEvent(), false)
            response
        } catch (ex: IOException) {
            NetworkResponse(request, null)
        }
    }

    /**
     * Only one request per registered class can be in flight. The class is disabled while sending
     * and re-enabled once the send ends, however it ends. While it is disabled, this returns null.
     */
    fun executeCached(request: T): NetworkResponse<T, R>? {
        val requestClass = request.javaClass
        return when {
            !ClassEnablement.getInstance().isEnabled(requestClass) -> null
            else -> {
                val socketTransport = SocketTransport<T, R>(request.newServerConf)
                ClassEnablement.getInstance().setEnabled(requestClass, false)
                try {
                    val response = socketTransport.send(request)
                    EventBus2.post(ReconnectEvent(), false)
                    response
                } catch (ex: IOException) {
                    NetworkResponse(request, null)
                } finally {
                    ClassEnablement.getInstance().setEnabled(requestClass, true)
                }
            }
        }
    }
}
