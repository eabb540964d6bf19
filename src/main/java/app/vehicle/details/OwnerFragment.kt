/*
 * Owner page that prefers the base class's address data and otherwise takes the residence and
 * correspondence addresses from the view model's owner-address state.
 */
package app.vehicle.details

import android.os.Bundle
import app.address.AddressModel
import app.address.OfferViewModel
import app.financing.VehicleOwnerFragment

class OwnerFragment : VehicleOwnerFragment() {

    companion object Factory {
        fun newInstance(isOwner: Boolean): OwnerFragment {
            val fragment = OwnerFragment()
            val args = Bundle()
            // OwnerFragment() built without this factory carries no arguments at all.
            args.putBoolean("VehicleOwnerFragment.SCROLL_TO_OWNER", isOwner)
            fragment.arguments = args
            return fragment
        }
    }

    override val primaryAddressData: AddressModel? get() {
        // A null state yields null; a state of any other type makes the cast throw.
        return super.primaryAddressData ?: viewModel.ownerAddressState.value.let {
            (it as OfferViewModel.OwnerAddress?)?.residence
        }
    }

    override val secondaryAddressData: AddressModel? get() {
        return super.secondaryAddressData ?: viewModel.ownerAddressState.value.let {
            (it as OfferViewModel.OwnerAddress?)?.correspondence
        }
    }
}
