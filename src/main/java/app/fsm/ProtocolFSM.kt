package app.fsm

import app.auth.MessageType
import app.auth.ProtobufRequest
import app.net.NetworkResponse
import network.session.ExceptionResponse

/**
 * State of the exchange with the servers, moved by every completed send: a parsed reply leaves it
 * ONLINE, an error reply (an ExceptionResponse, or a reply of another type than the request expects)
 * puts it in ERROR. It starts IDLE.
 */
class ProtocolFSM private constructor() {
    enum class State { IDLE, ONLINE, ERROR }

    @Volatile
    var state = State.IDLE
        private set

    fun onResponse(request: ProtobufRequest, response: NetworkResponse<*, *>) {
        val expected = MessageType.fromRequestClass(request.javaClass).responseClass
        state = if (response.response != null && response.response !is ExceptionResponse &&
                (expected == null || expected.isInstance(response.response))) State.ONLINE else State.ERROR
    }

    companion object {
        private val instance = ProtocolFSM()

        @JvmStatic
        fun getInstance() = instance
    }
}
