/*
 * Runs an offer calculation request and shows its result on an OfferSummaryView. submitCalculation
 * shows progress and dispatches a request built from the model. Each result callback first hides
 * progress. A network failure, a custom error or any status other than CALCULATION_OK shows an
 * error message. A CALCULATION_OK status logs an analytics event and opens the summary.
 */
package app.offer2

import app.address.BuyOfferModel
import app.address.OcCheckOfferModel
import app.analytics.AnalyticsTracker
import app.auth.ProtobufResponse
import app.insurance.CalculationRequest
import app.insurance.CalculationStatusUpdate
import app.model.CalculationStatus
import app.mvi.BaseMviViewModel
import app.resources2.MainApplication
import app.resources2.ResourceIds4

open class OfferCalculationPresenter(
    private val view: OfferSummaryView
) : BaseMviViewModel<CalculationRequest, CalculationStatusUpdate>() {

    override fun submitCalculation(model: OcCheckOfferModel) {
        view.showProgress(true)
        // The contact must hold an OcCheckOfferModel.Contact, or the !! or the cast throws before
        // dispatch while progress is already showing. The subject data is null when no insurer
        // holder or insurer is set.
        dispatch(
            CalculationRequest(
                model.buildCalculationData(),
                (model.contact.value!! as OcCheckOfferModel.Contact).email,
                (model.namedPersonState.value as BuyOfferModel.InsurerHolder?)?.insurer
                    ?.let { model.provideSubjectData(it) }
            )
        )
    }

    override fun onCustomError(
        request: CalculationRequest,
        response: ProtobufResponse
    ) {
        view.showProgress(false)
        view.showError(ResourceIds4.calculationError)
    }

    override fun onNetworkFail(request: CalculationRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.networkError)
    }

    override fun onSuccess(
        request: CalculationRequest,
        response: CalculationStatusUpdate
    ) {
        view.showProgress(false)
        // Every status other than CALCULATION_OK shows the same calculation error that
        // onCustomError shows.
        when (response.status) {
            CalculationStatus.CALCULATION_OK -> {
                AnalyticsTracker.logEvent(
                    MainApplication.getContext(),
                    "click_offer_summary"
                )
                view.openOfferSummary()
            }
            else -> {
                view.showError(ResourceIds4.calculationError)
            }
        }
    }
}
