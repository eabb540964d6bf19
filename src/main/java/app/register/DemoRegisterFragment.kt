/*
 * Registration screen for the demo path, with a basic header and a back text that closes the
 * activity. It uses primaryStatements as its statement list, with secondaryStatements required,
 * and logs click_demo_register before handing registration to StatementsFragment. After the base
 * handling of a permissions result, it always shows an error, and picks the specific demo message
 * only for DEMO_ALREADY_USED.
 */
package app.register

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.consent.StatementGroups
import app.model.RegistrationStatus
import app.resources2.R
import consent.statements.ConsentStatement

class DemoRegisterFragment : StatementsFragment() {

    override fun getTitleResId(): Int = R.string.register_demo_title_text

    override fun getHeaderLayoutRes(): Int? = R.layout.fragment_header_basic

    override fun getFooterLayoutRes(): Int? = null

    override fun getRequiredGroups(): List<ConsentStatement> = StatementGroups.secondaryStatements

    override fun getGroups(): List<ConsentStatement> = StatementGroups.primaryStatements

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaving the demo registration closes the hosting activity
        view.findViewById<TextView>(R.id.back_text).setOnClickListener { activity?.finish() }
    }

    /**
     * Super runs first, so the base handling finishes before the message is chosen; when
     * controller is null, the safe calls show nothing.
     */
    override fun onPermissionsResult(status: RegistrationStatus, statements: IntArray) {
        super.onPermissionsResult(status, statements)
        when (status) {
            RegistrationStatus.DEMO_ALREADY_USED -> {
                controller?.showError(R.string.register_demo_error_text)
            }
            else -> controller?.showError(R.string.register_registration_process_error)
        }
    }

    override fun requestRegistration() {
        AnalyticsTracker.logEvent(requireContext(), "click_demo_register")
        super.requestRegistration()
    }
}
