/*
 * Base for offer views backed by a Downloader. The Downloader is built on first use with this
 * object as its listener, the Main dispatcher and three response classes registered. dispatch
 * sends requests to it, and initialize and uninitialize delegate to it, so subclasses supply the
 * listener callbacks.
 */
package app.mvi

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.insurance.AgreementsResponse
import app.insurance.CalculationStatusUpdate
import app.insurance.StatusResponse
import app.offer2.OfferView
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

abstract class BaseMviViewModel<T : ProtobufRequest, K : ProtobufResponse> : OfferView, Downloader.Listener<T, K> {

    protected val store: Downloader<T, K> by lazy {
        Downloader.Builder<T, K>(this)
            .setDispatcher(Dispatchers.Main)
            .addResponseClasses(
                CalculationStatusUpdate::class.java,
                StatusResponse::class.java,
                AgreementsResponse::class.java
            )
            .build()
    }

    fun dispatch(request: T) {
        store.sendRequest(request)
    }

    override fun initialize() = store.initialize()

    override fun uninitialize() = store.uninitialize()
}
