/*
 * Shows, fills and validates a vehicle owner's personal and address form. The visible fields, the
 * validation rules and the kind of PersonAddress it produces all depend on the ReportType in the
 * arguments. newInstance packs the address, type, Aztec data, title resource and disabled field
 * codes into a Bundle, and the lazy properties read them back. onViewCreated hides sections for
 * the type, prefills inputs from the given PersonAddress or the Aztec data, and then locks the
 * disabled fields that were prefilled. City and street lookups go through the base class
 * presenters and come back through onCitiesLoaded and onStreetsLoaded, which restore an
 * ExtendedPerson's saved selections; validate and getValidator switch on the same type.
 */
package addresslookup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import time.Clock
import app.resources2.R
import app.ui.helpers.addTextChangedListener
import app.ui.helpers.argumentLazy
import app.ui.helpers.parseDate
import app.ui.helpers.setInputEnabled
import app.ui.helpers.weakRef
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet
import pl.lorletix.mobi.android.vwfs.views.SpinnerView
import eligibility.ProductEligibility.FormField
import util.StringUtils
import app.address.PersonAddress
import app.address.PersonAddress.BasicPerson
import app.address.PersonAddress.ExtendedPerson
import app.address.PersonAddress.NamedPerson
import app.address.PersonAddress.PeselPerson
import producttypes.ReportType
import app.validation.FieldErrors
import app.validation.IdentifierValidator
import app.validation.SpinnerValidator
import xk.Pesel
import app.datepicker.DateInputDialog

class VehiclePersonAddressFragment : BaseAddressFragment(), ExtendedValidatable {

    /**
     * Null when the form opens empty. Otherwise its subtype decides which inputs onViewCreated
     * fills and whether the street counts as locked.
     */
    private val addressArg by argumentLazy<PersonAddress?>("VehiclePersonAddressFragment.ADDRESS")
    /**
     * Selects the visible sections, the validation path and the PersonAddress subtype built by
     * getValidator. applyFieldVisibility throws for any type outside the seven it handles, so the
     * view cannot finish setup with another value.
     */
    private val addressTypeArg by argumentLazy<ReportType>("VehiclePersonAddressFragment.ADDRESS_TYPE")
    /**
     * Zero, the newInstance default, means no title, and onViewCreated then hides the title view.
     */
    private val titleResArg by argumentLazy<Int>("VehiclePersonAddressFragment.TITLE_RES")
    private val aztecDataArg by argumentLazy<AztecData?>("VehiclePersonAddressFragment.AZTEC_DATA")
    /**
     * Codes that FormField.fromValue cannot map are dropped by filterNotNull, so an unknown int in
     * the stored array is ignored rather than failing.
     */
    private val disabledFields: List<FormField> by lazy {
        argumentLazy<IntArray>("VehiclePersonAddressFragment.DISABLE_FIELDS").value
            .map { FormField.fromValue(it) }
            .filterNotNull()
    }

    override fun getValidationMode(): ReportType = addressTypeArg

    /**
     * Every view accessor here goes through requireView, so calling one before onCreateView
     * returns or after the view is destroyed throws IllegalStateException.
     */
    override fun getCitySpinner(): SpinnerView = requireView().findViewById(R.id.svVehicleOwnerCity)

    override fun getNextInput(): EditText = requireView().findViewById(R.id.etVehicleOwnerHouseNr)

    override fun getPostCodeInput(): EditText = requireView().findViewById(R.id.etVehicleOwnerPostCode)

    override fun getStreetInput(): AppCompatAutoCompleteTextView = requireView().findViewById(R.id.actvVehicleOwnerStreet)

    /**
     * Only an ExtendedPerson argument locks the street; any other subtype, or a null address,
     * leaves it unlocked.
     */
    override fun isStreetLocked(): Boolean = addressArg is ExtendedPerson

