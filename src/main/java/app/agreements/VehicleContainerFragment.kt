/*
 * Wizard page that reuses the vehicle form with the activity-shared BuyOfferModel and places it
 * between VehicleFirstKilometerFragment and VehicleKeyCountFragment in the page order.
 */
package app.agreements

import app.address.BuyOfferModel
import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.vehicle.VehicleFormFragment

class VehicleContainerFragment : VehicleFormFragment() {
    override val viewModel: BuyOfferModel by sharedViewModel()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getNextPage(): BaseFragment {
        return VehicleKeyCountFragment()
    }

    override fun getPreviousPage(): BaseFragment {
        return VehicleFirstKilometerFragment()
    }
}
