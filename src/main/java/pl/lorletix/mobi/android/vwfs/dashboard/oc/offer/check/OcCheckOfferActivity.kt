/*
 * Hosts a multi-step vehicle offer flow in one fragment container, switching between a form
 * fragment and a details fragment, while an activity-scoped OcCheckOfferModel holds the entered
 * data. On first creation the launch extras are copied into the view model; after recreation the
 * view model is refilled from the saved Bundle instead, and the editMode flag is carried over
 * under EDIT. The lazily built presenter is initialized in onStart and uninitialized in onStop,
 * and it calls back through the OfferFormView and OfferSummaryView methods to swap fragments, set
 * the title or finish. editMode, reported through isLoading, decides whether back and the action
 * card return to the details fragment or defer to the current page's goNext or submit. On destroy,
 * the cached vehicle tables in the local database are cleared off the main thread.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check

import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.OcCheckOfferModel
import app.address.OfferViewModel
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources2.MainApplication.Companion.getContext
import app.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui.helpers.intentExtraLazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.ProductType
import app.offer2.OfferCalculationPresenter
import app.offer2.OfferFormView
import app.offer2.OfferView as OfferPresenter
import app.offer2.OfferSummaryView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.ui.base.BaseFragment
import app.ui.base.ValidatedPage as VehicleFragmentController
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import app.ui.addresses.VehicleDetailsFragment
import app.ui.addresses.VehicleFormFragment
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.activityViewModel

/**
 * The open members let a subclass supply its own view model, presenter, product type, insurer data
 * and fragment factories while keeping this flow.
 */
open class OcCheckOfferActivity : BaseActivity(), OfferFormView, OfferSummaryView {

    companion object {
        /**
         * Intent extra keys read by the intentExtraLazy properties below; EDIT is used only in the
         * saved-state Bundle.
         */
        private const val AZTEC_DATA_EXTRA = "OcCheckOfferActivity.AZTEC_DATA_EXTRA"
        private const val OWNER = "OcCheckOfferActivity.OWNER"
        private const val INSURER_EXTRA = "OcCheckOfferActivity.INSURER_EXTRA"
        private const val FINANCING_EXTRA = "OcCheckOfferActivity.FINANCING_EXTRA"
        private const val MILEAGE_EXTRA = "OcCheckOfferActivity.MILEAGE_EXTRA"
        private const val PRODUCT_TYPE = "OcCheckOfferActivity.PRODUCT_TYPE"
        /**
         * createIntent never puts this extra, so refreshValue is null unless the caller adds it to
         * the intent separately.
         */
        private const val CURRENT_POLICY_END_DATE = "OcCheckOfferActivity.CURRENT_POLICY_END_DATE"
        private const val EDIT = "OcCheckOfferActivity.EDIT"
        /**
         * Saved-state keys shared by saveState and restoreState; each entry must be written and
         * read under the same key, because a missing or mistyped value comes back as null through
         * the safe casts.
         */
        private const val PROTECTION = "OcCheckOfferModel.protection"
        private const val VEHICLE_DATA = "OcCheckOfferModel.vehicleData"
        private const val VEHICLE_DATA_ADDITIONAL = "OcCheckOfferModel.vehicleDataAdditional"
        private const val FINANCING = "OcCheckOfferModel.financing"
        private const val OWNER_OWNER = "OcCheckOfferModel.owner_owner"
        private const val OWNER_USER = "OcCheckOfferModel.owner_user"
        private const val CO_OWNER = "OcCheckOfferModel.coOwner"
        private const val CONTACT = "OcCheckOfferModel.contact"
        private const val INSURER = "OcCheckOfferModel.insurer"

        /**
         * Each argument is stored under its own key and read back by the matching property below;
         * any argument may be null.
         */
        fun createIntent(context: android.content.Context, aztecData: AztecData?, owner: OfferViewModel.OwnerAddress?, insurer: BuyOfferModel.InsurerHolder?,
                         financing: OfferViewModel.Financing?, mileage: Int?, productType: ProductType?) =
            android.content.Intent(context, OcCheckOfferActivity::class.java)
                .putExtra(AZTEC_DATA_EXTRA, aztecData).putExtra(OWNER, owner).putExtra(INSURER_EXTRA, insurer)
                .putExtra(FINANCING_EXTRA, financing).putExtra(MILEAGE_EXTRA, mileage).putExtra(PRODUCT_TYPE, productType)
    }

    private val insuranceDataLiveData by intentExtraLazy<AztecData?>(AZTEC_DATA_EXTRA)
    private val insuranceDataExtra get() = insuranceDataLiveData

    /**
     * Set to true by showDataPreview and back to false when the details fragment is rebuilt;
     * isLoading reports it and onSaveInstanceState persists it.
     */
    private var editMode = false

