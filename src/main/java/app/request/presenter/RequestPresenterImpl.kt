/*
 * Sends a ProfileRequest through a Downloader and turns its listener callbacks into view updates.
 * load shows progress and then sends the request. Each callback hides progress and then shows
 * something. A custom error or a network failure shows its own error message. A success shows
 * results or no results, depending on the response's success flag. initialize and uninitialize
 * forward to the downloader.
 */
package app.request.presenter

import app.auth.ProtobufResponse
import app.resources2.ResourceIds4
import barcode.ProfileRequest
import barcode.SuccessResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class RequestPresenterImpl(
	private val view: RequestView
) : RequestPresenter,
	Downloader.Listener<ProfileRequest, SuccessResponse> {

	/**
	 * Built on first access by load, initialize or uninitialize, whichever runs first, with this
	 * presenter as its listener.
	 */
	private val processor: Downloader<ProfileRequest, SuccessResponse> by lazy {
		Downloader.Builder(this)
			.setDispatcher(Dispatchers.Main)
			.build()
	}

	override fun load() {
		view.showProgress(true)
		processor.sendRequest(
			ProfileRequest()
		)
	}

	override fun onCustomError(request: ProfileRequest, response: ProtobufResponse) {
		view.showProgress(false)
		view.showError(ResourceIds4.customErrorMessage)
	}

	override fun onNetworkFail(request: ProfileRequest) {
		view.showProgress(false)
		view.showError(ResourceIds4.networkErrorMessage)
	}

	override fun onSuccess(
		request: ProfileRequest,
		response: SuccessResponse
	) {
		view.showProgress(false)
		if (response.success) {
			view.showResults()
		} else {
			view.showNoResults()
		}
	}

	override fun initialize() {
		processor.initialize()
	}

	override fun uninitialize() {
		processor.uninitialize()
	}

}
