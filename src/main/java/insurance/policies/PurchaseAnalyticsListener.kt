/*
 * Once started, this sends one PolicyCancelRequest through a downloader and turns each policy in
 * the PolicyPurchaseListResponse into a "purchase" analytics event. For each policy it builds an
 * affiliation label from the renewal flag and a variant label from the risk variants. It then
 * nests a single item bundle inside the event bundle. onCreate initialises the lazily built
 * requester before sending, and onDestroy uninitialises it. Custom errors go to the empty
 * network-failure handler.
 */
package insurance.policies

import app.analytics.AnalyticsTracker
import android.os.Bundle
import app.auth.ProtobufResponse
import app.insurance.PolicyCancelRequest
import app.insurance.PolicyPurchaseListResponse
import app.resources2.MainApplication
import app.service.ServiceComponent
import downloader.Downloader

class PurchaseAnalyticsListener
    : Downloader.Listener<PolicyCancelRequest, PolicyPurchaseListResponse>, ServiceComponent {
    val requester: Downloader<PolicyCancelRequest, PolicyPurchaseListResponse> by lazy {
        Downloader.Builder<PolicyCancelRequest, PolicyPurchaseListResponse>(this)
            .setDelays(5, 10, 30, 60, 120)
            .build()
    }

    override fun onCustomError(request: PolicyCancelRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: PolicyCancelRequest) {

    }

    override fun onSuccess(request: PolicyCancelRequest, response: PolicyPurchaseListResponse) {
        response.policies.forEach {
            val affiliation =
                if (it.isRenewal) "POLISA-WZNOWIENIE"
                else "POLISA-NOWA"

            // Variants are sorted by value, kept only when the value is in 1..4, and their names
            // are joined with "+". For example, variants C=3, A=1, X=7 give "A+C"; if none are in
            // range the label is empty.
            val riskVariantLabel = it.riskVariants
                .sortedWith(compareBy { item -> item.value })
                .filter { item -> item.value in 1..4 }
                .joinToString("+") { item -> item.name }

            val itemBundle = Bundle().also { b ->
                b.putLong("item_id", it.offerId)
                // Combines both labels, for example "POLISA-NOWA: A+C".
                b.putString("item_name", "$affiliation: $riskVariantLabel")
                b.putString("item_variant", riskVariantLabel)
                b.putString("item_brand", it.vehicleBrandName)
                b.putLong("quantity", 1)
                b.putDouble("price", it.price.toDouble())
            }

            val data = Bundle().also { b ->
                b.putParcelableArrayList("items",
                    arrayListOf(itemBundle)
                )
                // The offer id is used as both item id and transaction id, and the price as both
                // item price and event value.
                b.putLong("transaction_id", it.offerId)
                b.putString("affiliation", affiliation)
                b.putDouble("value", it.price.toDouble())
            }

            AnalyticsTracker.logEvent(MainApplication.getContext(), "purchase", data)
        }
    }

    override fun onCreate() {
        requester.initialize()
        requester.sendRequest(PolicyCancelRequest())
    }

    override fun onDestroy() {
        requester.uninitialize()
    }

    override fun provideRequiredPermissionsList(): List<String> {
        return super.provideRequiredPermissionsList()
    }

}
