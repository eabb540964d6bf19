/*
 * Hosts a multi-page offer form in one fragment container. The pages share state through an
 * OfferViewModel scoped to this activity. On first creation it either fills that view model from
 * intent extras and opens PreCheckOfferFragment, or opens FinancingFormFragment. The confirm card
 * calls submit on the current page, while the back button and system back call goNext on it. The
 * pages then drive this activity through its view callbacks. showDetails and showSummary swap in
 * fragments, and clearFields returns the view model's state to the caller as RESULT_OK.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.type

import app.address.BuyOfferModel
import app.address.OfferViewModel
import app.ui.addresses.PreCheckOfferFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.BaseFragment
import app.ui.base.ValidatedPage
import com.google.android.material.floatingactionbutton.FloatingActionButton
import demo.status.DemoStatusView
import app.financing.FinancingFormFragment
import app.ui.helpers.getIntentExtra
import app.ui.helpers.intentExtraLazy
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import resources.R
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.activityViewModel

class OcPeselRegonRetrieverActivity : BaseActivity(), DemoStatusView {

    companion object {
        /**
         * EXTRA_MILEAGE holds the step index that stepIndex reads. The RESULT_* keys carry the
         * view model's state back to the caller.
         */
        const val EXTRA_MILEAGE = "OcPeselRegonRetrieverActivity.EXTRA_MILEAGE"
        private const val EXTRA_FINANCING = "OcPeselRegonRetrieverActivity.EXTRA_FINANCING"
        private const val EXTRA_OWNER = "OcPeselRegonRetrieverActivity.EXTRA_OWNER"
        private const val EXTRA_INSURER = "OcPeselRegonRetrieverActivity.EXTRA_INSURER"
        private const val EXTRA_IS_OWNER = "OcPeselRegonRetrieverActivity.EXTRA_IS_OWNER"
        private const val EXTRA_IS_RENEW = "OcPeselRegonRetrieverActivity.EXTRA_IS_RENEW"

        const val RESULT_FINANCING = "OcPeselRegonRetrieverActivity.RESULT_FINANCING"
        const val RESULT_OWNER = "OcPeselRegonRetrieverActivity.RESULT_OWNER"
        const val RESULT_MILEAGE = "OcPeselRegonRetrieverActivity.RESULT_MILEAGE"
        const val RESULT_INSURER = "OcPeselRegonRetrieverActivity.RESULT_INSURER"
        const val RESULT_IS_OWNER = "OcPeselRegonRetrieverActivity.RESULT_IS_OWNER"

        /**
         * Sets only the renew flag; the step, financing and owner extras that onCreate checks are
         * not set here.
         */
        fun createIntent(context: android.content.Context, isRenew: Boolean) =
            Intent(context, OcPeselRegonRetrieverActivity::class.java).putExtra(EXTRA_IS_RENEW, isRenew)
    }

    /**
     * Starts false, and isLoading reports this value.
     */
    private var renewed = false
    private val isRenewExtra by intentExtraLazy<Boolean>(EXTRA_IS_RENEW)
    private val financingExtra by intentExtraLazy<OfferViewModel.Financing?>(EXTRA_FINANCING)
    private val ownerExtra by intentExtraLazy<OfferViewModel.OwnerAddress?>(EXTRA_OWNER)
    private val insurerExtra by intentExtraLazy<BuyOfferModel.InsurerHolder>(EXTRA_INSURER)
    private val isOwnerExtra by intentExtraLazy<Boolean?>(EXTRA_IS_OWNER)

    /**
     * Reports the renew flag from createIntent as the demo status.
     */
    override fun isDemoUser(): Boolean = isRenewExtra

    /**
     * Scoped to this activity's store, so every fragment in the container works on the same state
     * instances.
     */
    private val viewModel by activityViewModel<OfferViewModel>(lifecycleHolder = {
        ViewModelStoreHolder.fromStoreOwner(this@OcPeselRegonRetrieverActivity)
    })

    override fun getCalculationId(): Long? = null

    /**
     * Precondition: the container must hold a fragment that implements ValidatedPage, otherwise
     * the cast throws.
     */
    private fun onBack() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ValidatedPage).goNext()
    }

    private fun confirmVehicleFragment() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ValidatedPage).submit()
    }

    private val onNextClick: (View) -> Unit = { onNext ->
        confirmVehicleFragment()
    }

    private val onBackClick: (View) -> Unit = { _ ->
        onBack()
    }

    /**
     * Does not call super, so system back never finishes the activity directly; the current page
     * decides what happens.
     */
    override fun onBackPressed() {
        onBack()
    }

    override fun goBack() = onBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_oc_pesel_regon_retriever)

        // Runs only on first creation. After recreation the fragment manager restores the current
        // page, and the view model keeps its state.
        if (savedInstanceState == null) {
            val stepIndex = stepIndex
            val financing = financingExtra
            val owner = ownerExtra

            // All three values are required. For example, with step 2 and both financing and owner
            // present, the view model is filled and PreCheckOfferFragment opens. If owner is null,
            // FinancingFormFragment opens and the view model is left untouched.
            if (stepIndex != null && financing != null && owner != null) {
                viewModel.apply {
                    financingState.value = financing
                    ownerAddressState.value = owner
                    stepState.value = stepIndex
                    namedPersonState.value = insurerExtra
                    // enabledState is overwritten only when the owner-flag extra is present;
                    // otherwise it keeps its current value.
                    isOwnerExtra?.let { enabledState.value = it }
                }
                replaceFragment(PreCheckOfferFragment())
            } else{
                replaceFragment(FinancingFormFragment())
            }
        }

        findViewById<CardView>(R.id.confirmCard)
                .setOnClickListener(onNextClick)

        findViewById<ImageButton>(R.id.backButton)
                .setOnClickListener(onBackClick)
    }

    /**
     * Forwards permission answers to the page currently in the container, so the page that asked
     * can act on them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun showProgress(enable: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = enable
    }

    override fun isLoading(): Boolean = renewed

    override fun getInsuranceData(): AztecData? = null

    /**
     * Packs the current view-model values into the result and closes the screen. stepState goes
     * back under RESULT_MILEAGE, mirroring how EXTRA_MILEAGE fed it.
     */
    override fun clearFields() {
        val intent = Intent().apply {
            putExtra(RESULT_FINANCING, viewModel.financingState.value)
            putExtra(RESULT_OWNER, viewModel.ownerAddressState.value)
            putExtra(RESULT_MILEAGE, viewModel.stepState.value)
            putExtra(RESULT_INSURER, viewModel.namedPersonState.value)
            putExtra(RESULT_IS_OWNER, viewModel.enabledState.value)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A null fragment closes the screen without setting a result, so the caller sees whatever
     * result is already set, or RESULT_CANCELED if none was set.
     */
    override fun showSummary(fragment: BaseFragment?) {
        fragment
                ?.let { replaceFragment(it) }
                ?: finish()
    }

    override fun showTitle(title: Int) {
        findViewById<TextView>(R.id.titleText)
                .setText(title)
    }

    override fun showDetails(fragment: BaseFragment) {
        replaceFragment(fragment)
    }

    override fun showDataPreview(fragment: BaseFragment) = TODO("not implemented")

    override fun getFab(): FloatingActionButton? {
        return findViewById<FloatingActionButton>(R.id.fab)
    }

    override fun getScrollView(): NestedScrollView {
        return findViewById<NestedScrollView>(R.id.nestedScrollView)
    }

    override fun setErrorVisible(enabled: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = enabled
    }

    override val stepIndex: Int? get() = getIntentExtra(EXTRA_MILEAGE)

    override val refreshValue: Long? get() = null

    /**
     * Shows the refresh indicator when submit is enabled and hides it when submit is disabled.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) = showProgress(isEnabled)

    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(listener)
    }

    /**
     * Replaces the page without adding it to the back stack, so navigating back goes through
     * onBack rather than the fragment manager. commit is asynchronous, so findFragmentById can
     * still return the old page until the transaction runs.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }
}
