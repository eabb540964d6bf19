/*
 * Shows a company vehicle-owner address form and reads it back, with the visible fields, the
 * checks and the shape of the result all chosen by the ReportType passed in the arguments. create
 * packs every argument into a Bundle. onViewCreated hides fields for the type, then either
 * restores a saved CompanyAddress level by level or prefills from AztecData, and then locks the
 * listed fields. validate runs the checker for the type, and getValidator runs the matching
 * builder, which turns the current view contents into a RegonOnly, NamedRegon, Basic or Extended
 * address. City and street lists arrive through onCitiesLoaded and onStreetsLoaded, where the
 * editable and streetEnabled flags make the saved city and street apply only once. Every lookup
 * needs the view, through requireView or a non-null assertion, so validate and getValidator only
 * work while the view exists.
 */
package addresslookup

import app.address.CompanyAddress
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import app.model.CustomerType
import eligibility.ProductEligibility.FormField
import app.ui.helpers.KeyboardUtils
import app.ui.helpers.addTextChangedListener
import app.ui.helpers.argumentLazy
import app.ui.helpers.setInputEnabled
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet
import pl.lorletix.mobi.android.vwfs.views.SpinnerView
import producttypes.ReportType
import producttypes.ReportType.CESSION
import producttypes.ReportType.CORRESPONDENCE
import producttypes.ReportType.DETAILED
import producttypes.ReportType.DETAILED_NO_DRIVING_LICENSE
import producttypes.ReportType.NORMAL
import producttypes.ReportType.NORMAL_ALMOST
import producttypes.ReportType.TRUNCATE
import producttypes.ReportType.TRUNCATE_NORMAL
import resources.R
import app.validation.FieldErrors
import app.validation.IdentifierValidator
import app.validation.SpinnerValidator

/**
 * Implements RuledValidatable through validate and getValidator, and overrides
 * BaseAddressFragment's input getters with the views of this layout.
 */
class VehicleCompanyAddressFragment : BaseAddressFragment(), RuledValidatable {

    /**
     * Each of these is read through argumentLazy with the key create stores it under; create
     * always puts every key, so the non-null ones have a value when built through create.
     */
    private val addressArg: CompanyAddress? by argumentLazy(ADDRESS_ARG)
    private val addressTypeArg: ReportType by argumentLazy(ADDRESS_TYPE_ARG)
    private val titleResArg: Int by argumentLazy(TITLE_RES_ARG)
    private val aztecDataArg: AztecData? by argumentLazy(AZTEC_ARG)
    /**
     * Holds create's unsupportedType parameter; setupCompanyTypeSpinner uses it only to preselect
     * that type by its code.
     */
    private val customerTypeArg: CustomerType? by argumentLazy(CUSTOMER_TYPE_ARG)
    private val isInsurerArg: Boolean by argumentLazy(IS_INSURER_ARG)
    private val disableFieldsArg: IntArray by argumentLazy(DISABLE_FIELDS_ARG)

    /**
     * Turns the int values back into FormField; any value fromValue maps to null is dropped, so
     * unknown ints are ignored.
     */
    private val disableFields: List<FormField> by lazy {
        disableFieldsArg.map { FormField.fromValue(it) }.filterNotNull()
    }

    private val addressType: ReportType
        get() = addressTypeArg

    private val address: CompanyAddress?
        get() = addressArg

    private val aztecData: AztecData?
        get() = aztecDataArg

    private val customerType: CustomerType?
        get() = customerTypeArg

    private val titleRes: Int
        get() = titleResArg

    private fun isInsurer(): Boolean {
        return isInsurerArg
    }

    /**
     * TRUNCATE shows only the regon field, so that is the only check.
     */
    private fun isRegonValid(): Boolean {
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        return IdentifierValidator.isValidRegon(regonInput, isInsurer())
    }

    /**
     * Because of &&, the regon validator does not run while the name is blank.
     */
    private fun isTruncateNormalValid(): Boolean {
        val nameInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        return FieldErrors.isNotBlank(nameInput) && IdentifierValidator.isValidRegon(regonInput, isInsurer())
    }

