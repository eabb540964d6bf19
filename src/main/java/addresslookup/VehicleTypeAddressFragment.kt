/*
 * Hosts one of two child address forms, person or company, in the sub_fragment container, and lets
 * the user switch between them with a radio group unless the arguments fix the choice. The
 * arguments built by newInstance decide the start: a preset address picks the matching form and
 * fills it, a subject type picks an empty form, and otherwise the person form opens with the
 * toggle visible. Validation and the current address value are taken from whichever child sits in
 * the container, so getValidator and validate only give results after onViewCreated has placed
 * one. On a switch, the outgoing form's value is kept in selectedAddress or selectedSubject, so
 * switching back refills that form. Progress, input and refresh calls all act on the swipeRefresh
 * layout.
 */
package addresslookup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.address.AddressModel
import app.address.CompanyAddress
import app.address.PersonAddress
import eligibility.ProductEligibility.FormField
import app.resources2.R
import app.ui.helpers.argumentLazy
import producttypes.ReportType

/**
 * Address form with a choice between an individual and a company address
 */
class VehicleTypeAddressFragment : Fragment(), Validatable, ProgressHost {
    /**
     * Read from the arguments with no null allowance; newInstance always stores it.
     */
    private val addressTypeArg: ReportType by argumentLazy(ADDRESS_TYPE)
    private val addressArg: AddressModel? by argumentLazy(ADDRESS)
    private val subjectTypeArg: PersonType? by argumentLazy(SUBJECT_TYPE)
    /**
     * newInstance stores TITLE only when a title is given, so this is the only argument whose
     * absence means no title.
     */
    private val titleArg: Int? by argumentLazy(TITLE)
    /**
     * Turns the stored int values back into FormField entries and drops any value that fromValue
     * maps to null, so unknown values are ignored rather than failing.
     */
    private val disableFields: List<FormField> by lazy {
        argumentLazy<IntArray>(DISABLE_FIELDS).value.map { FormField.fromValue(it) }.filterNotNull()
    }
    /**
     * True only when the title is exactly R.string.headline_01; both company form factories
     * receive this flag as isInsurer.
     */
    private val titleIsDefault: Boolean by lazy {
        titleArg == R.string.headline_01
    }

