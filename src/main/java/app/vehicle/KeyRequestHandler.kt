/*
 * Wraps a Downloader for key requests. Every failure, custom or network, reaches the callback as
 * onKeyFailure. A success passes the response's aztecReaderPass as the key. The Downloader is
 * created lazily, tagged with the class's simple name, dispatched on Main and given delays.
 */
package app.vehicle

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import barcode.AztecPassHandler
import barcode.LogoutRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class KeyRequestHandler(private val callback: KeyRequester.Callback) : 
        KeyRequester, Downloader.Listener<LogoutRequest, AztecPassHandler> {

    private val requester: Downloader<LogoutRequest, AztecPassHandler> by lazy { Downloader.Builder(this)
            .setTag(javaClass.simpleName)
            .setDispatcher(Dispatchers.Main)
            .setDelays(5, 10, 15)
            .build()
    }

    override fun onCustomError(request: LogoutRequest, response: ProtobufResponse) {
        // Custom errors reuse the network path, so the callback cannot tell the two apart.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: LogoutRequest) {
        callback.onKeyFailure()
    }

    override fun onSuccess(request: LogoutRequest, response: AztecPassHandler) {
        callback.onKeyReceived(response.aztecReaderPass)
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun sendRequest(request: ProtobufRequest) {
        requester.sendRequest(request)
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}
