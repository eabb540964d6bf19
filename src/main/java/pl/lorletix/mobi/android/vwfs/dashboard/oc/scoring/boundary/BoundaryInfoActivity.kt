/*
 * Explains how the scoring boundary works, choosing between a monthly and a yearly wording based
 * on the user's policy. The policy is requested in onCreate, and the presenter is initialized in
 * onStart and uninitialized in onStop. showPolicy picks the path: an expired or
 * end-date-changeable policy goes through showExpiredPolicy and showStatusError to the yearly
 * route-length text, and any other policy gets the monthly text. Both texts fill a string template
 * with phrases, then colour each phrase with the theme text colour and make it bold.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.scoring.boundary

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import app.dialog.SimpleDialogFragment
import app.model.PolicyStatus
import resources.R
import app.ui.helpers.HighlightTextHelper as HighlightHelper
import app.ui.helpers.setColorSpan
import app.ui.helpers.setTypefaceSpan
import altevel.AlteVelPresenterImpl
import altevel.PolicyPresenter
import altevel.PolicyView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimplePolicy
import time.Clock

class BoundaryInfoActivity : BaseActivity(), PolicyView {

    /**
     * Held as the PolicyPresenter interface, with AlteVelPresenterImpl as the implementation.
     */
    private val presenter: PolicyPresenter by lazy { AlteVelPresenterImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boundary_info)

        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { finish() }

        presenter.loadPolicy()
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    /**
     * Retry reloads the policy, and cancel closes the screen.
     */
    override fun showError(messageRes: Int) {
        showDialog(
            messageRes,
            { presenter.loadPolicy() },
            { finish() }
        )
    }

    // A running policy whose end date cannot be changed gets the monthly summary
    override fun showPolicy(policy: SimplePolicy) {
        // For example, a policy that ended yesterday and is not changeable meets the first
        // condition and gets the yearly text. A policy ending next month that is changeable also
        // gets it, through the second condition.
        if (policy.policyEndTime < Clock.now() || policy.endTimeChangeable) {
            showExpiredPolicy(policy)
        } else {
            showRoutesSummary()
        }
    }

    /**
     * The status is ignored, so every status error produces the same yearly summary.
     */
    override fun showStatusError(status: PolicyStatus) {
        showRoutesLengthSummary()
    }

    override fun showExpiredPolicy(policy: SimplePolicy) {
        showStatusError(PolicyStatus.UNKNOWN_POLICY_STATUS)
    }

    /**
     * Each phrase is used twice: as a template argument and as the target for the colour and bold
     * spans. This way exactly the inserted phrases are emphasised.
     */
    private fun showRoutesSummary() {
        val routesInMonth = getString(R.string.text_boundary_info_routes_in_month)
        val routesLength = getString(R.string.text_boundary_info_routes_length)
        val routesTimeLength = getString(R.string.text_boundary_info_routes_time_length)

        val trackCount = getString(R.string.text_boundary_info_monthly, routesInMonth, routesLength, routesTimeLength)

        findViewById<TextView>(R.id.boundaryInfoText).apply {
            text = HighlightHelper.highlightText(this@BoundaryInfoActivity, trackCount).apply {
                setColorSpan(routesInMonth, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))
                setColorSpan(routesLength, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))
                setColorSpan(routesTimeLength, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))

                setTypefaceSpan(routesInMonth, Typeface.BOLD)
                setTypefaceSpan(routesLength, Typeface.BOLD)
                setTypefaceSpan(routesTimeLength, Typeface.BOLD)
            }
        }
    }

    /**
     * The template receives its arguments in the order count, yearly length, length and time
     * length, and all four phrases are emphasised the same way.
     */
    private fun showRoutesLengthSummary() {
        val routesLength = getString(R.string.text_boundary_info_routes_length)
        val routesTimeLength = getString(R.string.text_boundary_info_routes_time_length)
        val routeCount = getString(R.string.text_boundary_info_routes_count)
        val routesLengthYear = getString(R.string.text_boundary_info_routes_length_year)

        val trackCount = getString(
            R.string.text_boundary_info_yearly,
            routeCount,
            routesLengthYear,
            routesLength,
            routesTimeLength
        )

        findViewById<TextView>(R.id.boundaryInfoText).apply {
            text = HighlightHelper.highlightText(this@BoundaryInfoActivity, trackCount).apply {
                setColorSpan(routesLength, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))
                setColorSpan(routesTimeLength, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))
                setColorSpan(routeCount, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))
                setColorSpan(routesLengthYear, HighlightHelper.getThemeTextColor(this@BoundaryInfoActivity))

                setTypefaceSpan(routesLength, Typeface.BOLD)
                setTypefaceSpan(routesTimeLength, Typeface.BOLD)
                setTypefaceSpan(routeCount, Typeface.BOLD)
                setTypefaceSpan(routesLengthYear, Typeface.BOLD)
            }
        }
    }

    /**
     * Negative shows cancel and runs ngtAction, while positive shows retry and runs pstAction.
     * Callers pass the positive action first.
     */
    fun showDialog(@StringRes messageRes: Int, pstAction: () -> Unit, ngtAction: () -> Unit) =
        SimpleDialogFragment.Builder().apply {
            setMessage(messageRes)

            setNegativeText(R.string.cancel)
            setNegativeAction { ngtAction() }

            setPositiveText(R.string.retry)
            setPositiveAction { pstAction() }
        }.build().showDialog(supportFragmentManager)
}
