/*
 * Summary page of the vehicle flow: it hides four summary checkboxes, sends back navigation to
 * FirstKilometerAgeFragment, and turns each section container into a link to the page that edits
 * it. Submitting only asks the presenter, if there is one, to clear fields.
 */
package app.vehicle.details

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.financing.CompanyListFragment
import app.resources2.ResourceIds3
import app.ui.addresses.UsageSecurityFragment
import app.ui.base.BaseFragment
import com.google.android.material.checkbox.MaterialCheckBox
import ui.vehicle.VehicleFormFragment

class VehicleDetailsFragment : app.ui.addresses.VehicleDetailsFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These checkboxes are not shown in this flow
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbSummaryFirst).visibility = View.GONE
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbSummarySecond).visibility = View.GONE
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbSummaryThird).visibility = View.GONE
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbSummaryFourth).visibility = View.GONE
    }

    /**
     * Back always goes to FirstKilometerAgeFragment, even when OwnerEmailFragment was the page
     * before.
     */
    override fun getPreviousPage(): BaseFragment {
        return FirstKilometerAgeFragment()
    }

    override fun submit() {
        // With no presenter this does nothing.
        presenter?.clearFields()
    }

    override fun setupSectionClicks() {
        // Each target fragment is built once here, when setupSectionClicks runs, not on each
        // click.
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.vehicleProtectionContainer),
                FirstKilometerAgeFragment()
        )
        // This VehicleFormFragment is the one imported from ui.vehicle, not the app.ui.addresses
        // class that FirstKilometerAgeFragment extends.
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.vehicleDataContainer),
                VehicleFormFragment()
        )
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.vehicleAdditionalDataContainer),
                UsageSecurityFragment()
        )
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.ownerContainer),
                OwnerFragment.newInstance(true)
        )
        // Unlike the owner section, the user section opens OwnerFragment without arguments, so the
        // boolean stored by newInstance is absent.
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.userContainer),
                OwnerFragment()
        )
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.coOwnerContainer),
                CompanyListFragment()
        )
        setClickListeners(
                requireView().findViewById<LinearLayout>(ResourceIds3.contactContainer),
                OwnerEmailFragment()
        )
    }
}
