/*
 * Drives a vehicle-details form page in which the user picks a vehicle type and then walks a
 * four-level cascade of spinners (brand, group model, model and version), along with registration
 * number, VIN and first-registration date. Each showX callback receives one level's items from
 * dataPresenter, installs a selection listener that clears the deeper spinners and asks the
 * presenter for the next level, then preselects an id. Preselected ids come from the shared
 * viewModel's vehicleData when that is set, and from aztecData otherwise. When the user moves on,
 * validate must succeed so that buildVehicleState can read every spinner and store the result back
 * in viewModel.vehicleData.
 */
package ui.vehicle

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.address.OcCheckOfferModel
import app.datepicker.DateInputDialog
import app.model.VehicleType
import app.snackbar.SnackbarHelper
import app.ui.base.BaseFragment
import app.ui.addresses.UsageSecurityFragment
import app.ui.helpers.addTextChangedListener
import app.ui.helpers.ifNull
import app.ui.helpers.parseDate
import app.ui.helpers.setInputEnabled
import app.ui.helpers.KeyboardUtils
import app.ui.helpers.weakRef
import app.validation.FieldErrors
import app.validation.SpinnerValidator
import app.validation.NumericValidator
import com.google.android.material.checkbox.MaterialCheckBox
import com.tiper.MaterialSpinner
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lorletix.mobi.android.vwfs.views.SpinnerView
import time.Clock
import android.widget.DatePicker
import com.google.android.material.textfield.TextInputEditText

