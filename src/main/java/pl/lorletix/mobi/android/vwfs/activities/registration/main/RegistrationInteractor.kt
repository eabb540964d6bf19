/*
 * Adapts a Downloader to the registration Interactor contract: sendRequest hands requests to the
 * downloader, and the downloader's listener callbacks come back here and are relayed to the single
 * Callback given at construction. Both failure paths, network failure and a custom error response,
 * collapse into callback.onFail, so the request and error details are not passed on. The
 * downloader is built lazily with the Main dispatcher and must be initialized before requests are
 * sent.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.main

import app.account.network.EmailRegistrationHandler
import app.account.network.EmailRegistrationHandlerV2
import app.account.network.FacebookRegistrationHandler
import app.account.network.PhoneRegistrationHandler
import app.account.network.PhoneRegistrationHandlerV2
import app.account.network.RegistrationHandlerBase
import app.account.network.RegistrationHandlerFallback
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class RegistrationInteractor(val callback: RegistrationContract.Interactor.Callback) : RegistrationContract.Interactor, Downloader.Listener<ProtobufRequest, RegistrationHandlerBase> {

	/**
	 * This is built on first access, normally from initialize. The tag is this class's simple
	 * name, and the six handler classes are registered as the response types for
	 * RegistrationHandlerBase results.
	 */
	private val downloader: Downloader<ProtobufRequest, RegistrationHandlerBase> by lazy {
		Downloader.Builder(this)
				.setTag(this::class.java.simpleName)
				.setDispatcher(Dispatchers.Main)
					.addResponseClasses(
						PhoneRegistrationHandler::class.java,
						PhoneRegistrationHandlerV2::class.java,
						RegistrationHandlerFallback::class.java,
						EmailRegistrationHandler::class.java,
						EmailRegistrationHandlerV2::class.java,
						FacebookRegistrationHandler::class.java
                    )
				.build()
	}

	/**
	 * Must run before sendRequest; paired with uninitialize.
	 */
	override fun initialize() {
		downloader.initialize()
	}

	/**
	 * The error response is dropped here; the callback only learns that the request failed.
	 */
	override fun onCustomError(request: ProtobufRequest, error: ProtobufResponse) {
		callback.onFail()
	}

	override fun onNetworkFail(request: ProtobufRequest) {
		callback.onFail()
	}

	override fun sendRequest(request: ProtobufRequest) {
		downloader.sendRequest(request)
	}

	override fun uninitialize() {
		downloader.uninitialize()
	}

	/**
	 * The parsed handler is passed through unchanged, together with the request that produced it.
	 */
	override fun onSuccess(request: ProtobufRequest, response: RegistrationHandlerBase) {
		callback.onSuccess(request, response)
	}

}
