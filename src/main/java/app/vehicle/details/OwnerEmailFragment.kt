/*
 * Form page for the owner's e-mail, placed after FirstKilometerAgeFragment and before
 * VehicleDetailsFragment; the field is locked once the contact already holds an e-mail.
 */
package app.vehicle.details

import android.os.Bundle
import android.view.View
import app.address.OcCheckOfferModel
import app.resources2.ResourceIds3
import app.ui.addresses.VehicleOwnerEmailFragment
import app.ui.base.BaseFragment
import app.ui.helpers.setInputEnabled
import com.google.android.material.textfield.TextInputEditText

class OwnerEmailFragment : VehicleOwnerEmailFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emailInput = requireView().findViewById<TextInputEditText>(ResourceIds3.etVehicleOwnerEmail)
        // A null contact leaves the field editable; this page is still reachable with a known
        // e-mail through the summary's contact section.
        val contact = viewModel.contact.value as OcCheckOfferModel.Contact?
        // The e-mail can only be edited while no contact e-mail is known
        emailInput.setInputEnabled(contact?.email.isNullOrEmpty())
    }

    override fun getNextPage(): BaseFragment {
        return VehicleDetailsFragment()
    }

    override fun getPreviousPage(): BaseFragment {
        return FirstKilometerAgeFragment()
    }
}
