/*
 * Screen for entering vehicle data by hand and submitting it: brand from a spinner, production
 * year, VIN, registration number and first registration date. A registration presenter takes the
 * submission, and a second presenter loads the brand list into the spinner. onCreate wires the
 * listeners and asks for the brands; showMakes fills the spinner and reselects the remembered
 * brand. Submit runs a chain of validators before calling submitVehicle. showResponse marks the
 * fields named by the returned statuses, and showVehicleInfo opens the confirmation screen. Both
 * presenters are initialized in onStart and uninitialized in onStop, and vehicleBrandId is the
 * state shared by spinner selection, saved state and submission.
 */
package pl.lorletix.mobi.android.vwfs.aztecreader.scanning.manual

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import barcode.VehicleListResponse
import barcode.VehicleLookupRequest
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.tiper.MaterialSpinner
import app.datepicker.DateInputDialog
import app.ui.helpers.DateUtil
import app.ui.helpers.addTextChangedListener
import app.ui.helpers.weakRef
import app.model.VehicleStatus
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.ScanningActivity
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.confirmation.VehicleConfirmationActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo
import pl.lorletix.mobi.android.vwfs.views.SpinnerLightView
import pl.lorletix.mobi.android.vwfs.views.SpinnerView
import app.vehicle.VehicleRegistration
import app.vehicle.VehicleRegistrationPresenter
import app.vehicle.VehicleRegistrationView
import resources.Layouts
import resources.Strings
import resources.ViewIds
import time.Clock
import app.validation.FieldErrors
import app.validation.NumericValidator
import app.validation.SpinnerValidator
import ui.vehicle.VehicleDataActions
import ui.vehicle.VehicleDataPresenter
import ui.vehicle.VehicleDataView
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Implements both view interfaces so each presenter can call back into this activity. Results of
 * child screens come back through onActivityResult and are told apart by the two request codes.
 */
