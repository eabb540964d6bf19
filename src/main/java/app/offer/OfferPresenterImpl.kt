/*
 * Sends a product request through a Downloader and turns the outcome into view calls. A progress
 * dialog wraps the request, and the result is an error, an error with a follow-up action, or
 * moving on. initialize must run before loadOffer, and uninitialize pairs with it.
 */
package app.offer

import app.auth.ProtobufResponse
import app.insurance.CalculationStatusResponse
import app.insurance.ProductRequest
import app.model.CalculationStatus
import app.resources2.R
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class OfferPresenterImpl(val view: OfferView) : OfferPresenter, Downloader.Listener<ProductRequest, CalculationStatusResponse> {
	/**
	 * Built on first use, with this presenter as its listener and the main dispatcher set.
	 */
	private val requestHandler: Lazy<Downloader<ProductRequest, CalculationStatusResponse>> = lazy { Downloader.Builder(this).setDispatcher(Dispatchers.Main).build() }

	private fun getRequestHandler(): Downloader<ProductRequest, CalculationStatusResponse> = requestHandler.value

	override fun initialize() {
		getRequestHandler().initialize()
	}

	override fun uninitialize() {
		getRequestHandler().uninitialize()
	}

	override fun loadOffer() {
		view.showProgress(true)
		getRequestHandler().sendRequest(ProductRequest())

	}

	override fun onSuccess(request: ProductRequest, response: CalculationStatusResponse) {
		view.showProgress(false)
		// Only an unknown status is a plain error. A failed calculation still moves on once OK is
		// tapped, and every other status moves on at once.
		when (response.getCalculationStatus()) {
			CalculationStatus.UNKNOWN_CALCULATION_STATUS -> {
				view.showError(R.string.text_offer_error)
			}
			CalculationStatus.CALCULATION_FAILED -> {
				view.showErrorWithAction(R.string.text_calculation_failed) {
					view.navigateNext()
				}
			}
			else -> {
				view.navigateNext()
			}
		}
	}

	override fun onNetworkFail(request: ProductRequest) {
		view.showProgress(false)
		view.showError(R.string.text_network_error)
	}

	/**
	 * Server-reported errors share the generic offer error text with the unknown status.
	 */
	override fun onCustomError(request: ProductRequest, response: ProtobufResponse) {
		view.showProgress(false)
		view.showError(R.string.text_offer_error)

	}
}
