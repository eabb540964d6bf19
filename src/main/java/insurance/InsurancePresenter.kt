/*
 * Presenter that sends insurance offer calculation requests and routes the replies back to the
 * view. submitCalculation picks either a full calculation request or a request by agreement id,
 * then dispatches it. The base view model then calls onSuccess, onCustomError or onNetworkFail,
 * and each of these first hides the progress indicator shown at submission.
 */
package insurance

import app.analytics.AnalyticsTracker
import app.address.BuyOfferModel
import app.address.OcCheckOfferModel
import app.auth.ProtobufRequest as Message
import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.insurance.AgreementIdRequest
import app.insurance.CalculationRequest
import app.insurance.CalculationStatusUpdate
import app.insurance.StatusResponse
import app.model.CalculationStatus
import app.mvi.BaseMviViewModel
import app.resources2.MainApplication
import app.resources2.ResourceIds4

class InsurancePresenter(private val view: InsuranceView) : BaseMviViewModel<ProtobufRequest, ProtobufResponse>() {
    /**
     * Compares the model's hashCode with the hash the view kept from the last calculation. For
     * example, stored 42 and current 42 with no forced recalculation reuses the agreement, while
     * current 57, a null stored hash or a true force flag builds a new calculation. A null force
     * flag counts as not forced.
     */
    override fun submitCalculation(model: OcCheckOfferModel) {
        view.showProgress(true)
        val lastCalculationHash = view.getLastModelHash()
        val actualHash = model.hashCode()
        val message: Message
        // recalculate when the model changed since the last calculation or a recalculation is forced
        if (lastCalculationHash == null
                || lastCalculationHash != actualHash
                || view.isForceRecalculation() == true) {
            // contact must be non-null or !! throws. subjectData is null when
            // namedPersonState is null or has no insurer; any other state type throws
            // ClassCastException.
            message = CalculationRequest(
                calculationData = model.buildCalculationData(),
                contactEmailAddress = model.contact.value!!.email,
                subjectData = (model.namedPersonState.value as BuyOfferModel.InsurerHolder?)?.insurer?.let { insurerModel ->
                    model.provideSubjectData(insurerModel)
                }
            )
        } else {
            // protection must be non-null here, or !! throws.
            message = AgreementIdRequest(agreementId = model.protection.value!!.type)
        }
        dispatch(message)
    }

    override fun onCustomError(request: ProtobufRequest, response: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.sth_went_wrong)
    }

    override fun onNetworkFail(request: ProtobufRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.client_error)
    }

    /**
     * Only a StatusResponse or a CalculationStatusUpdate whose status is CALCULATION_OK logs the
     * analytics event and opens the offer summary. Any other response type or status shows the
     * generic error.
     */
    override fun onSuccess(request: ProtobufRequest, response: ProtobufResponse) {
        view.showProgress(false)
        val calculationStatus = when {
            response is StatusResponse -> response.status
            response is CalculationStatusUpdate -> response.status
            else -> null
        }
        when (calculationStatus) {
            CalculationStatus.CALCULATION_OK -> {
                AnalyticsTracker.logEvent(MainApplication.getAppContext(), "click_renew_offer_summary")
                view.openOfferSummary()
            }
            else -> view.showError(ResourceIds4.sth_went_wrong)
        }
    }

}