open class VehicleFormFragment :
    BaseFragment(),
    VehicleDataView {
    /**
     * Each view getter calls findViewById through requireView on every access, so no view
     * reference is kept, and any use before the view is created or after it is destroyed throws.
     */
    private val cbNoMake: MaterialCheckBox get() = requireView().findViewById(R.id.cbNoMake)
    private val datePicker: DatePicker get() = requireView().findViewById(R.id.datePicker)
    private val etVehicleFirstRegistrationDate: TextInputEditText get() = requireView().findViewById(R.id.etVehicleFirstRegistrationDate)
    private val etVehicleRegistrationNumber: TextInputEditText get() = requireView().findViewById(R.id.etVehicleRegistrationNumber)
    private val etVehicleVin: TextInputEditText get() = requireView().findViewById(R.id.etVehicleVin)
    private val svVehicleBrand: SpinnerView get() = requireView().findViewById(R.id.svVehicleBrand)
    private val svVehicleGroupModel: SpinnerView get() = requireView().findViewById(R.id.svVehicleGroupModel)
    private val svVehicleModel: SpinnerView get() = requireView().findViewById(R.id.svVehicleModel)
    private val svVehicleType: SpinnerView get() = requireView().findViewById(R.id.svVehicleType)
    private val svVehicleVersion: SpinnerView get() = requireView().findViewById(R.id.svVehicleVersion)


    /**
     * Koin's sharedViewModel yields the activity-scoped instance, so vehicleData and consents
     * persist when this page is left and recreated.
     */
    protected open val viewModel: OcCheckOfferModel by sharedViewModel()
    /**
     * Created on first access, which happens in onViewCreated's fetchMakes call, before onStart
     * runs initialize.
     */
    private val dataPresenter: VehicleDataActions by lazy {
        VehicleDataPresenter(this)
    }
    /**
     * Spinners to empty when a level changes: model clears [version], group model clears [model,
     * version], brand clears [group model, model, version]; assigned in onViewCreated before any
     * listener can fire.
     */
    private lateinit var lVehicleModelToHandle: List<SpinnerView>
    private lateinit var lVehicleGroupModelToHandle: List<SpinnerView>
    private lateinit var lVehicleBrandToHandle: List<SpinnerView>

    override fun getNextPage(): BaseFragment = UsageSecurityFragment()

    /**
     * Fully qualified because it names a different class with the same simple name as this one.
     */
    override fun getPreviousPage(): BaseFragment = app.ui.addresses.VehicleFormFragment()

    /**
     * When no vehicleData has been saved yet, the make id comes from aztecData; otherwise it is
     * the saved brand's id (first of the pair).
     */
    override val selectedId: Long? get() {
        return if (viewModel.vehicleData.value == null) {
            aztecData?.etxMake?.id
        } else {
            viewModel.vehicleData.value?.brand?.first
        }
    }

    /**
     * buildVehicleState dereferences every spinner selection with !!, so this relies on the five
     * spinner checks in validate having passed.
     */
    override fun onValidated() {
        viewModel.vehicleData.setValue(buildVehicleState())
    }

    override fun showModels(etxModels: List<Pair<Long, String>>) {
        svVehicleModel.apply {
            if (this == null) return@apply
            onItemSelectedListener = object : SpinnerView.PairSelectionListener {
                override fun onPairSelected(item: Pair<Long, String>) {
                    // Deeper levels are cleared before fetching so a stale version cannot stay
                    // selected under a new model.
                    lVehicleModelToHandle.forEach {
                        it.clearItems()
                    }
                    dataPresenter.fetchType(item.first)
                }

                override fun onNothingSelected(parent: MaterialSpinner) {
                    lVehicleModelToHandle.forEach {
                        it.clearItems()
                    }
                }

                override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
                }
            }

            // An empty model list shows the host error instead of an empty spinner, and the
            // listener stays installed.
            if (etxModels.isEmpty()) {
                showLoadError()
            } else {
                setItems(etxModels)
                // try to preselect
                preselectModel()
                // If preselection found nothing, the spinner is tapped programmatically to prompt
                // the user to choose.
                ifNull(selectedItem) {
                    performClick()
                }
            }
        }
    }

    override fun showModlevones(etxModlevones: List<Pair<Long, String>>) {
        svVehicleGroupModel.apply {
            if (this == null) return@apply
            onItemSelectedListener = object : SpinnerView.PairSelectionListener {
                override fun onPairSelected(item: Pair<Long, String>) {
                    lVehicleGroupModelToHandle.forEach {
                        it.clearItems()
                    }
                    dataPresenter.fetchModel(item.first)
                }

                override fun onNothingSelected(parent: MaterialSpinner) {
                    lVehicleGroupModelToHandle.forEach {
                        it.clearItems()
                    }
                }

                override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
                }
            }
            // An empty list is passed straight to setItems here, unlike showModels and showTypes.
            setItems(etxModlevones)

            preselectGroupModel()

            // With a type chosen, the group model spinner is opened if nothing is preselected;
            // without a type, the type spinner is opened first so the user fills the form
            // top-down.
            if (svVehicleType.hasSelection()) {
                ifNull(selectedItem) {
                    performClick()
                }
            } else {
                svVehicleType.apply {
                    ifNull(selectedItem) {
                        performClick()
                    }
                }
            }
        }
    }

    override fun showMakes(etxMakes: List<Pair<Long, String>>) {
        svVehicleBrand.apply {
            if (this == null) return@apply
            onItemSelectedListener = object : SpinnerView.PairSelectionListener {
                override fun onPairSelected(item: Pair<Long, String>) {
                    lVehicleBrandToHandle.forEach {
                        it.clearItems()
                    }
                    dataPresenter.fetchModlevone(item.first)
                }

                override fun onNothingSelected(parent: MaterialSpinner) {
                    lVehicleBrandToHandle.forEach {
                        it.clearItems()
                    }
                }

                override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
                }
            }
            setItems(etxMakes)

            preselectMake()

            // The brand spinner is only opened automatically once a vehicle type has been chosen;
            // otherwise the type listener opens it later.
            if (svVehicleType.hasSelection()) {
                ifNull(selectedItem) {
                    performClick()
                }
            }
        }
    }

    override fun showTypes(etxTypes: List<Pair<Long, String>>) {
        svVehicleVersion.apply {
            if (this == null) return@apply
            onItemSelectedListener = object : SpinnerView.PairSelectionListener {
                override fun onPairSelected(item: Pair<Long, String>) {
                    // Choosing a version completes the cascade, so focus moves to the registration
                    // number, with the keyboard shown, only when that field is editable.
                    if (etVehicleRegistrationNumber.isEnabled) {
                        etVehicleRegistrationNumber.requestFocus()
                        KeyboardUtils.showKeyboard(activity)
                    }
                }

                override fun onNothingSelected(parent: MaterialSpinner) {}
                override fun onItemSelected(
                    parent: MaterialSpinner,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                }
            }
            if (etxTypes.isEmpty()) {
                showLoadError()
            } else {
                setItems(etxTypes)
                preselectVersion()
                ifNull(selectedItem) {
                    performClick()
                }
            }
        }
    }

    private fun preselectGroupModel() {
        if (viewModel.vehicleData.value == null) {
            aztecData?.etxModlevone?.id?.let {
                svVehicleGroupModel.selectById(it)
            }
        }

        // Exactly one of the two blocks runs: aztecData is consulted only when vehicleData is
        // null, and the saved group model wins otherwise.
        viewModel.vehicleData.value?.let { vehicleData ->
            svVehicleGroupModel.selectById(vehicleData.groupModel.first)
        }
    }

    /**
     * The same precedence as preselectGroupModel, written with ?: so aztecData's model id is used
     * only when vehicleData is null.
     */
    private fun preselectModel() {
        viewModel.vehicleData.value?.let { vehicleData ->
            svVehicleModel.selectById(vehicleData.model.first)
        } ?: kotlin.run {
            aztecData?.etxModel?.id?.let {
                svVehicleModel.selectById(it)
            }
        }
    }

    private fun preselectVersion() {
        viewModel.vehicleData.value?.let { vehicleData ->
            svVehicleVersion.selectById(vehicleData.version.first)
        } ?: kotlin.run {
            aztecData?.etxType?.id?.let {
                svVehicleVersion.selectById(it)
            }
        }
    }

    private fun preselectMake() {
        if (viewModel.vehicleData.value == null) {
            aztecData?.etxMake?.id?.let {
                svVehicleBrand.selectById(it)
            }
        }
        viewModel.vehicleData.value?.let { vehicleData ->
            svVehicleBrand.selectById(vehicleData.brand.first)
        }
    }

    /**
     * Each consent flag enables one input; when consents is null, no enabled state is changed
     * here.
     */
    private fun bindVehicleFields() {
        val consents = viewModel.consents.value
        if (consents != null) {
            svVehicleBrand.setSpinnerEnabled(consents.emailConsent)
            cbNoMake.setEnabled(consents.emailConsent)
            etVehicleRegistrationNumber.setInputEnabled(consents.phoneConsent)
            etVehicleVin.setInputEnabled(consents.postConsent)
            etVehicleFirstRegistrationDate.setInputEnabled(consents.smsConsent)
        }
    }

    /**
     * On the first visit, fields are seeded from aztecData; after a saved vehicleData exists, that
     * is used instead and consents are not rewritten.
     */
    private fun fillFormFields() {
        if (viewModel.vehicleData.value == null) {
            aztecData?.let { aztecData ->
                svVehicleType.selectById(aztecData.vehicleType.typeId.toLong())
                // All whitespace is removed, e.g. "AB 12 345" becomes "AB12345".
                etVehicleRegistrationNumber.setText(aztecData.registrationNumber.replace(Regex("\\s"), ""))
                etVehicleVin.setText(aztecData.vin)
                // A value of 0L means no date, so the field stays empty instead of showing the
                // epoch.
                if (aztecData.firstRegistrationDate != 0L) etVehicleFirstRegistrationDate.setText(
                    SimpleDateFormat(
                        "dd-MM-yyyy", Locale.getDefault()
                    ).format(Date(aztecData.firstRegistrationDate))
                )

                // Each flag is true only when aztecData lacks that value (no make, empty
                // registration number, empty VIN, 0L date), so bindVehicleFields leaves editable
                // just the inputs aztecData did not fill.
                viewModel.consents.setValue(
                    OcCheckOfferModel.Consents(
                        emailConsent = aztecData.etxMake == null,
                        phoneConsent = !(aztecData.registrationNumber.isNotEmpty()),
                        postConsent = !(aztecData.vin.isNotEmpty()),
                        smsConsent = aztecData.firstRegistrationDate == 0L
                    )
                )
            }
        }
        viewModel.vehicleData.value?.let { vehicleData ->
            svVehicleType.selectById(vehicleData.type.first.toLong())
            etVehicleRegistrationNumber.setText(vehicleData.registrationNumber)
            etVehicleVin.setText(vehicleData.vin)
            // The date text is formatted from vehicleData.mileage, the same field
            // buildVehicleState fills from this text, so the day-month-year pattern must match
            // what parseDate reads.
            etVehicleFirstRegistrationDate.setText(
                SimpleDateFormat(
                    "dd-MM-yyyy", Locale.getDefault()
                ).format(Date(vehicleData.mileage))
            )
        }
    }

    /**
     * The type id is stored as an Int while the other levels keep the spinner's Long-keyed pair;
     * each !! throws if its spinner has no selection.
     */
    fun buildVehicleState(): OcCheckOfferModel.VehicleData {
        return OcCheckOfferModel.VehicleData(
            type = svVehicleType.selectedItem!!.first.toInt() to svVehicleType.selectedItem!!.second,
            brand = svVehicleBrand.selectedItem!!,
            groupModel = svVehicleGroupModel.selectedItem!!,
            model = svVehicleModel.selectedItem!!,
            version = svVehicleVersion.selectedItem!!,
            registrationNumber = etVehicleRegistrationNumber.text.toString(),
            vin = etVehicleVin.text.toString(),
            mileage = etVehicleFirstRegistrationDate.text.toString().parseDate()
        )
    }

    private fun showLoadError() {
        // this.presenter is the host form, not the vehicle data presenter, and when it is null no error is
        // shown.
        val presenter = this.presenter
        if (presenter != null) {
            presenter.showError(R.string.unknown_error, SnackbarHelper.Duration.LONG)
        }
    }

    protected override fun shouldShowCheckbox(): Boolean {
        return true
    }

    override val checkBox: WeakReference<out MaterialCheckBox?>? get() {
        return cbNoMake?.weakRef()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vehicle_form_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * initialize and uninitialize are paired with onStart and onStop, so the presenter is active
     * only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        dataPresenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        dataPresenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are built innermost first because each one appends the previously assigned
        // list.
        lVehicleModelToHandle = listOf(svVehicleVersion)
        lVehicleGroupModelToHandle = listOf(svVehicleModel) + lVehicleModelToHandle
        lVehicleBrandToHandle = listOf(svVehicleGroupModel) + lVehicleGroupModelToHandle

        // The dialog gets weak references to the context and the field, and selectable dates are
        // capped at Clock.now().
        etVehicleFirstRegistrationDate.setOnClickListener {
            DateInputDialog(
                context!!.weakRef(),
                etVehicleFirstRegistrationDate.weakRef()
            ).apply {
                datePicker.maxDate = Clock.now()
                show()
            }
        }

        // Loads the next level that has no valid selection yet
        addRefreshListener {
            // The first spinner failing validation decides which level is reloaded, using the id
            // of the level above; the !! expects that level to have passed validation, and when
            // all four pass, loading simply stops.
            when {
                !SpinnerValidator.validateSpinner(svVehicleBrand) -> dataPresenter.fetchMakes()
                !SpinnerValidator.validateSpinner(svVehicleGroupModel) -> {
                    dataPresenter.fetchModlevone(svVehicleBrand.selectedItem?.first!!)
                }
                !SpinnerValidator.validateSpinner(svVehicleModel) -> {
                    dataPresenter.fetchModel(svVehicleGroupModel.selectedItem?.first!!)
                }
                !SpinnerValidator.validateSpinner(svVehicleVersion) -> {
                    dataPresenter.fetchType(svVehicleModel.selectedItem?.first!!)
                }
                else -> setLoading(false)
            }
        }
        // Toggling the checkbox, in either direction, drops the brand choice and reloads makes
        // with the true argument.
        cbNoMake.setOnCheckedChangeListener { _, _ ->
            svVehicleBrand.clearSelection()
            dataPresenter.fetchMakes(true)
        }
        dataPresenter.fetchMakes()

        svVehicleType.apply {
            // Every VehicleType except UNKNOWN_VEHICLE_TYPE becomes an item keyed by its typeId
            // with its string resource as the label.
            val types = VehicleType.values()
                .filter { it != VehicleType.UNKNOWN_VEHICLE_TYPE }
                .map { it.typeId.toLong() to getString(it.value) }

            setItems(types)

            onItemSelectedListener = object : SpinnerView.PairSelectionListener {
                override fun onPairSelected(item: Pair<Long, String>) {
                    // Picking a type opens the first empty level that has items: brand if nothing
                    // is chosen there, otherwise group model.
                    when(svVehicleBrand.selectedItem) {
                        null ->  {
                            if(svVehicleBrand.hasItems()) svVehicleBrand.performClick()
                        }
                        else -> {
                            if(svVehicleGroupModel.selectedItem == null && svVehicleGroupModel.hasItems()) {
                                svVehicleGroupModel.performClick()
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: MaterialSpinner) {
                }

                override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
                }
            }
        }

        // The VIN is rechecked on every text change, so its validity is updated while typing.
        etVehicleVin.addTextChangedListener { _, _ ->
            NumericValidator.isValidVin(etVehicleVin)
        }

        // fillFormFields must run first so the consents it writes are applied by
        // bindVehicleFields.
        fillFormFields()
        bindVehicleFields()

        // Assigning filters replaces any existing filter array; AllCaps uppercases typed and
        // pasted text.
        etVehicleVin.filters = arrayOf(InputFilter.AllCaps())
        etVehicleRegistrationNumber.filters = arrayOf(InputFilter.AllCaps())
    }

    /**
     * A missing vehicle type scrolls the form to the top of the type spinner's container before
     * failing.
     */
    override fun validate(): Boolean {
        val hasSelectedVehicleType = SpinnerValidator.validateSpinner(svVehicleType)
        if(!hasSelectedVehicleType) {
            (svVehicleType.parent as? ViewGroup)?.let { parent ->
                scrollView?.smoothScrollTo(0, parent.top)
            }
        }
        // Checks run with short-circuit && in order, so evaluation stops at the first failing
        // check and the later ones do not run; only a blank date scrolls, to the bottom of the
        // field's grandparent.
        return hasSelectedVehicleType
                && SpinnerValidator.validateSpinner(svVehicleBrand)
                && SpinnerValidator.validateSpinner(svVehicleGroupModel)
                && SpinnerValidator.validateSpinner(svVehicleModel)
                && SpinnerValidator.validateSpinner(svVehicleVersion)
                && NumericValidator.isValidLengthRange(etVehicleRegistrationNumber)
                && NumericValidator.isValidVin(etVehicleVin)
                && FieldErrors.isNotBlank(etVehicleFirstRegistrationDate).also {  correct ->
                    if(!correct) {
                        (etVehicleFirstRegistrationDate.parent.parent as? ViewGroup)?.let { parent ->
                            scrollView?.smoothScrollTo(0, parent.bottom)
                        }
                    }
                }
    }

    /**
     * Called by the refresh listener with false once every spinner level validates.
     */
    override fun setLoading(isLoading: Boolean) {
        showProgress(isLoading)
    }
}