    private val swipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    private val backButton get() = findViewById<ImageButton>(R.id.backButton)
    private val titleTextView get() = findViewById<TextView>(R.id.title)

    /**
     * Built on first access against this activity's store; the NONE mode has no locking, so it
     * must only be touched from the main thread.
     */
    protected open val viewModel: OcCheckOfferModel by lazy(LazyThreadSafetyMode.NONE) {
        activityViewModel(
            null,
            { ViewModelStoreHolder.fromStoreOwner(this) },
            OcCheckOfferModel::class,
            null
        )
    }
    /**
     * The presenter receives this activity as its view, so its callbacks land in the override
     * methods below.
     */
    protected open val presenter: OfferPresenter by lazy { OfferCalculationPresenter(this) }

    override fun getInsuranceData(): AztecData? {
        return insuranceDataExtra
    }

    override fun onBackPressed() {
        onBack()
    }

    override fun goBack() = onBack()

    private val ownerLiveData by intentExtraLazy<OfferViewModel.OwnerAddress?>(OWNER)
    private val owner get() = ownerLiveData

    private val productTypeLiveData by intentExtraLazy<ProductType?>(PRODUCT_TYPE)
    protected open val productType: ProductType? get() = productTypeLiveData

    private val insurerLiveData by intentExtraLazy<BuyOfferModel.InsurerHolder?>(INSURER_EXTRA)
    protected open val insurerData: BuyOfferModel.InsurerHolder? get() = insurerLiveData

    private val mileageLiveData by intentExtraLazy<Int?>(MILEAGE_EXTRA)
    private val mileage get() = mileageLiveData

    private val policyEndDateLiveData by intentExtraLazy<Long?>(CURRENT_POLICY_END_DATE)
    override val refreshValue: Long? get() = policyEndDateLiveData

    private val financingLiveData by intentExtraLazy<OfferViewModel.Financing?>(FINANCING_EXTRA)
    private val financing get() = financingLiveData

    open fun setEditMode(value: Boolean) {
        editMode = value
    }

    private fun onBackButtonClicked(view: View?) {
        onBack()
    }

    override fun showTitle(title: Int) {
        titleTextView.setText(title)
    }

    private fun onCardButtonClicked(view: View?) {
        handleFormBack()
    }