    /**
     * After the base class handles the list, this restores the saved street. streetEnabled becomes
     * true only when the saved id is found in the list, so a later list without that id tries
     * again. Example: a saved street with id 42 and a list holding id 42 puts that entry's
     * displayName in the input and sets selectedItem to (42, displayName).
     */
    override fun onStreetsLoaded(streets: List<HogaStreet>) {
        super.onStreetsLoaded(streets)

        if (!streetEnabled) {
            val addr = addressArg

            if (addr is ExtendedPerson) {
                // Matches on id only, so the shown text comes from the loaded entry and not from
                // the saved street name.
                val street = streets.find { it.id == addr.street.first }

                if (street != null) {
                    getStreetInput().setText(street.displayName)
                    selectedItem = Pair(street.id, street.displayName)
                    streetEnabled = true
                }
            }
        }
    }

    /**
     * Restores the saved city once per view. editable is set true before the spinner selection, so
     * later city loads skip this block even if the selection finds nothing.
     */
    override fun onCitiesLoaded(cities: List<HogaCity>) {
        super.onCitiesLoaded(cities)

        if (!editable) {
            val addr = addressArg

            if (addr is ExtendedPerson) {
                editable = true
                getCitySpinner().selectById(addr.city.first)

                // A zero street id or an empty name means the street must be requested by city id,
                // postal code and name. Otherwise a one-item list goes straight to onStreetsLoaded
                // with no request. Example: (0, "Oak") starts a request; (42, "Oak") is restored
                // directly.
                if (addr.street.first == 0L || addr.street.second.isEmpty()) {
                    streetPresenter.requestStreets(addr.city.first, addr.postalCode, addr.street.second)
                } else {
                    onStreetsLoaded(listOf(HogaStreet(addr.street.first, addr.street.second, addr.city.first)))
                }
            }
        }
    }

