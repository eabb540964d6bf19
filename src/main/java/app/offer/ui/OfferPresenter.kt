/*
 * Loads the insurance offer and decides which child fragment shows it. loadOffers sends an
 * InsuranceOfferRequest through a Downloader built lazily with the main dispatcher and delays 5,
 * 10 and 15. onSuccess maps the offer status to a text, ask or suggestions fragment, and errors
 * become a message fragment. While an offer is PREPARING, a delayed job asks the view for a
 * refresh. That job is cancelled by a new load, by the other waiting statuses and by uninitialize.
 */
package app.offer.ui

import app.analytics.AnalyticsTracker
import android.os.Bundle
import app.auth.ProtobufResponse
import app.resources2.BasePresenter
import app.resources2.MainApplication
import app.base.StringIds
import app.insurance.InsuranceOfferRequest
import app.insurance.SimpleOffersResponse
import app.model.OfferStatus
import app.offer.OfferBaseFragment
import app.offer.OfferTextFragment
import app.ui.helpers.delayJob
import downloader.Downloader
import insurance.presenter.OcOfferAskFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import offer.OcOfferSuggestionsFragment
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.RiskVariant

class OfferPresenter(val view: OfferView) : BasePresenter,
    Downloader.Listener<InsuranceOfferRequest, SimpleOffersResponse> {

    /**
     * Holds the pending delayed refresh from the last PREPARING result, or null.
     */
    private var job: Job? = null
    private val requestManager by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .setDelays(5, 10, 15)
            .build()
    }

    fun loadOffers() {
        view.showProgress(true)
        job?.cancel()
        requestManager.sendRequest(InsuranceOfferRequest())
    }

    override fun onSuccess(request: InsuranceOfferRequest, response: SimpleOffersResponse) {
        view.showProgress(false)
        val offerFragment = with(response) {
            when (status) {
                OfferStatus.TO_EARLY,
                OfferStatus.PREPARING_FAILED,
                OfferStatus.UNKNOWN_OFFER_STATUS,
                OfferStatus.PREPARING,
                OfferStatus.OFFER_NOT_AVAILABLE -> {
                    // ask for a refresh later while the offer is still being prepared
                    if (status == OfferStatus.PREPARING) job = delayJob(15000L, Dispatchers.Main) {
                        view.requestRefresh()
                    } else job?.cancel()
                    // All five waiting statuses produce the same text fragment type, differing
                    // only in the status and resource passed in.
                    OfferTextFragment.newInstance(status.resId, getOfferTabText(), status, isPromoted(), isExtendable())
                }
                OfferStatus.CAN_PREPARE -> OcOfferAskFragment.newInstance(
                    status.resId,
                    getOfferTabText(),
                    hasRecommendation(),
                    isPromoted(),
                    isExtendable()
                )
                OfferStatus.PREPARED -> {
                    // Logs one analytics event per distinct risk combination. Each offer's
                    // variants are sorted by ascending value, only those with value 1 to 4 are
                    // kept, and their names are joined with "+". For example, variants A=3, B=1
                    // and C=7 give "B+A", and two offers with the same combination log once. The
                    // event name depends on hasRecommendation.
                    getSimpleOffers().map { it.riskVariants.sortedWith(RiskValueComparator()).filter { it.value in 1..4 }
                        .joinToString("+") { it.name } }.distinct().forEach {
                        AnalyticsTracker.logEvent(
                            MainApplication.getContext(),
                            if (hasRecommendation()) "req_offer_renew" else "req_offer_new",
                            Bundle().apply { putString("type", it) })
                    }
                    OcOfferSuggestionsFragment.newInstance(
                        status.resId,
                        getOfferTabText(),
                        getSimpleOffers(),
                        getExpiryTime(),
                        isPromoted(),
                        isExtendable()
                    )
                }
            }
        }
        view.showFragment(offerFragment)
    }

    override fun onCustomError(request: InsuranceOfferRequest, response: ProtobufResponse) {
        view.showProgress(false)
        view.showError(StringIds.offerCustomError)
    }

    override fun onNetworkFail(request: InsuranceOfferRequest) {
        view.showProgress(false)
        view.showError(StringIds.offerNetworkError)
    }

    override fun initialize() {
        requestManager.initialize()
    }

    override fun uninitialize() {
        requestManager.uninitialize()
        job?.cancel()
    }

    /**
     * Orders risk variants by ascending value for the analytics labels built in onSuccess.
     */
    class RiskValueComparator : Comparator<RiskVariant> {

        override fun compare(first: RiskVariant, second: RiskVariant): Int =
            compareValues(first.value, second.value)
    }
}