    /**
     * Returns the current child's address model through whichever interface it implements, with
     * RuledValidatable checked first; gives null when the container is empty or the child
     * implements neither.
     */
    override fun getValidator(): AddressModel?
        {
            val fragment = childFragmentManager.findFragmentById(R.id.sub_fragment)

            return when (fragment) {
                is RuledValidatable -> fragment.getValidator()
                is ExtendedValidatable -> fragment.getValidator()
                else -> null
            }
        }
    /**
     * Looked up on each access, so it needs the view to exist; requireView throws before
     * onCreateView or after the view is destroyed.
     */
    override val scrollView: NestedScrollView
        get() = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)

    /**
     * Last value of the company form and the person form, kept while the other form is shown; both
     * start null, so the first visit to each form opens it empty.
     */
    private var selectedAddress: CompanyAddress? = null
    private var selectedSubject: PersonAddress? = null

    /**
     * Listens to radio button check event and changes the state accordingly
     *
     * @param radioGroup radio button group
     * @param checkedId radio button id
     */
    private fun onAddressTypeChecked(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.radioButton_individual -> {
                // Saves the outgoing company form's value before it is replaced; the safe cast
                // leaves null if the child does not return a CompanyAddress. For example, fill the
                // company form and pick individual: selectedAddress keeps that company, and
                // picking company again builds the form from it.
                selectedAddress = getValidator() as? CompanyAddress
                replaceFragment(
                    VehiclePersonAddressFragment.newInstance(
                        addressTypeArg,
                        selectedSubject,
                        disableFields = disableFields
                    )
                )
            }
            R.id.radioButton_company -> {
                // Same as the individual branch in reverse: the person form's value is kept in
                // selectedSubject before the company form replaces it.
                selectedSubject = getValidator() as? PersonAddress
                replaceFragment(
                    VehicleCompanyAddressFragment.create(
                        addressTypeArg,
                        selectedAddress,
                        isInsurer = titleIsDefault,
                        disableFields = disableFields
                    )
                )
            }
        }
    }

    /**
     * Replaces sub fragment with the new one
     *
     * @param fragment new sub fragment
     */
    private fun replaceFragment(fragment: Fragment) {
        // commit only schedules the transaction, so right after this call findFragmentById can
        // still return the previous child.
        childFragmentManager.beginTransaction().replace(R.id.sub_fragment, fragment).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vehicle_type_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The headline is shown and set only when a title resource was passed; otherwise it is
        // removed from layout with GONE.
        if (titleArg != null) {
            requireView().findViewById<TextView>(R.id.textView_headline).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textView_headline).setText(titleArg!!)
        } else {
            requireView().findViewById<TextView>(R.id.textView_headline).visibility = View.GONE
        }

        // A preset address fixes the address type, so the toggle is hidden. addressArg is a
        // delegated property, which Kotlin cannot smart cast, hence the explicit casts below; an
        // AddressModel of any other type places no form.
        if (addressArg != null) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup_addressType).visibility =
                View.GONE
            when (addressArg) {
                is CompanyAddress -> {
                    replaceFragment(
                        VehicleCompanyAddressFragment.create(
                            addressTypeArg,
                            addressArg as CompanyAddress,
                            isInsurer = titleIsDefault,
                            disableFields = disableFields
                        )
                    )
                }
                is PersonAddress -> {
                    replaceFragment(
                        VehiclePersonAddressFragment.newInstance(
                            addressTypeArg,
                            addressArg as PersonAddress,
                            disableFields = disableFields
                        )
                    )
                }
            }
        } else if (subjectTypeArg != null) {
            // A subject type alone also hides the toggle and opens an empty form; any PersonType
            // other than COMPANY or NATURYSTA places no form.
            requireView().findViewById<RadioGroup>(R.id.radioGroup_addressType).visibility =
                View.GONE
            when (subjectTypeArg) {
                PersonType.COMPANY -> {
                    replaceFragment(
                        VehicleCompanyAddressFragment.create(
                            addressTypeArg,
                            isInsurer = titleIsDefault,
                            disableFields = disableFields
                        )
                    )
                }
                PersonType.NATURYSTA -> {
                    replaceFragment(
                        VehiclePersonAddressFragment.newInstance(
                            addressTypeArg,
                            disableFields = disableFields
                        )
                    )
                }
                else -> {
                }
            }
        } else if (childFragmentManager.findFragmentById(R.id.sub_fragment) == null) {
            // With nothing preset and no restored sub-form, start on the individual form and
            // leave the toggle visible.
            replaceFragment(
                VehiclePersonAddressFragment.newInstance(
                    addressTypeArg,
                    disableFields = disableFields
                )
            )
        }

        // Correspondence addresses never show the toggle, even in the default branch that left it
        // visible.
        if (addressTypeArg == ReportType.CORRESPONDENCE) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup_addressType).visibility =
                View.GONE
        }

        // The listener is attached only after the initial child has been placed.
        requireView().findViewById<RadioGroup>(R.id.radioGroup_addressType)
            .setOnCheckedChangeListener { radioGroup, checkedId -> onAddressTypeChecked(radioGroup, checkedId) }
    }

    /**
     * Progress is shown through the pull-to-refresh spinner rather than a separate indicator.
     */
    override fun showProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
    }

    /**
     * Enabling or disabling the SwipeRefreshLayout turns the pull gesture on or off;
     * View.setEnabled does not pass down to the child form's fields.
     */
    override fun setInputEnabled(enabled: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = enabled
    }

    override fun addRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener(listener)
    }

    /**
     * An empty container, or a child implementing neither interface, counts as invalid.
     */
    override fun validate(): Boolean {
        val fragment = childFragmentManager.findFragmentById(R.id.sub_fragment)

        return when (fragment) {
            is RuledValidatable -> fragment.validate()
            is ExtendedValidatable -> fragment.validate()
            else -> false
        }
    }

    companion object {
        private const val ADDRESS_TYPE = "VehicleTypeAddressFragment.ADDRESS_TYPE"
        private const val SUBJECT_TYPE = "VehicleTypeAddressFragment.SUBJECT_TYPE"
        private const val ADDRESS = "VehicleTypeAddressFragment.ADDRESS"
        private const val TITLE = "VehicleTypeAddressFragment.TITLE"
        private const val DISABLE_FIELDS = "VehicleTypeAddressFragment.DISABLE_FIELDS"

        /**
         * ADDRESS and SUBJECT_TYPE are stored even when null. putSerializable needs AddressModel
         * to be Serializable, and disableFields is stored as the FormField int values that the
         * disableFields property maps back.
         */
        fun newInstance(
            addressType: ReportType,
            subject: AddressModel?,
            subjectType: PersonType?,
            @StringRes title: Int?,
            disableFields: List<FormField>
        ): VehicleTypeAddressFragment {
            val fragment = VehicleTypeAddressFragment()

            val arguments = Bundle()
            arguments.putSerializable(ADDRESS_TYPE, addressType)
            arguments.putSerializable(ADDRESS, subject)
            arguments.putSerializable(SUBJECT_TYPE, subjectType)
            title?.let { arguments.putInt(TITLE, it) }
            arguments.putIntArray(DISABLE_FIELDS, disableFields.map { it.value }.toIntArray())

            fragment.arguments = arguments

            return fragment
        }
    }
}
