/*
 * Once started, this sends one request for policies filtered as VALID through a downloader. On
 * success it reports two things to analytics: whether any returned policy has a non-blank number,
 * and one event for each returned policy. onCreate initialises the lazily built requester before
 * it sends, and onDestroy uninitialises it. Custom errors are passed to the network-failure
 * handler, which does nothing.
 */
package insurance.policies

import app.analytics.AnalyticsTracker
import app.auth.ProtobufResponse
import app.resources2.MainApplication
import app.service.ServiceComponent
import downloader.Downloader

class PolicyCountAnalytics : Downloader.Listener<PolicyRequest, PolicyResponse>, ServiceComponent {
    /**
     * Built on first access, which is normally the first onCreate; the listed delays are handed to
     * the builder.
     */
    val requester: Downloader<PolicyRequest, PolicyResponse> by lazy {
        Downloader.Builder<PolicyRequest, PolicyResponse>(this)
                .setDelays(5, 10, 30, 60, 120)
                .build()
    }

    override fun onCustomError(request: PolicyRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: PolicyRequest) {

    }

    override fun onSuccess(request: PolicyRequest, response: PolicyResponse) {
        // No filtering happens here; the count covers every policy in the response.
        val validPoliciesCount = response.policies.size
        val hasPolicyNumbers = response.policies.any { !it.policyNumber.isBlank() }

        // Log information about potential/real client
        if (hasPolicyNumbers) {
            AnalyticsTracker.logEvent(MainApplication.getContext(), "user_inmobi2")
        } else {
            AnalyticsTracker.logEvent(MainApplication.getContext(), "user_potential_client")
        }

        // Log count of valid policies
        (0 until validPoliciesCount).forEach {
            AnalyticsTracker.logEvent(MainApplication.getContext(), "policies_active")
        }
    }

    override fun onCreate() {
        requester.initialize()
        requester.sendRequest(PolicyRequest(PolicyStatusFilter.VALID))
    }

    override fun onDestroy() {
        requester.uninitialize()
    }

    override fun provideRequiredPermissionsList(): List<String> {
        return super.provideRequiredPermissionsList()
    }
}
