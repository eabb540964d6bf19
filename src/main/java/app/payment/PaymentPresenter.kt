/*
 * Polls the policy purchase status and turns each answer into one view action. loadPaymentStatus
 * starts a timerJob whose block sends a PolicyDetailsRequest through a lazily built Downloader.
 * The Downloader reports back through onSuccess, onCustomError or onNetworkFail. Gateway and offer
 * states leave the job running, while errors and unknown states cancel it, so loadPaymentStatus
 * must be called again to resume.
 */
package app.payment

import app.auth.ProtobufResponse
import app.insurance.PolicyDetailsRequest
import app.insurance.PurchaseResponseData
import app.model.PurchaseStatus
import app.resources2.R
import app.ui.helpers.timerJob
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PaymentPresenter(private val view: PaymentView) : PaymentController, Downloader.Listener<PolicyDetailsRequest, PurchaseResponseData>
{
   private val requestClient: Downloader<PolicyDetailsRequest, PurchaseResponseData> by lazy {
      Downloader.Builder<PolicyDetailsRequest, PurchaseResponseData>(this)
         .setDispatcher(Dispatchers.Main)
         .build()
   }

   override fun onCustomError(request: PolicyDetailsRequest, response: ProtobufResponse)
   {
      view.showProgress(false)
      view.showError(R.string.payments_common_error_message)
      // Cancelling stops further polls, so a failing status does not call showError again on each
      // tick.
      loadJob?.cancel()
   }

   override fun onNetworkFail(request: PolicyDetailsRequest)
   {
      view.showProgress(false)
      view.showError(R.string.payments_network_error_message)
      loadJob?.cancel()
   }

   override fun initialize()
   {
      requestClient.initialize()
   }

   override fun onSuccess(request: PolicyDetailsRequest, response: PurchaseResponseData)
   {
      view.showProgress(false)

      val purchaseStatus = response.purchaseResponse.status
      // For example, PAYMENT_PENDING leads to the gateway, PAYMENT_SUCCESS to offers, and any
      // unlisted status to an error.
      when(purchaseStatus)
      {
         PurchaseStatus.PAYMENT_REQUIRED,
         PurchaseStatus.PAYMENT_PENDING,
         PurchaseStatus.PAYMENT_FAILED ->
         {
            // Polling goes on after this, so a later PAYMENT_SUCCESS can switch the view to
            // offers.
            view.openPaymentGateway(response.purchaseResponse.paymentGatewayLink)
         }
         PurchaseStatus.OFFER_REQUIRED,
         PurchaseStatus.PAYMENT_SUCCESS ->
         {
            view.showOffers()
         }
         else ->
         {
            // Any status not listed above is treated as an error and ends polling.
            view.showError(R.string.payments_common_error_message)
            loadJob?.cancel()
         }
      }
   }

   override fun uninitialize()
   {
      requestClient.uninitialize()
      loadJob?.cancel()
   }

   private var loadJob: Job? = null
   override fun loadPaymentStatus()
   {
      // Progress is turned on only once per load start, while every answer turns it off; later
      // polls do not show it again.
      view.showProgress(true)
      // The job is kept so uninitialize can cancel it; a load started again (retry) replaces the
      // one polling before, which would otherwise poll on unseen after uninitialize.
      loadJob?.cancel()
      loadJob = timerJob {
         requestClient.sendRequest(PolicyDetailsRequest())
      }
   }
}
