package app.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.BuyOfferModel.BuyContact
import app.address.OcCheckOfferModel.Contact
import app.device.Registry
import app.insurance2.InsuranceData
import app.resources2.MainApplication
import app.resources2.R
import app.snackbar.SnackbarHelper
import app.ui.addresses.MultiAddressFragment
import app.ui.base.BaseFragment
import app.ui.helpers.TextFormatter
import app.ui.helpers.setInputEnabled
import app.validation.IdentifierValidator
import app.validation.TextValidator
import addresslookup.PersonType
import eligibility.ProductEligibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ReportType

/**
 * Owner contact page: phone, e-mail and at most one correspondence address. Only the first entry
 * of addresses is ever read back into the form state.
 */
open class VehicleOwnerFragment : MultiAddressFragment() {

    val viewModel: BuyOfferModel by sharedViewModel()

    override fun onValidated() {
        viewModel.contact.setValue(collectFormState())
    }

    /**
     * The address is null when the list is empty, so the stored state never carries a stale
     * address.
     */
    fun collectFormState(): BuyContact {
        return BuyContact(
            requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber).text.toString(),
            addresses.firstOrNull(),
            collectOwnerData()
        )
    }

    fun collectOwnerData(): Contact {
        return Contact(
            requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).text.toString()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vehicle_owner, container, false)
    }

    override fun getAddressType(): ReportType = ReportType.CORRESPONDENCE

    override val subjectType: PersonType? get() {
        return null
    }

    override fun getTitleRes(): Int? = R.string.vehicle_owner_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber)
            .addTextChangedListener(TextFormatter.PhoneNumberWatcher())

        // Restore runs before the checkbox listener is attached below. Setting isChecked here or
        // at the next check therefore never fires the listener, so no address entry is launched
        // during restore.
        restoreFormState(savedInstanceState)

        updateFabVisibility()

        // Mark the checkbox when an address is already present
        if (addresses.isNotEmpty()) {
            requireView().findViewById<MaterialCheckBox>(R.id.cbCorrespondenceAddress).isChecked = true
        }

        // Unchecking drops the first address. Checking with an empty list opens address entry.
        // Checking while an address already exists changes nothing.
        requireView().findViewById<MaterialCheckBox>(R.id.cbCorrespondenceAddress).setOnCheckedChangeListener { checkBox, isChecked ->
            if (!isChecked) {
                val address = addresses.firstOrNull()
                if (null != address) {
                    removeAddress(address)
                }
            } else if (addresses.isEmpty()) {
                launchAddressActivity()
            }
        }
    }

    private fun restoreFormState(savedInstanceState: Bundle?) {
        // A BuyContact held in the shared model takes precedence; the saved bundle is only used
        // when no BuyContact exists.
        when (val state = viewModel.contact.value) {
            is BuyContact -> {
                val address = state.address
                if (null != address) {
                    // Clearing first keeps exactly one address in the list when the view is
                    // recreated, instead of duplicating it.
                    clearAddresses()
                    addAddress(address)
                    requireView().findViewById<MaterialCheckBox>(R.id.cbCorrespondenceAddress).isChecked = true
                }

                val phoneNumberField = requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber)
                phoneNumberField.setText(state.phoneNumber)

                val emailField = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail)
                emailField.setText(state.contact.email)
            }
            else -> {
                restoreItems(savedInstanceState)
            }
        }

        // This runs after either branch. An e-mail still empty is filled from the account profile,
        // if one exists.
        val emailField = requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail)
        if (emailField.text.isNullOrEmpty()) {
            val profileInfo = Registry.profileProvider.getAccountProfileInfo()
            if (profileInfo != null) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).setText(profileInfo.email)
            }
        }

        // Lock e-mail if non-empty
        requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).setInputEnabled(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).text.isNullOrEmpty())
    }

    override fun getRecyclerView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun getNextPage(): BaseFragment {
        return InsuranceAgreementsFragment()
    }

    override fun hideFab() {
        super.hideFab()
        fab?.setImageResource(R.drawable.ic_fab_next)
        fab?.imageTintList = ContextCompat.getColorStateList(MainApplication.appContext, R.color.fab_icon_tint)
    }

    /**
     * Back navigation is chosen in this order: a named insurer wins, then a credit product, then
     * non-leasing, otherwise VehicleOwnerFragment2.
     */
    override fun getPreviousPage(): BaseFragment? {
        val insurer = viewModel.namedPersonState.value?.insurer
        return if (null != insurer) {
            OwnerWithoutLicenseFragment()
        } else if (ProductEligibility.isCreditOrCreditVwfs(viewModel)) {
            CessionFragment()
        } else if (ProductEligibility.isNotLeasing(viewModel)) {
            DetailedFragment()
        } else {
            VehicleOwnerFragment2()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * E-mail is checked before phone. The address only matters while the checkbox is checked, so
     * an unchecked box passes with no address.
     */
    override fun validate(): Boolean {
        return if (!IdentifierValidator.isValidEmailAddress(requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail))) {
            false
        } else if (!TextValidator.isValidPhoneNumber(requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber))) {
            false
        } else if (!requireView().findViewById<MaterialCheckBox>(R.id.cbCorrespondenceAddress).isChecked ||
            ProductEligibility.isAddressConfirmed(addresses.firstOrNull())
        ) {
            true
        } else {
            // Nastav adresu na aktuálně vybranou v seznamu adres
            setSelectedAddress(addresses.firstOrNull())
            presenter?.showError(R.string.address_not_confirmed_error, SnackbarHelper.Duration.SHORT)
            false
        }
    }

    /**
     * Phone and contact are kept from the previous BuyContact. Without one, empty placeholders are
     * stored so the new address is not lost.
     */
    override fun saveAddress(address: AddressModel?) {
        super.saveAddress(address)
        // Aktualizuj viewModel na základě předchozího stavu
        val previousState = viewModel.contact.value as? BuyContact
        if (previousState != null) {
            viewModel.contact.setValue(BuyContact(
                previousState.phoneNumber,
                address,
                previousState.contact
            ))
        } else {
            viewModel.contact.setValue(BuyContact(
                "",
                address,
                Contact("")
            ))
        }
    }

    override fun clearSelectedAddress() {
        super.clearSelectedAddress()
        // The checkbox mirrors whether any address is left after clearing the selection.
        requireView().findViewById<MaterialCheckBox>(R.id.cbCorrespondenceAddress).isChecked = addresses.isNotEmpty()
    }

    override fun removeAddress(address: AddressModel?) {
        super.removeAddress(address)
        // Phone and e-mail survive removal. With no previous BuyContact, the state becomes null.
        val previousState = viewModel.contact.value as? BuyContact
        viewModel.contact.setValue(if (previousState != null) {
            BuyContact(
                previousState.phoneNumber,
                null,
                previousState.contact
            )
        } else {
            null
        })
    }

    /**
     * super.restoreItems only runs with a saved bundle. Insurance contact prefill runs either way,
     * but only fills empty fields, so restored or typed values stay.
     */
    override fun restoreItems(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            super.restoreItems(savedInstanceState)
        }

        // Try to prefill from the insurance contact data
        val presenter = presenter as? InsuranceData
        presenter?.getContactData()?.let { appointmentData ->
            // Prefill empty fields with the values from the contact data
            if (requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).text.toString().isEmpty()) {
                requireView().findViewById<TextInputEditText>(R.id.etVehicleOwnerEmail).setText(appointmentData.emailAddress)
            }

            if (requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber).text.toString().isEmpty()) {
                requireView().findViewById<TextInputEditText>(R.id.etVehiclePhoneNumber).setText(appointmentData.phoneNumber)
            }
        }
    }
}