    /**
     * Raw text, untrimmed, of name, regon and post code; buildCessionAddress reuses this as its
     * basic part, so cession carries no company type.
     */
    private fun buildNormalAddress(): CompanyAddress.Basic {
        val nameInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        val postCodeInput = getPostCodeInput()
        return CompanyAddress.Basic(
                nameInput.toText(),
                regonInput.toText(),
                postCodeInput.toText()
        )
    }

    /**
     * Same as buildNormalAddress plus the company type spinner's current selection as the fourth
     * value.
     */
    private fun buildAlmostNormalAddress(): CompanyAddress.Basic {
        val nameInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        val postCodeInput = getPostCodeInput()
        val type = requireView().findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)
        return CompanyAddress.Basic(
                nameInput.toText(),
                regonInput.toText(),
                postCodeInput.toText(),
                type.selectedItem
        )
    }

    /**
     * The street comes from the base class's selectedItem and the city from the city spinner; a
     * missing selection becomes id 0L with an empty name, the same pair that onViewCreated and
     * onCitiesLoaded treat as nothing saved. Example: no street picked gives street (0L, "").
     */
    private fun buildCessionAddress(): CompanyAddress.Extended {
        val streetSelectedItem = selectedItem
        val streetId = streetSelectedItem?.first ?: 0L
        val street = streetSelectedItem?.second.orEmpty()
        val citySelectedItem = getCitySpinner().selectedItem
        val cityId = citySelectedItem?.first ?: 0L
        val city = citySelectedItem?.second.orEmpty()
        val streetHouseInput = getNextInput()
        val streetHouse = streetHouseInput.toText()
        val streetApartment = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr)
        return CompanyAddress.Extended(
                streetId to street,
                cityId to city,
                streetHouse, streetApartment.toText(),
                basic = buildNormalAddress()
        )
    }

    /**
     * Same steps as buildCessionAddress, but the basic part comes from buildAlmostNormalAddress,
     * so it includes the company type shown in DETAILED modes.
     */
    private fun buildDetailedAddress(): CompanyAddress.Extended {
        val streetSelectedItem = selectedItem
        val streetId = streetSelectedItem?.first ?: 0L
        val street = streetSelectedItem?.second.orEmpty()
        val citySelectedItem = getCitySpinner().selectedItem
        val cityId = citySelectedItem?.first ?: 0L
        val city = citySelectedItem?.second.orEmpty()
        val streetHouseInput = getNextInput()
        val streetHouse = streetHouseInput.toText()
        val streetApartment = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr)
        return CompanyAddress.Extended(
                streetId to street,
                cityId to city,
                streetHouse, streetApartment.toText(),
                basic = buildAlmostNormalAddress()
        )
    }

    /**
     * Name and regon are hidden in CORRESPONDENCE, so the basic part gets empty strings for them;
     * the post code and the company type spinner's selection are still read, though the spinner is
     * hidden in this mode.
     */
    private fun buildCorrespondenceAddress(): CompanyAddress.Extended {
        val streetSelectedItem = selectedItem
        val streetId = streetSelectedItem?.first ?: 0L
        val street = streetSelectedItem?.second.orEmpty()
        val citySelectedItem = getCitySpinner().selectedItem
        val cityId = citySelectedItem?.first ?: 0L
        val city = citySelectedItem?.second.orEmpty()
        val streetHouseInput = getNextInput()
        val streetHouse = streetHouseInput.toText()
        val streetApartment = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr)
        val postCodeInput = getPostCodeInput()
        val type = requireView().findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)
        return CompanyAddress.Extended(
                streetId to street,
                cityId to city,
                streetHouse, streetApartment.toText(),
                basic = CompanyAddress.Basic(
                        name = "",
                        regon = "",
                        postalCode = postCodeInput.toText(),
                        region = type.selectedItem
                )
        )
    }

    private fun EditText.toText(): String {
        return text.toString()
    }

    /**
     * Only the regon is kept, matching TRUNCATE, where every other field is hidden.
     */
    private fun buildTruncateAddress(): CompanyAddress.RegonOnly {
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        return CompanyAddress.RegonOnly(
                regon = regonInput.toText()
        )
    }

    private fun buildTruncateNormalAddress(): CompanyAddress.NamedRegon {
        val nameInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)
        val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
        return CompanyAddress.NamedRegon(
                nameInput.toText(),
                regonInput.toText()
        )
    }

    // Fields listed as disabled are locked only once they already hold a value
    private fun updateRequiredErrors() {
        for (f in disableFields) {
            // Only NAME, IDENTIFIER and POST_CODE are handled; other FormField values fall to the
            // empty else. onViewCreated calls this after restoring or prefilling, since an empty
            // field is never locked.
            when (f) {
                FormField.NAME -> {
                    val nameInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName)
                    if (!nameInput.text.isNullOrEmpty())
                        nameInput.setInputEnabled(false)
                }
                FormField.IDENTIFIER -> {
                    val regonInput = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)
                    if (!regonInput.text.isNullOrEmpty())
                        regonInput.setInputEnabled(false)
                }
                FormField.POST_CODE -> {
                    val postCodeInput = getPostCodeInput()
                    if (!postCodeInput.text.isNullOrEmpty())
                        postCodeInput.setInputEnabled(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Items are pairs of the type code as Long and the label from its firstCode string resource,
     * leaving out UNKNOWN_CUSTOMER_TYPE, NATURAL_PERSON and unsupportedType. Example:
     * NORMAL_ALMOST passes SOLE_PROPRIETORSHIP, so that option is absent. setItems replaces the
     * list, which is why onViewCreated runs this before selecting the saved region.
     */
    private fun setupCompanyTypeSpinner(unsupportedType: CustomerType?) {
        requireView().findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType).apply {
            val items = CustomerType
                    .values()
                    .filter {
                        it != CustomerType.UNKNOWN_CUSTOMER_TYPE
                                && it != CustomerType.NATURAL_PERSON
                                && it != unsupportedType
                    }.map {
                        it.code.toLong() to getString(it.firstCode)
                    }
            setItems(items)
            customerType?.let { selectById(it.code.toLong()) }
        }
    }

    /**
     * Acts only when aztecData is present and isOwnerCompany is true. The post code is set only
     * when ownerCity is non-null; otherwise it is left as it was.
     */
    private fun fillFromAztecData() {
        val aztecData = aztecData
        if (aztecData != null) {
            if (aztecData.isOwnerCompany) {
                view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerName)?.setText(aztecData.companyName)
                view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)?.setText(aztecData.companyRegon)
                aztecData.ownerCity?.let {
                    getPostCodeInput().setText(it.postCode)
                }
            }
        }
    }

    /**
     * Bound to the local number field. On Done it hides the keyboard, opens the company type
     * spinner and consumes the event; other actions return false so default handling continues.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        KeyboardUtils.hideKeyboard(activity)
        view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.performClick()
        return true
    }

    // A text field is hidden with its TextInputLayout (its grandparent), so no empty input box is left.
    private fun applyAddressTypeVisibility() {
        // Only these eight types are handled; any other type throws here from onViewCreated, so
        // validate's false and getValidator's null branches are never reached for a shown form.
        when (addressType) {
            CESSION -> {
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.VISIBLE

            }
            CORRESPONDENCE -> {
                (view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerName)?.parent?.parent as View?)?.visibility = View.GONE
                (view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon)?.parent?.parent as View?)?.visibility = View.GONE
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.VISIBLE
            }
            DETAILED, DETAILED_NO_DRIVING_LICENSE -> {
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.VISIBLE
                setupCompanyTypeSpinner(null)
            }
            NORMAL -> {
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.GONE
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.GONE
            }
            // The address block keeps its visibility; only its house number row, street and city
            // are hidden, leaving the post code and the company type spinner.
            NORMAL_ALMOST -> {
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerHouseNumbers)?.visibility = View.GONE
                getStreetInput().visibility = View.GONE
                getCitySpinner().visibility = View.GONE
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.VISIBLE
                setupCompanyTypeSpinner(CustomerType.SOLE_PROPRIETORSHIP)
            }
            // Only the regon stays visible; the post code is hidden on its own, apart from the
            // address block.
            TRUNCATE -> {
                (view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerName)?.parent?.parent as View?)?.visibility = View.GONE
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.GONE
                (getPostCodeInput().parent.parent as View).visibility = View.GONE
            }
            // Name and regon stay visible; post code, address block and type spinner are hidden.
            TRUNCATE_NORMAL -> {
                view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.visibility = View.GONE
                (getPostCodeInput().parent.parent as View).visibility = View.GONE
            }
            else -> throw Exception("$addressType cannot be used in VehicleCompanyAddressFragment")
        }
    }

    /**
     * && short-circuits, so the first failing field stops the validators after it from running.
     */
    private fun isNormalValid(): Boolean {
        return FieldErrors.isNotBlank(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerName))
                && IdentifierValidator.isValidRegon(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon), isInsurer())
                && IdentifierValidator.isValidPostalCode(getPostCodeInput())
    }

    private fun isAlmostNormalValid(): Boolean {
        return isNormalValid()
                && SpinnerValidator.validateSpinner(requireView().findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType))
    }

    /**
     * Checks run in order: the normal fields, then the city (scrolling to the city spinner if
     * invalid), then the street, then the house number; the apartment number is never required.
     */
    private fun isCessionValid(): Boolean {
        val isCommon = isNormalValid()
        if (!isCommon) return isCommon

        val isCityValid = SpinnerValidator.validateSpinner(getCitySpinner())
        if (!isCityValid) {
            progressHost?.scrollView?.let { it.smoothScrollTo(0, offsetIn(it, getCitySpinner())) }
            return isCityValid
        }

        val streetSelectedItem = selectedItem
        // A street counts only when selectedItem has a non-zero id and a non-empty name. Example:
        // (0L, "Main") fails, and the street field gets error_street_required; a valid street
        // clears the error.
        val isStreetValid = streetSelectedItem != null
                && streetSelectedItem.first != 0L
                && streetSelectedItem.second.isNotEmpty()
        if (isStreetValid)
            FieldErrors.setFieldError(getStreetInput(), null)
        else
            FieldErrors.setFieldError(getStreetInput(), R.string.error_street_required)
        return isStreetValid && FieldErrors.isNotBlank(getNextInput())
    }

    /**
     * Same steps as isCessionValid, but it starts with only the post code because name and regon
     * are hidden in this mode.
     */
    private fun isCorrespondenceValid(): Boolean {
        val isArea = IdentifierValidator.isValidPostalCode(getPostCodeInput())
        if (!isArea) return isArea

        val isCityValid = SpinnerValidator.validateSpinner(getCitySpinner())
        if (!isCityValid) {
            progressHost?.scrollView?.let { it.smoothScrollTo(0, offsetIn(it, getCitySpinner())) }
            return isCityValid
        }

        val streetSelectedItem = selectedItem
        val isStreetValid = streetSelectedItem != null
                && streetSelectedItem.first != 0L
                && streetSelectedItem.second.isNotEmpty()
        if (isStreetValid)
            FieldErrors.setFieldError(getStreetInput(), null)
        else
            FieldErrors.setFieldError(getStreetInput(), R.string.error_street_required)
        return isStreetValid && FieldErrors.isNotBlank(getNextInput())
    }

    /**
     * All cession checks, then the company type; if the type is invalid the scroll goes to the
     * bottom edge of the address block.
     */
    private fun isDetailedValid(): Boolean {
        val isCommon = isCessionValid()
        if (!isCommon) return isCommon

        val isTypeValid = SpinnerValidator.validateSpinner(requireView().findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType))
        if (!isTypeValid)
            progressHost?.scrollView?.smoothScrollTo(0, view?.findViewById<LinearLayout>(R.id.llVehicleOwnerAddress)?.bottom ?: 0)
        return isTypeValid
    }

    override fun getValidationMode(): ReportType
        = addressType
    /**
     * These getters assert non-null, so they throw if called while the fragment has no view.
     */
    override fun getCitySpinner(): SpinnerView
        = view?.findViewById<SpinnerView>(R.id.svVehicleOwnerCity)!!
    override fun getNextInput(): EditText
        = view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerHouseNr)!!
    override fun getPostCodeInput(): TextInputEditText
        = view?.findViewById<TextInputEditText>(R.id.etVehicleOwnerPostCode)!!
    override fun getStreetInput(): AppCompatAutoCompleteTextView
        = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.actvVehicleOwnerStreet)!!
    /**
     * True only when the saved address is Extended, that is, when it has a street.
     */
    override fun isStreetLocked(): Boolean
        = address is CompanyAddress.Extended

    /**
     * streetEnabled marks the saved street as restored; once set, later street loads skip this. If
     * the saved street id is not in the list, the flag stays false and a later load can try again.
     */
    override fun onStreetsLoaded(streets: List<HogaStreet>) {
        super.onStreetsLoaded(streets)
        if (streetEnabled) return

        val savedAddress = address
        if (savedAddress is CompanyAddress.Extended) {
            val streetIdentifier = savedAddress.street
            val street = streets.firstOrNull { it.id == streetIdentifier.first }
            if (street != null) {
                getStreetInput().setText(street.displayName)
                selectedItem = street.id to street.displayName
                streetEnabled = true
            }
        }
    }

    override fun onCitiesLoaded(cities: List<HogaCity>) {
        super.onCitiesLoaded(cities)
        // editable marks the saved city as restored and is set before the street handling, so this
        // restore runs once per fragment.
        if (editable) return
        val savedAddress = address
        if (savedAddress is CompanyAddress.Extended) {
            val cityIdentifier = savedAddress.city
            editable = true
            getCitySpinner().selectById(cityIdentifier.first)
            // A saved street with id and name is passed straight in as a one-item list, with no
            // request. Otherwise streets are requested by city id, postal code and the saved
            // street name. Example: street (0L, "") triggers the request.
            if (savedAddress.street.first != 0L && savedAddress.street.second.isNotEmpty()) {
                onStreetsLoaded(listOf(HogaStreet(savedAddress.street.first, savedAddress.street.second, cityIdentifier.first)))
            } else {
                streetPresenter.requestStreets(cityIdentifier.first, savedAddress.postalCode, savedAddress.street.second)
            }
        }
    }

    companion object {

        private const val ADDRESS_ARG = "VehicleCompanyAddressFragment.ADDRESS"
        private const val ADDRESS_TYPE_ARG = "VehicleCompanyAddressFragment.ADDRESS_TYPE"
        private const val TITLE_RES_ARG = "VehicleCompanyAddressFragment.TITLE_RES"
        private const val AZTEC_ARG = "VehicleCompanyAddressFragment.AZTEC_DATA"
        private const val CUSTOMER_TYPE_ARG = "VehicleCompanyAddressFragment.CUSTOMER_TYPE"
        private const val IS_INSURER_ARG = "VehicleCompanyAddressFragment.IS_INSURER"
        private const val DISABLE_FIELDS_ARG = "VehicleCompanyAddressFragment.DISABLE_FIELDS"

        /**
         * Every key is put even when its value is null. disableFields is stored as FormField int
         * values, and unsupportedType goes under CUSTOMER_TYPE_ARG.
         */
        fun create(addressType: ReportType,
                   address: CompanyAddress? = null,
                   aztecData: AztecData? = null,
                   titleRes: Int = 0,
                   unsupportedType: CustomerType? = null,
                   isInsurer: Boolean = false,
                   disableFields: List<FormField> = emptyList()): VehicleCompanyAddressFragment {
            return VehicleCompanyAddressFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ADDRESS_ARG, address)
                    putSerializable(ADDRESS_TYPE_ARG, addressType)
                    putParcelable(AZTEC_ARG, aztecData)
                    putInt(TITLE_RES_ARG, titleRes)
                    putSerializable(CUSTOMER_TYPE_ARG, unsupportedType)
                    putBoolean(IS_INSURER_ARG, isInsurer)
                    putIntArray(DISABLE_FIELDS_ARG, disableFields.map { it.value }.toIntArray())
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vehicle_company_address, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters: visibility setup fills the type spinner before the saved region is selected,
     * restore or prefill comes before locking, and AztecData prefill runs only when no address was
     * passed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvVehicleOwnerTitle).apply {
            // 0 is create's default, meaning no title, so the title view is hidden.
            if (titleRes != 0) {
                setText(titleRes)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        applyAddressTypeVisibility()
        bindPostCodeMask(getPostCodeInput())
        // The address kinds build on each other, so every level the saved address reaches is filled in
        address?.let { address ->
            if (address is CompanyAddress.RegonOnly) {
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon).setText(address.regon)
                // Aztec data fills name and post code only when its companyRegon equals the saved
                // regon.
                if (address.regon == aztecData?.companyRegon)
                    fillFromAztecData()
            }
            if (address is CompanyAddress.NamedRegon) {
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerName).setText(address.name)
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon).setText(address.regon)
            }
            if (address is CompanyAddress.Basic) {
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerName).setText(address.name)
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon).setText(address.regon)
                getPostCodeInput().setText(address.postalCode)
                address.region?.let {
                    view.findViewById<SpinnerView>(R.id.svVehicleOwnerCompanyType).selectById(it.first)
                }

                // A Basic that is not Extended has no saved city, so in the modes that show the
                // address block the post code is looked up to load cities; Extended is handled
                // below.
                if (address !is CompanyAddress.Extended) {
                    when (addressType) {
                        CESSION,
                        DETAILED,
                        DETAILED_NO_DRIVING_LICENSE,
                        CORRESPONDENCE -> postCodePresenter.requestPostCode(address.postalCode)
                        else -> {
                        }
                    }
                }
            }
            if (address is CompanyAddress.Extended) {
                val editText = getNextInput()
                editText.setText(address.houseNr)
                view.findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr).setText(address.apartmentNumber ?: "")
                // A saved city with id and name is restored directly through a one-item
                // onCitiesLoaded call; otherwise the post code lookup is requested. Example: city
                // (0L, "") requests the lookup.
                if (address.city.first != 0L && address.city.second.isNotEmpty()) {
                    onCitiesLoaded(listOf(HogaCity(address.city.first, address.postalCode, address.city.second)))
                } else {
                    postCodePresenter.requestPostCode(address.postalCode)
                }
            }
        } ?: fillFromAztecData()

        updateRequiredErrors()

        val streetHouseInput = view.findViewById<TextInputEditText>(R.id.etVehicleOwnerLocalNr)
        streetHouseInput.setOnEditorActionListener(this::onEditorAction)

        // Rechecks the regon on every text change; the returned Boolean is discarded here.
        view.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon).addTextChangedListener { _, _ ->
            IdentifierValidator.isValidRegon(view.findViewById<TextInputEditText>(R.id.etVehicleOwnerRegon), isInsurer())
        }

        applyInputMode()

    }

    /**
     * Picks the checker for the mode; the dispatch matches getValidator type for type.
     */
    override fun validate() = when (addressType) {
        NORMAL -> isNormalValid()
        NORMAL_ALMOST -> isAlmostNormalValid()
        CESSION -> isCessionValid()
        CORRESPONDENCE -> isCorrespondenceValid()
        DETAILED,
        DETAILED_NO_DRIVING_LICENSE -> isDetailedValid()
        TRUNCATE -> isRegonValid()
        TRUNCATE_NORMAL -> isTruncateNormalValid()
        else -> false
    }

    /**
     * Builds the address from whatever the fields hold now and does not validate them itself.
     */
    override fun getValidator(): CompanyAddress?
        = when (addressType) {
            NORMAL -> buildNormalAddress()
            NORMAL_ALMOST -> buildAlmostNormalAddress()
            CESSION -> buildCessionAddress()
            CORRESPONDENCE -> buildCorrespondenceAddress()
            DETAILED,
            DETAILED_NO_DRIVING_LICENSE -> buildDetailedAddress()
            TRUNCATE -> buildTruncateAddress()
            TRUNCATE_NORMAL -> buildTruncateNormalAddress()
            else -> null
        }
}
