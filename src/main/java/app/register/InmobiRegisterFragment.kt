/*
 * Variant of BaseRegisterFragment that swaps in the primary and secondary statement lists and logs
 * click_inmobi_one_register before the shared flow, which skips the e-mail event for this class.
 */
package app.register

import app.analytics.AnalyticsTracker
import app.consent.StatementGroups
import consent.statements.ConsentStatement

class InmobiRegisterFragment : BaseRegisterFragment() {

    override fun getRequiredGroups(): List<ConsentStatement> = StatementGroups.secondaryStatements

    override fun getGroups(): List<ConsentStatement> = StatementGroups.primaryStatements

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestRegistration() {
        AnalyticsTracker.logEvent(requireContext(), "click_inmobi_one_register")
        super.requestRegistration()
    }
}
