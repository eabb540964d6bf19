/*
 * Collects the vehicle owner's e-mail on one form page and, once the page is validated, stores it
 * as a Contact in the OcCheckOfferModel. The field is prefilled when the view is created, and it
 * is locked when the account profile already supplies an address. Back navigation goes to
 * CompanyListFragment when ProductEligibility.isNotLeasing returns true and to
 * VehicleOwnerFragment otherwise. Forward navigation always leads to VehicleDetailsFragment.
 */
package app.ui.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.address.OcCheckOfferModel
import app.device.Registry
import app.financing.CompanyListFragment
import app.financing.VehicleOwnerFragment
import app.resources2.R
import app.ui.base.BaseFragment
import app.ui.helpers.setInputEnabled
import app.validation.IdentifierValidator
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.fragmentViewModel
import eligibility.ProductEligibility
import com.google.android.material.textfield.TextInputEditText

open class VehicleOwnerEmailFragment : BaseFragment() {
    private val etVehicleOwnerEmail: TextInputEditText get() = requireView().findViewById(R.id.etVehicleOwnerEmail)


    protected open val viewModel: OcCheckOfferModel by fragmentViewModel(owner = { ViewModelStoreHolder.fromStoreOwner(requireActivity()) })

    override fun onValidated() {
        viewModel.contact.value = buildEmailInput()
    }

    override fun getPreviousPage(): BaseFragment = when (ProductEligibility.isNotLeasing(viewModel)) {
        true -> CompanyListFragment()
        false -> VehicleOwnerFragment()
    }

    override fun getNextPage(): BaseFragment = VehicleDetailsFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_vehicle_owner_email, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefillEmail()
    }

    /**
     * The raw text is stored as typed, and checking its format is left to validate().
     */
    private fun buildEmailInput(): OcCheckOfferModel.Contact =
            OcCheckOfferModel.Contact(
                    email = etVehicleOwnerEmail.text.toString()
            )

    private fun prefillEmail() {
        // The profile e-mail wins; the previously entered one is used only when the profile has none.
        if (!Registry.profileProvider.getAccountProfileInfo()?.email.isNullOrEmpty()) {
            Registry.profileProvider.getAccountProfileInfo()?.let {
                etVehicleOwnerEmail.setText(it.email)
            }
        } else {
            // A missing or empty earlier e-mail leaves the field blank.
            viewModel.contact.value?.let {
                if (it.email.isNotEmpty()) {
                    etVehicleOwnerEmail.setText(it.email)
                }
            }
        }
        // Editing is enabled only when the profile has no e-mail, so a profile with an address
        // shows it read-only.
        etVehicleOwnerEmail.setInputEnabled(Registry.profileProvider.getAccountProfileInfo()?.email.isNullOrEmpty())
    }

    /**
     * Only the e-mail format, checked by IdentifierValidator, decides whether this page is valid.
     */
    override fun validate(): Boolean = IdentifierValidator.isValidEmailAddress(etVehicleOwnerEmail)
}
