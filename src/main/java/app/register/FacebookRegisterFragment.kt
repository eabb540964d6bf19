/*
 * Logs click_fb_register, then runs BaseRegisterFragment's flow, which skips its e-mail event for
 * this class.
 */
package app.register

import app.analytics.AnalyticsTracker

class FacebookRegisterFragment : BaseRegisterFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestRegistration() {
        AnalyticsTracker.logEvent(requireContext(), "click_fb_register")
        super.requestRegistration()
    }
}
