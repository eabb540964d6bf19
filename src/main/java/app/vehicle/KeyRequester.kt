/*
 * Request methods and result callback shared by the key presenter and its handler.
 */
package app.vehicle

import app.auth.ProtobufRequest

interface KeyRequester {
    fun initialize()
    fun sendRequest(request: ProtobufRequest)
    fun uninitialize()

    interface Callback {
        fun onKeyReceived(key: String)
        fun onKeyFailure()
    }
}
