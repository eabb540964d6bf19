/*
 * Drives the insurance purchase screen: it takes the filled-in offer model, sends one purchase
 * request, and turns the reply into a view action. submitCalculation stores the offer and vehicle
 * choice, shows progress and dispatches the request. The three callbacks below each clear progress
 * before anything else. A successful reply is routed by its purchase status to the agreements
 * list, the payment page, a recalculation, or an error message.
 */
package app.insurance2

import app.analytics.AnalyticsTracker
import app.address.BuyOfferModel
import app.address.OcCheckOfferModel
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.init.task.DependentInitTask
import app.insurance.PolicyPurchaseRequest
import app.insurance.PurchaseResponseBase
import app.model.PurchaseStatus
import app.mvi.BaseMviViewModel
import app.resources2.MainApplication
import app.resources2.ResourceIds4
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer

class InsurancePresenter(
        private val view: InsuranceView
) : BaseMviViewModel<ProtobufRequest, ProtobufResponse>() {

    /**
     * Only written in submitCalculation; it stays null when the model holds no offer.
     */
    private var offer: SimpleOffer? = null
    private var selectedOption: OcCheckOfferModel.VehicleData? = null
    /**
     * Writes the status trace from onSuccess under the "OcBuy" tag.
     */
    private val logger = DependentInitTask("OcBuy", "yeti-log.txt")

    /**
     * The analytics event name depends on whether the view is in renewal mode.
     */
    private fun trackBuyClick() {
        if (view.isRenewal()) {
            AnalyticsTracker.logEvent(MainApplication.getAppContext(), "click_renew_buy_offer_summary")
        } else {
            AnalyticsTracker.logEvent(MainApplication.getAppContext(), "click_buy_offer_summary")
        }
    }

    /**
     * Precondition: data must be a BuyOfferModel whose offerState and agreements values are
     * non-null OfferHolder and AgreementsHolder. Otherwise the cast or the !! throws before any
     * request is sent, and the progress already shown stays on.
     */
    override fun submitCalculation(data: OcCheckOfferModel) {
        view.showProgress(true)
        val model = data as BuyOfferModel
        offer = (data.offerState.value as BuyOfferModel.OfferHolder?)?.offer
        selectedOption = (data.vehicleData.value as OcCheckOfferModel.VehicleData?)
        // Inside with, offer resolves to the holder's own offer, not the presenter field, so
        // offerId comes straight from the model.
        with(model.offerState.value!! as BuyOfferModel.OfferHolder) {
            dispatch(PolicyPurchaseRequest(offer.offerId, data.buildPolicy(), (data.agreements.value!! as BuyOfferModel.AgreementsHolder).agreement))
        }
    }

    override fun onCustomError(request: ProtobufRequest, response: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.purchaseError)
    }

    override fun onNetworkFail(request: ProtobufRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.networkError)
    }

    override fun onSuccess(request: ProtobufRequest, response: ProtobufResponse) {
        // Progress is cleared before the status check, so every branch, including the errors,
        // leaves the spinner off.
        view.showProgress(false)
        (response as? PurchaseResponseBase)?.run {
            when (purchaseResponse.status) {
                PurchaseStatus.AGREEMENTS_REQUIRED    -> {
                    logger.log("agreement required")

                    view.showAgreements(agreements)
                }
                // Analytics and logging only run when the reply carries a non-empty gateway link;
                // an empty link falls through to the generic purchase error.
                PurchaseStatus.PAYMENT_REQUIRED -> {
                    if (purchaseResponse.paymentGatewayLink.isNotEmpty()) {
                        trackBuyClick()
                        logger.log("starting payment webView")

                        view.openPaymentPage(purchaseResponse.paymentGatewayLink)
                    } else {
                        view.showError(ResourceIds4.purchaseError)
                    }
                }
                // Logs the same buy-click event as trackBuyClick before asking the view to
                // recalculate.
                PurchaseStatus.RECALCULATION_NEEDED   -> {
                    if (view.isRenewal()) {
                        AnalyticsTracker.logEvent(MainApplication.getAppContext(), "click_renew_buy_offer_summary")
                    } else {
                        AnalyticsTracker.logEvent(MainApplication.getAppContext(), "click_buy_offer_summary")
                    }

                    logger.log("recalculation needed")
                    view.onRecalculationNeeded()
                }
                PurchaseStatus.PAYMENT_FAILED         -> {
                    logger.log("Payment failed")
                    view.showError(ResourceIds4.paymentErrorRetry)
                }
                else                                  -> {
                    logger.log("not recoginzed status: ${purchaseResponse.status}")
                    view.showError(ResourceIds4.purchaseError)
                }
            }
        } ?: view.showError(ResourceIds4.purchaseError)
    }
}