    /**
     * Inflates without attaching, because the FragmentManager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_vehicle_person_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of steps matters. Sections are hidden first, every setText prefill follows,
        // and clearEmptyFields then runs on the final text. The PESEL listener is attached last,
        // so the prefill setText calls happen before it exists and do not trigger it.
        val titleRes = titleResArg

        if (titleRes != 0) {
            requireView().findViewById<TextView>(R.id.vehiclePersonAddressFragmentTextTitle).apply {
                setText(titleRes)
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.vehiclePersonAddressFragmentTextTitle).visibility = View.GONE
        }

        // Throws for a report type it does not handle, which stops the rest of the view setup.
        applyFieldVisibility()

        val txtPostCodeInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode)
        bindPostCodeMask(txtPostCodeInput)

        // Clicking the release date field opens a picker bounded by the PESEL birth date. Toggling
        // the checkbox shows or hides the date input.
        requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate).setOnClickListener(::showReleaseDatePicker)
        requireView().findViewById<MaterialCheckBox>(R.id.no_release_date).setOnCheckedChangeListener(::onReleaseDateToggled)

        val addr = addressArg

        // With no saved address, only the Aztec data can fill the form. The checks below are
        // separate ifs rather than a when, so an address that passes several type checks gets
        // every matching block, in order.
        if (addr == null) {
            prefillFromAztec()
        } else {
            if (addr is PeselPerson) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).setText(addr.pesel)
                // The Aztec prefill runs after the saved PESEL only when both PESELs are equal. It
                // then overwrites name, last name, PESEL and possibly postal code with the Aztec
                // values.
                if (addr.pesel == aztecDataArg?.ownerPesel) {
                    prefillFromAztec()
                }
            }

            if (addr is NamedPerson) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).setText(addr.name)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).setText(addr.lastName)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).setText(addr.pesel)
            }

            if (addr is BasicPerson) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).setText(addr.name)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).setText(addr.lastName)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).setText(addr.pesel)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).setText(addr.postalCode)
                // The checkbox is set to the negation of isAbroad, the inverse of how
                // collectNormalAddress reads it back.
                requireView().findViewById<MaterialCheckBox>(R.id.no_release_date).isChecked = !addr.isAbroad

                // apartmentNr is read as epoch milliseconds here and shown in dd-MM-yyyy form in
                // the default locale; a null value leaves the date field untouched.
                addr.apartmentNr?.let {
                    requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate).setText(
                        SimpleDateFormat(
                            "dd-MM-yyyy",
                            Locale.getDefault()
                        ).format(Date(it))
                    )
                }

                // The postal code lookup is requested here only for a non-extended address and
                // only for these four types. An ExtendedPerson restores or requests its city in
                // the next block instead.
                if (addr !is ExtendedPerson) {
                    when (addressTypeArg) {
                        ReportType.CESSION,
                        ReportType.DETAILED,
                        ReportType.DETAILED_NO_DRIVING_LICENSE,
                        ReportType.CORRESPONDENCE -> {
                            postCodePresenter.requestPostCode(addr.postalCode)
                        }

                        else -> Unit
                    }
                }
            }

            if (addr is ExtendedPerson) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr).setText(addr.houseNr)
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr).setText(addr.flatNumber ?: "")

                // A saved city with both a nonzero id and a name is restored at once through a
                // one-item list. Otherwise the city list is requested again from the postal code.
                // Example: (7, "name") goes straight to selection, while (0, "") triggers
                // requestPostCode.
                if (addr.city.first != 0L && addr.city.second.isNotEmpty()) {
                    onCitiesLoaded(listOf(HogaCity(addr.city.first, addr.postalCode, addr.city.second)))
                } else {
                    postCodePresenter.requestPostCode(addr.postalCode)
                }
            }
        }

        // Runs after all prefills, so a disabled field that is still empty stays editable for the
        // user to fill in.
        clearEmptyFields()
        // Revalidates the PESEL on every text change, so its error state follows the user's
        // typing.
        requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).addTextChangedListener { _, _ ->
            IdentifierValidator.isValidPesel(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel))
        }
        // Runs last, after the fields are filled and possibly locked.
        applyInputMode()
    }

    // Locks the listed fields once they already hold a value
    private fun clearEmptyFields() {
        // Only NAME, LAST_NAME, IDENTIFIER and POST_CODE are acted on; every other disabled field
        // code falls to the else branch and is ignored.
        disabledFields.forEach { field ->
            when (field) {
                FormField.NAME -> requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).apply {
                    // Null text counts as empty, so such a field stays editable.
                    if (!text?.toString().isNullOrEmpty()) {
                        setInputEnabled(false)
                    }
                }

                FormField.LAST_NAME -> requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).apply {
                    if (!text?.toString().isNullOrEmpty()) {
                        setInputEnabled(false)
                    }
                }

                FormField.IDENTIFIER -> requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).apply {
                    if (!text?.toString().isNullOrEmpty()) {
                        setInputEnabled(false)
                    }
                }

                FormField.POST_CODE -> requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).apply {
                    if (!text?.toString().isNullOrEmpty()) {
                        setInputEnabled(false)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Does nothing when there is no Aztec data or the owner is a company, leaving the person
     * fields as they were.
     */
    private fun prefillFromAztec() {
        aztecDataArg?.let { aztec ->
            if (!aztec.isOwnerCompany) {
                // Names are lowercased in the default locale before StringUtils.capitalize, so the
                // casing of the source text does not carry over.
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).setText(StringUtils.capitalize(aztec.ownerFirstName.lowercase(Locale.getDefault())))
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).setText(StringUtils.capitalize(aztec.ownerLastName.lowercase(Locale.getDefault())))
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).setText(aztec.ownerPesel)

