/*
 * Drives a KeyView through one key request: loading turns on before a LogoutRequest is sent. It
 * turns off on either result, and then the key or a failure is shown.
 */
package app.vehicle

import barcode.LogoutRequest

class KeyPresenter(private val view: KeyView) : KeyComponent, KeyRequester.Callback {

    /**
     * The handler is built lazily with this presenter as its callback.
     */
    private val requester: KeyRequester by lazy { KeyRequestHandler(this) }

    override fun requestKey() {
        view.setLoading(true)
        requester.sendRequest(LogoutRequest())
    }

    override fun onKeyReceived(key: String) {
        view.setLoading(false)
        view.showKey(key)
    }

    override fun onKeyFailure() {
        view.setLoading(false)
        view.showFailure()
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}