    // In edit mode a valid form returns to the details step, otherwise the current form is submitted.
    private fun handleFormBack() {
        // The cast fails if the container is empty or holds a fragment that is not a
        // VehicleFragmentController.
        val fragment: VehicleFragmentController =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as VehicleFragmentController
        // In edit mode a failed validation leaves the preview on screen and editMode unchanged.
        if (isLoading()) {
            if (fragment.validateForm()) {
                setEditMode(false)
                replaceFragment(createSecondFragment())
            }
        } else {
            fragment.submit()
        }
    }

    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefreshLayout.setOnRefreshListener(listener)
    }

    override fun setErrorVisible(visible: Boolean) {
        // The error flag is mapped onto whether the pull-to-refresh gesture is enabled.
        swipeRefreshLayout.isEnabled = visible
    }

    override fun getFab(): FloatingActionButton {
        return findViewById(R.id.fab)
    }

    override fun isLoading(): Boolean
        {
            return editMode
        }

    override fun getScrollView(): NestedScrollView {
        return findViewById(R.id.nestedScrollView)
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // The submit flag drives the refresh spinner of swipeRefreshLayout.
        swipeRefreshLayout.isRefreshing = enabled
    }

    /**
     * The step index is the mileage extra, so it is null when createIntent received a null
     * mileage.
     */
    override val stepIndex: Int? get() = mileage

    /**
     * This flow has no stored calculation, so the presenter always gets null here.
     */
    override fun getCalculationId(): Long? = null

    override fun clearFields() {
        // Clearing fields hands the whole view model to the presenter's submitCalculation.
        presenter.submitCalculation(viewModel)
    }

    override fun showDetails(fragment: BaseFragment) {
        replaceFragment(fragment)
    }

    override fun showSummary(fragment: BaseFragment?) {
        // A null fragment ends the activity instead of showing a summary.
        fragment?.let { replaceFragment(it) } ?: finish()
    }

    override fun openOfferSummary() {
        // RESULT_OK tells the launching screen that the summary step was reached.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showDataPreview(fragment: BaseFragment) {
        // Edit mode is set before the swap so that back and the action card later lead to a fresh
        // details fragment.
        setEditMode(true)
        replaceFragment(fragment)
    }

    private fun onBack() {
        // In edit mode back leaves the preview for a new details fragment; otherwise the current
        // page decides through goNext, and onBack itself never calls finish.
        if (isLoading()) {
            setEditMode(false)
            replaceFragment(createSecondFragment())
        } else {
            val fragment: VehicleFragmentController =
                supportFragmentManager.findFragmentById(R.id.fragmentContainer) as VehicleFragmentController
            fragment.goNext()
        }
    }

    protected open fun observeData() {
        // Runs only on first creation, so after recreation the restored state is not overwritten
        // by the launch extras.
        viewModel.financingState.value = financing
        viewModel.ownerAddressState.value = owner
        viewModel.insuranceOption.value = productType
        viewModel.namedPersonState.value = insurerData
    }

    protected open fun restoreState(savedInstanceState: Bundle?) {
        // Even when a key is missing the wrappers are still built, for example no CO_OWNER entry
        // yields a CoOwnerAddress holding null rather than a null value.
        savedInstanceState?.let {
            viewModel.protection.value =
                savedInstanceState.getSerializable(PROTECTION) as? OcCheckOfferModel.Protection
            viewModel.vehicleData.value =
                savedInstanceState.getSerializable(VEHICLE_DATA) as? OcCheckOfferModel.VehicleData
            viewModel.vehicleDataAdditional.value =
                savedInstanceState.getSerializable(VEHICLE_DATA_ADDITIONAL) as? OcCheckOfferModel.VehicleDataAdditional
            viewModel.financingState.value = savedInstanceState.getSerializable(FINANCING) as? OfferViewModel.Financing
            viewModel.ownerAddressState.value =
                OfferViewModel.OwnerAddress(
                    savedInstanceState.getSerializable(OWNER_OWNER) as? AddressModel,
                    savedInstanceState.getSerializable(OWNER_USER) as? AddressModel
                )
            viewModel.coOwnerAddress.value =
                OcCheckOfferModel.CoOwnerAddress(savedInstanceState.getSerializable(CO_OWNER) as? AddressModel)
            viewModel.contact.value =
                savedInstanceState.getSerializable(CONTACT) as? OcCheckOfferModel.Contact
            viewModel.namedPersonState.value =
                BuyOfferModel.InsurerHolder(savedInstanceState.getSerializable(INSURER) as? AddressModel)
        }
    }

    protected open fun saveState(outState: Bundle) {
        // Addresses are saved unwrapped and rewrapped by restoreState; null values are stored as
        // null.
        outState.putSerializable(PROTECTION, viewModel.protection.value)
        outState.putSerializable(VEHICLE_DATA, viewModel.vehicleData.value)
        outState.putSerializable(VEHICLE_DATA_ADDITIONAL, viewModel.vehicleDataAdditional.value)
        outState.putSerializable(FINANCING, viewModel.financingState.value)
        outState.putSerializable(OWNER_OWNER, viewModel.ownerAddressState.value?.residence)
        outState.putSerializable(OWNER_USER, viewModel.ownerAddressState.value?.correspondence)
        outState.putSerializable(CO_OWNER, viewModel.coOwnerAddress.value?.address)
        outState.putSerializable(CONTACT, viewModel.contact.value)
        outState.putSerializable(INSURER, viewModel.namedPersonState.value?.insurer)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to whichever fragment is in the container, and does nothing if it is
        // empty.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved next to the model so onCreate can tell whether a preview was open.
        outState.putBoolean(EDIT, isLoading())
        saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with uninitialize in onStop, so the presenter only works while the activity is
        // visible.
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_check_offer)
        // A fresh launch has no Bundle and starts outside edit mode.
        setEditMode(savedInstanceState?.getBoolean(EDIT) ?: false)
        // Only a fresh start seeds from extras and adds the first fragment; after recreation the
        // fragment manager brings back the shown fragment and only the view model is refilled.
        if (savedInstanceState == null) {
            observeData()
            replaceFragment(createFirstFragment())
        } else {
            restoreState(savedInstanceState)
        }
        backButton.setOnClickListener { onBackButtonClicked(it) }
        val cardView = findViewById<CardView>(R.id.actionButton)
        cardView.setOnClickListener { onCardButtonClicked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the cached vehicle data in the background.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // The coroutine runs on the IO dispatcher under its own Job, so it is not cancelled
            // with the activity and takes its context from the application companion.
            val dao = EtxDatabase.getInstance(getContext()).vehicleDataDao()
            dao.deleteAllMakes()
            dao.deleteAllModlevones()
            dao.deleteAllModels()
            dao.deleteAllTypes()
        }
    }

    fun replaceFragment(fragment: Fragment) {
        // commit is asynchronous, so right after this call findFragmentById may still return the
        // previous fragment.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * The first page shown on a fresh start.
     */
    open fun createFirstFragment(): BaseFragment {
        return VehicleFormFragment()
    }

    /**
     * Target when leaving edit mode; a new instance is built on each call.
     */
    protected open fun createSecondFragment(): BaseFragment {
        return VehicleDetailsFragment()
    }
}
