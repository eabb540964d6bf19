/*
 * Form page for the first-kilometer age entry: it hides the hidden-input field, checks the entry
 * through NumericValidator.isAtLeastAge with the protection type passed in, and picks the next
 * page from the contact's e-mail.
 */
package app.vehicle.details

import android.os.Bundle
import android.view.View
import app.address.OcCheckOfferModel
import app.resources2.ResourceIds3
import app.ui.addresses.VehicleFormFragment
import app.ui.base.BaseFragment
import app.validation.NumericValidator
import com.google.android.material.textfield.TextInputEditText

class FirstKilometerAgeFragment : VehicleFormFragment() {

    override fun getNextPage(): BaseFragment {
        // A null contact counts as having no e-mail and leads to OwnerEmailFragment; a value of
        // any other type makes this cast throw.
        val contact = viewModel.contact.value as OcCheckOfferModel.Contact?
        // The e-mail step is skipped when an e-mail is already known
        return if (contact?.email.isNullOrEmpty()) {
            OwnerEmailFragment()
        } else {
            VehicleDetailsFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputEditText>(ResourceIds3.etVehicleHiddenInput).visibility = View.GONE
    }

    override fun validate(): Boolean {
        val input = requireView().findViewById<TextInputEditText>(ResourceIds3.etVehicleFirstKilometerAge)
        val protection = viewModel.protection.value as OcCheckOfferModel.Protection?
        return NumericValidator.isAtLeastAge(input, protection?.type ?: 0)
    }
}