                // Only the postal code comes from the owner city. No city lookup is started here.
                aztec.ownerCity?.let {
                    requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).setText(it.postCode)
                }
            }
        }
    }

    /**
     * Returns without showing anything unless the PESEL input holds a valid Pesel, because the
     * allowed date range is built from its birth date.
     */
    private fun showReleaseDatePicker(view: View) {
        val pesel = Pesel(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).text.toString())

        if (!pesel.isValid()) return

        val datePicker = DateInputDialog(
            context = requireContext().weakRef(),
            editText = requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate).weakRef()
        )

        // The minimum date is the sixteenth birthday, with month() - 1 because Calendar months
        // start at zero. Example: birth year Y, month M, day D gives (Y + 16, M - 1, D). set keeps
        // the current time of day. If that birthday is still in the future, no minimum or start
        // date is applied.
        Calendar.getInstance().apply {
            set(pesel.year() + 16, pesel.month() - 1, pesel.day())

            if (Clock.currentMillis() > this.timeInMillis) {
                datePicker.datePicker.updateDate(pesel.year() + 16, pesel.month() - 1, pesel.day())
                datePicker.datePicker.minDate = this.timeInMillis
            }
        }

        // The maximum is always the current time from Clock, so a future release date cannot be
        // picked.
        datePicker.datePicker.maxDate = Clock.currentMillis()
        datePicker.show()
    }

    /**
     * Checked means no release date, so the date input is hidden. Any text in it stays, but
     * collectNormalAddress ignores it while the box is checked.
     */
    private fun onReleaseDateToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<TextInputLayout>(R.id.input_layout_release_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.input_layout_release_date).visibility = View.VISIBLE
        }
    }

    private fun applyFieldVisibility() {
        // Each branch hides or shows whole sections. parent.parent climbs from an input to its
        // enclosing row, which for a TextInputEditText is normally its TextInputLayout, so these
        // lines depend on that nesting in the layout.
        when (addressTypeArg) {
            // NORMAL types keep the person fields, postal code and licence section, and hide only
            // the home address block.
            ReportType.NORMAL,
            ReportType.NORMAL_ALMOST -> {
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.GONE
            }

            ReportType.TRUNCATE_NORMAL -> {
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_drive_license_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.GONE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).parent.parent as View).visibility = View.GONE
            }

            ReportType.TRUNCATE -> {
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_drive_license_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.GONE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).parent.parent as View).visibility = View.GONE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).parent.parent as View).visibility = View.GONE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).parent.parent as View).visibility = View.GONE
            }

            // Correspondence keeps only the postal code and home address inputs, hiding name, last
            // name, PESEL and the licence section.
            ReportType.CORRESPONDENCE -> {
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).parent.parent as View).visibility = View.GONE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).parent.parent as View).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_drive_license_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.VISIBLE
                (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).parent.parent as View).visibility = View.GONE
            }

            ReportType.DETAILED_NO_DRIVING_LICENSE -> {
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_drive_license_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.VISIBLE
            }

            ReportType.DETAILED -> {
                requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_address_home_address_layout).visibility = View.VISIBLE
            }

            else -> throw Exception("$addressTypeArg cannot be used in VehiclePersonAddressFragment")
        }
    }

    /**
     * Short-circuits from left to right, so the postal code is checked only once name, last name,
     * PESEL and the release date pass.
     */
    private fun isNormalValid(): Boolean {
        return isTruncateNormalValid() &&
                isDriveLicenseValid() &&
                IdentifierValidator.isValidPostalCode(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode))
    }

    private fun isDriveLicenseValid(): Boolean {
        // A checked no-release-date box skips the date requirement entirely.
        if (requireView().findViewById<MaterialCheckBox>(R.id.no_release_date)!!.isChecked) return true

        FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate)).let {
            if (!it) {
                // On a blank date, scrolls to the bottom of the licence section so the error is in
                // view. Nothing scrolls when there is no progress host or scroll view.
                progressHost?.scrollView?.smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.activity_vehicle_person_drive_license_layout)!!.bottom)
            }

            return it
        }
    }

    /**
     * Each stage returns before the next on failure, so only the first failing part gets its error
     * or scroll.
     */
    private fun isDetailedValid(): Boolean {
        if (!isNormalValid()) {
            return false
        }

        val isValidCity = SpinnerValidator.validateSpinner(getCitySpinner())

        if (!isValidCity) {
            // Scrolls to the city spinner's offset within the scroll view, so the user sees which
            // field failed.
            progressHost?.scrollView?.let { it.smoothScrollTo(0, offsetIn(it, getCitySpinner())) }
        }

        if (!isValidCity) {
            return false
        }

        // A street passes only with a nonzero id and a nonempty name. Example: (0, "Oak") fails
        // and (42, "Oak") passes.
        val isValidStreet = selectedItem.let {
            it != null && it.first != 0L && it.second.isNotEmpty()
        }

        // The street error is set or cleared on every call, so a passing check removes an earlier
        // error.
        FieldErrors.setFieldError(getStreetInput(), if (!isValidStreet) R.string.error_street_not_selected else null)
        // The house number is checked only when the street is valid, because && stops at the first
        // false.
        return isValidStreet && FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr))
    }

    /**
     * Follows the detailed checks without the licence date: name, last name and PESEL first, then
     * postal code, city, street and house number.
     */
    private fun isDetailedNoDrivingLicenseValid(): Boolean {
        if (!isTruncateNormalValid()) {
            return false
        }

        val isValidPostalCode = IdentifierValidator.isValidPostalCode(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode))

        if (!isValidPostalCode) {
            return false
        }

        val isValidCity = SpinnerValidator.validateSpinner(getCitySpinner())

        if (!isValidCity) {
            progressHost?.scrollView?.let { it.smoothScrollTo(0, offsetIn(it, getCitySpinner())) }
        }

        if (!isValidCity) {
            return false
        }

        val isValidStreet = selectedItem.let {
            it != null && it.first != 0L && it.second.isNotEmpty()
        }

        FieldErrors.setFieldError(getStreetInput(), if (!isValidStreet) R.string.error_street_not_selected else null)
        return isValidStreet && FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr))
    }

    /**
     * Checks only the address fields, in line with the correspondence layout that hides every
     * person field.
     */
    private fun isCorrespondenceValid(): Boolean {
        val isValidPostalCode = IdentifierValidator.isValidPostalCode(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode))

        if (!isValidPostalCode) {
            return false
        }

        val isValidCity = SpinnerValidator.validateSpinner(getCitySpinner())

        if (!isValidCity) {
            progressHost?.scrollView?.let { it.smoothScrollTo(0, offsetIn(it, getCitySpinner())) }
        }

        if (!isValidCity) {
            return false
        }

        val isValidStreet = selectedItem.let {
            it != null && it.first != 0L && it.second.isNotEmpty()
        }

        FieldErrors.setFieldError(getStreetInput(), if (!isValidStreet) R.string.error_street_not_selected else null)
        return isValidStreet && FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr))
    }

    /**
     * Requires only a valid PESEL, the one person input the TRUNCATE layout leaves visible.
     */
    private fun isTruncateValid(): Boolean {
        return IdentifierValidator.isValidPesel(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel))
    }

    private fun isTruncateNormalValid(): Boolean {
        return FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)) &&
                FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName)) &&
                IdentifierValidator.isValidPesel(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel))
    }

    /**
     * An unhandled type returns false here instead of throwing as applyFieldVisibility does.
     */
    override fun validate(): Boolean {
        return when (addressTypeArg) {
            ReportType.NORMAL,
            ReportType.NORMAL_ALMOST -> isNormalValid()

            ReportType.CORRESPONDENCE -> isCorrespondenceValid()
            ReportType.DETAILED_NO_DRIVING_LICENSE -> isDetailedNoDrivingLicenseValid()
            ReportType.DETAILED -> isDetailedValid()
            ReportType.TRUNCATE -> isTruncateValid()
            ReportType.TRUNCATE_NORMAL -> isTruncateNormalValid()
            else -> false
        }
    }

    /**
     * Reads an input's current content as a plain String for the collectors below.
     */
    private fun EditText.text(): String = text.toString()

    /**
     * Built straight from the screen with no checks. The release date goes into apartmentNr only
     * when the field is nonempty and the no-date box is unchecked, and is null otherwise. Example:
     * a checked box with old date text gives null.
     */
    private fun collectNormalAddress(): BasicPerson {
        return BasicPerson(
            name = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).text(),
            lastName = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).text(),
            pesel = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).text(),
            postalCode = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).text(),
            isAbroad = !requireView().findViewById<MaterialCheckBox>(R.id.no_release_date).isChecked,
            apartmentNr = if (
                requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate).text().isNotEmpty() &&
                !requireView().findViewById<MaterialCheckBox>(R.id.no_release_date).isChecked
            )
                requireView().findViewById<TextInputEditText>(R.id.etDriveLicenseReleaseDate).text().parseDate()
            else null
        )
    }

    /**
     * The person fields are empty strings and isAbroad is false, because this layout never shows
     * them. Only the postal code and address inputs carry data.
     */
    private fun collectCorrespondenceAddress(): ExtendedPerson {
        val street = selectedItem.let {
            Pair(it?.first ?: 0L, it?.second ?: "")
        }

        // A missing selection becomes (0, "") so the constructor always gets a pair. The street
        // pair then fails the zero-id check in validation.
        val city = getCitySpinner().selectedItem.let {
            Pair(it?.first ?: 0L, it?.second ?: "")
        }

        return ExtendedPerson(
            street = street,
            city = city,
            houseNr = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr).text(),
            flatNumber = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr).text(),
            basic = BasicPerson(
                "", "", "",
                postalCode = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode).text(),
                isAbroad = false,
                apartmentNr = null
            )
        )
    }

    /**
     * Shared by DETAILED and DETAILED_NO_DRIVING_LICENSE, so the latter also carries the person
     * fields and the release date state.
     */
    private fun collectDetailedAddress(): ExtendedPerson {
        val street = selectedItem.let {
            Pair(it?.first ?: 0L, it?.second ?: "")
        }

        val city = getCitySpinner().selectedItem.let {
            Pair(it?.first ?: 0L, it?.second ?: "")
        }

        return ExtendedPerson(
            street = street,
            city = city,
            houseNr = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr).text(),
            flatNumber = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr).text(),
            basic = collectNormalAddress()
        )
    }

    /**
     * Holds only the PESEL text, which is all the TRUNCATE layout shows.
     */
    private fun collectTruncateAddress(): PeselPerson {
        return PeselPerson(pesel = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).text())
    }

    /**
     * Name, last name and PESEL, the three fields TRUNCATE_NORMAL leaves visible.
     */
    private fun collectTruncateNormalAddress(): NamedPerson {
        return NamedPerson(
            name = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName).text(),
            lastName = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLastName).text(),
            pesel = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerPesel).text()
        )
    }

    /**
     * Builds a new PersonAddress from the current inputs for the report type without checking
     * them, so values may be empty unless validate passed first. Unhandled types give null,
     * matching validate returning false.
     */
    override fun getValidator(): PersonAddress? {
        return when (addressTypeArg) {
            ReportType.NORMAL,
            ReportType.NORMAL_ALMOST -> collectNormalAddress()

            ReportType.CORRESPONDENCE -> collectCorrespondenceAddress()
            ReportType.DETAILED_NO_DRIVING_LICENSE,
            ReportType.DETAILED -> collectDetailedAddress()

            ReportType.TRUNCATE -> collectTruncateAddress()
            ReportType.TRUNCATE_NORMAL -> collectTruncateNormalAddress()
            else -> null
        }
    }

    companion object {
        /**
         * Every argument goes into the Bundle so it survives fragment recreation, which is why the
         * properties read them lazily rather than keeping constructor values.
         */
        fun newInstance(
            addressType: ReportType,
            address: PersonAddress? = null,
            aztecData: AztecData? = null,
            titleRes: Int = 0,
            disableFields: List<FormField> = listOf()
        ): VehiclePersonAddressFragment {
            return VehiclePersonAddressFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("VehiclePersonAddressFragment.ADDRESS", address)
                    putSerializable("VehiclePersonAddressFragment.ADDRESS_TYPE", addressType)
                    putParcelable("VehiclePersonAddressFragment.AZTEC_DATA", aztecData)
                    putInt("VehiclePersonAddressFragment.TITLE_RES", titleRes)
                    // FormField values are stored as their int codes and mapped back in
                    // disabledFields. The empty default stores an empty array, so no field is
                    // locked.
                    putIntArray("VehiclePersonAddressFragment.DISABLE_FIELDS", disableFields.map { it.value }.toIntArray())
                }
            }
        }
    }
}