class ManualVehicleActivity : BaseActivity(), VehicleRegistrationView, VehicleDataView {
    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the selected brand id and onCreate
         * reads it back.
         */
        private const val vehicleBrandIdKey = "ManualVehicleActivity.VEHICLE_BRAND_ID"
        /**
         * Extra key read from a result Intent of the scanning screen; it holds a Serializable
         * VehicleInfo used to prefill the form.
         */
        const val INTENT_VEHICLE_DATA_INFO = "ManualVehicleActivity.INTENT_VEHICLE_DATA_INFO"
    }

    /**
     * Brand id sent with the vehicle. It is set by spinner selection or restored from saved state,
     * and showMakes uses it to reselect after the list loads; null until one of these happens.
     */
    private var vehicleBrandId: Long? = null

    /**
     * These codes let onActivityResult tell which child screen returned, so they must differ from
     * each other.
     */
    private val confirmationRequestCode = 1002
    private val scanRequestCode = 1003

    /**
     * Built on first access, after the activity exists, because both presenters are given this
     * activity as their view.
     */
    private val presenter: VehicleRegistration by lazy { VehicleRegistrationPresenter(this) }
    private val loaderPresenter: VehicleDataActions by lazy { VehicleDataPresenter(this) }

    /**
     * A null info leaves the form untouched; only VIN, registration number and first registration
     * date are filled, while brand and production year keep their values.
     */
    private fun fillFields(info: VehicleInfo?) {
        info?.let {
            findViewById<TextInputEditText>(ViewIds.inputVin).setText(it.vin)
            findViewById<TextInputEditText>(ViewIds.inputRegistrationNumber).setText(it.registrationNumber)
            findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).setText(DateUtil.formatDate(it.firstRegistrationDate))
        }
    }

    private fun handleCloseClick(v: View) {
        finish()
    }

    /**
     * Checks run in a fixed order and stop at the first failure: brand, production year against
     * 1970, VIN, registration number length, non-blank date, then the year comparison. Nothing is
     * submitted unless all of them pass.
     */
    private fun handleSubmitClick(v: View) {
        if (SpinnerValidator.validateSpinner(findViewById<SpinnerLightView>(ViewIds.svVehicleBrand))) {
            if (NumericValidator.isAtLeastAge(findViewById<TextInputEditText>(ViewIds.etVehicleProductionYear), 1970)) {
                if (NumericValidator.isValidVin(findViewById<TextInputEditText>(ViewIds.inputVin)))
                    if (NumericValidator.isValidLengthRange(findViewById<TextInputEditText>(ViewIds.inputRegistrationNumber)))
                        if (FieldErrors.isNotBlank(findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate)))
                            // Runs only after the production year passed isAtLeastAge with 1970.
                            // Years are compared whole: production 2015 with first registration
                            // 2014-06-01 fails, while any 2015 date passes.
                            if (DateUtil.getYear(
                                    DateUtil.parseDate(findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).text.toString())
                                )
                                >= findViewById<TextInputEditText>(ViewIds.etVehicleProductionYear).text.toString().toInt()
                            ) {
                                // The brand comes from vehicleBrandId rather than being read from
                                // the spinner here, and the date text is parsed again for the
                                // request.
                                presenter.submitVehicle(
                                    vehicleBrandId,
                                    findViewById<TextInputEditText>(ViewIds.inputVin).text.toString(),
                                    findViewById<TextInputEditText>(ViewIds.inputRegistrationNumber).text.toString(),
                                    DateUtil.parseDate(findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).text.toString()))
                            } else {
                                // Reached when the first registration year is earlier than the
                                // production year.
                                showError("Rok produkcji nie może byc późniejszy niż data  pierwszej rejestracji")
                            }
            }
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a scanning screen already in the task is brought back and the
     * activities above it are closed, instead of a new instance being stacked.
     */
    private fun handleScanClick(v: View) {
        val intent = Intent(this, ScanningActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivityForResult(intent, scanRequestCode)
    }

    /**
     * Limits the picker by the production year. Example: year 2015 sets the calendar to 1 January
     * 2015, and that moment becomes both the minimum and the date the picker opens on.
     */
    private fun handleDateClick(v: View) {
        // The dialog receives the activity and the date field only through weak references.
        val context = weakRef<android.content.Context>()
        val editText = findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).weakRef<android.widget.EditText>()
        val datePickerFragment = DateInputDialog(context, editText)

        var chosenDate = Clock.now()
        // one hour before the epoch
        var minDate = -3600000L

        val etxProductionYear = findViewById<TextInputEditText>(ViewIds.etVehicleProductionYear).text.toString()
        if (etxProductionYear.isNotEmpty()) {
            val calendarYear = Calendar.getInstance()
            // Month 0 is January; the time of day keeps the current values from getInstance, so
            // the minimum falls during that first day.
            calendarYear.set(etxProductionYear.toInt(), 0, 1)

            // Only a year from 1970 on that is not in the future moves the bound. Otherwise the
            // minimum stays just before the epoch, and the picker opens on today.
            if (calendarYear.timeInMillis < Clock.now() && DateUtil.getYear(calendarYear) >= 1970) {
                minDate = calendarYear.timeInMillis
                chosenDate = minDate
            }
        }

        val calendar = DateUtil.getCalendar(chosenDate)

        // The maximum is the current moment, so no future date can be chosen.
        datePickerFragment.datePicker.setMaxDate(Clock.now())
        datePickerFragment.datePicker.setMinDate(minDate)
        datePickerFragment.datePicker.updateDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerFragment.show()
    }

    /**
     * On pull-to-refresh, the brand list is reloaded only while the spinner has no valid
     * selection. Otherwise the refresh indicator is simply switched off.
     */
    private fun handleRefresh() {
        val spinnerLightView = findViewById<SpinnerLightView>(ViewIds.svVehicleBrand)
        if (!SpinnerValidator.validateSpinner(spinnerLightView)) {
            loaderPresenter.fetchMakes()
        } else {
            setLoading(false)
        }

    }

    /**
     * Any toggle of the checkbox reloads the brands with hidden = true; the loader can read the
     * checkbox itself through the checkBox property.
     */
    private fun handleCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        loaderPresenter.fetchMakes(hidden = true)
    }

    /**
     * RESULT_OK from either child screen is passed on to this screen's caller, and this screen
     * closes. Other confirmation results keep the form open, while any other scanning result tries
     * to prefill the form from its extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == confirmationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode)
                finish()
            }
        } else if (requestCode == scanRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode)
                finish()
            } else {
                // A null Intent, a missing extra or a value of another type ends as null, and
                // fillFields then does nothing.
                val info = data?.getSerializableExtra(INTENT_VEHICLE_DATA_INFO)
                fillFields(info as? VehicleInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityManualVehicle)

        findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener(::handleCloseClick)
        findViewById<CardView>(ViewIds.submitCard).setOnClickListener(::handleSubmitClick)
        findViewById<CardView>(ViewIds.scanCard).setOnClickListener(::handleScanClick)

        // Without saved state this stays null, so showMakes has nothing to reselect.
        vehicleBrandId = savedInstanceState?.getLong(vehicleBrandIdKey)

        // Not focusable, so a tap opens the date picker instead of the keyboard, and the text is
        // filled only through the dialog.
        findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).isFocusable = false
        findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate).setOnClickListener(::handleDateClick)
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener(::handleRefresh)

        // Spinner
        findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).onItemSelectedListener = object : SpinnerView.PairSelectionListener {
            override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
            }

            // Only pair selection updates the remembered brand; the other two callbacks ignore
            // their events.
            override fun onPairSelected(item: Pair<Long, String>) {
                vehicleBrandId = item.first
            }

            override fun onNothingSelected(parent: MaterialSpinner) {
            }
        }

        findViewById<MaterialCheckBox>(ViewIds.checkBox).setOnCheckedChangeListener(::handleCheckedChange)
        // The VIN is revalidated on every text change, so its error state follows the typing.
        findViewById<TextInputEditText>(ViewIds.inputVin).addTextChangedListener { _, _ ->
            NumericValidator.isValidVin(findViewById<TextInputEditText>(ViewIds.inputVin))
        }
        // AllCaps turns typed letters in the VIN and the registration number into upper case.
        findViewById<TextInputEditText>(ViewIds.inputVin).setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
        findViewById<TextInputEditText>(ViewIds.inputRegistrationNumber).setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
        // The first load of brands; the list arrives through showMakes.
        loaderPresenter.fetchMakes()
    }

    /**
     * onDestroy also runs on configuration changes, so the loader's database is cleared then too.
     */
    override fun onDestroy() {
        super.onDestroy()
        loaderPresenter.clearDatabase()
    }

    /**
     * Only the brand id is saved. onCreate restores it, and showMakes applies it once the brand
     * list arrives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val savedMake = findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).selectedItem
        if (savedMake != null) {
            outState.putLong(vehicleBrandIdKey, savedMake.first)
        }
    }

    /**
     * Pairing initialize with onStart and uninitialize with onStop keeps both presenters active
     * only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        presenter.initialize()
        loaderPresenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
        loaderPresenter.uninitialize()
    }

    /**
     * A null response shows the generic error. Each status marks its matching field, so several
     * fields can show errors at once, and each unrecognized status shows the generic error again.
     */
    override fun showResponse(response: VehicleListResponse?) {
        if (response == null) {
            showDefaultError()
        } else {
            for (status in response.statuses) {
                when (status) {
                    VehicleStatus.INCORRECT_VIN -> FieldErrors.setFieldError(findViewById<TextInputEditText>(ViewIds.inputVin), Strings.errorIncorrectVin)
                    VehicleStatus.INCORRECT_REGISTRATION_NUMBER -> FieldErrors.setFieldError(findViewById<TextInputEditText>(ViewIds.inputRegistrationNumber), Strings.errorIncorrectRegistrationNumber)
                    VehicleStatus.INCORRECT_FIRST_REGSTRATION_DATE -> FieldErrors.setFieldError(findViewById<TextInputEditText>(ViewIds.inputFirstRegistrationDate), Strings.errorIncorrectFirstRegistrationDate)
                    VehicleStatus.PRODUCTION_YEAR_INCORRECT -> FieldErrors.setFieldError(findViewById<TextInputEditText>(ViewIds.etVehicleProductionYear), Strings.errorProductionYearIncorrect)
                    VehicleStatus.ETX_MAKE_INCORRECT -> findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).setError(Strings.errorEtxMakeIncorrect)
                    else -> {
                        showDefaultError()
                    }
                }
            }
        }
    }

    /**
     * Logs the analytics event, then opens confirmation with the info, the request, the spinner's
     * current brand id and name, and the production year as an Int. Its result returns under
     * confirmationRequestCode.
     */
    override fun showVehicleInfo(request: VehicleLookupRequest, info: VehicleInfo) {
        AnalyticsTracker.logEvent(this, "click_manually_filled_vehicle_data")
        val intent = Intent(this, VehicleConfirmationActivity::class.java)
        intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_INFO", info)
        intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_REQUEST", request)
        intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_BRAND_ID", findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).selectedItem?.first)
        intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_BRAND_NAME", findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).selectedItem?.second)
        intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_PRODUCTION_YEAR", findViewById<TextInputEditText>(ViewIds.etVehicleProductionYear).text.toString().toInt())
        startActivityForResult(intent, confirmationRequestCode)
    }

    /**
     * The getter returns null on this screen.
     */
    override val selectedId: Long? get() {
        return null
    }

    /**
     * Replaces the spinner items, then reselects the remembered brand, so a restored or earlier
     * choice survives a reload.
     */
    override fun showMakes(etxMakes: List<Pair<Long, String>>) {
        findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).setItems(etxMakes)
        vehicleBrandId?.also { findViewById<SpinnerLightView>(ViewIds.svVehicleBrand).selectById(it) }
    }

    /**
     * This screen shows only brands, so the other list callbacks are left empty.
     */
    override fun showModels(etxModels: List<Pair<Long, String>>) {
    }

    override fun showModlevones(etxModlevones: List<Pair<Long, String>>) {
    }

    override fun showTypes(etxTypes: List<Pair<Long, String>>) {
    }

    /**
     * A weak reference to the checkbox, or null when the view is not found.
     */
    override val checkBox: WeakReference<out MaterialCheckBox?>? get() {
        val checkBox = findViewById<MaterialCheckBox>(ViewIds.checkBox)
        return checkBox?.let { it.weakRef() }
    }

    /**
     * Shows or hides the SwipeRefreshLayout indicator.
     */
    override fun setLoading(loading: Boolean) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setRefreshing(loading)
    }
}
