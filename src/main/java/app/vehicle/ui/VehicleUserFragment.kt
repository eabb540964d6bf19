/*
 * User step built on CessionFragment that sets flagThree when shown. Back goes to the co-owner or
 * owner step by flag. Next goes to insurer, correspondence or the overview.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.BuyOfferModel.BuyContact
import app.address.BuyOfferModel.ConsentFlags
import app.address.BuyOfferModel.InsurerHolder
import app.agreements.CessionFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility

class VehicleUserFragment : CessionFragment() {

	override fun findViewCached(resId: Int): View? {
		return viewCache[resId] ?: view?.findViewById<View?>(resId)?.also {
			viewCache[resId] = it
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	override fun getPreviousPage(): BaseFragment?
		{
			val consents = viewModel.consents2.value as ConsentFlags
			// flagTwo is checked before flagOne, so the nearer visited step is chosen.
			return when {
				consents.flagTwo -> CoOwnerFragment()
				consents.flagOne -> VehicleOwnerFragment()
				else -> null
			}
		}
	override fun getNextPage(): BaseFragment
		{
			val eligibility = ProductEligibility
			val insurerHolder = viewModel.namedPersonState.value as InsurerHolder?
			val consents = viewModel.consents2.value as ConsentFlags
			// Insurer is tried first. A pending insurer verification or a set flagFour gives
			// InsurerFragment even when the contact entry is empty.
			return when {
				eligibility.isAddressVerificationPending(insurerHolder?.insurer) || consents.flagFour -> {
					InsurerFragment()
				}
				eligibility.isEmptyEntry(viewModel.contact.value as? BuyContact) || consents.flagFive -> {
					CorrespondenceFragment()
				}
				else -> VehicleOverviewFragment()
			}
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (presenter?.isLoading() == false) {
			(viewModel.consents2.value as ConsentFlags).flagThree = true
		}
	}

	override fun validate(): Boolean {
		// Once super.validate() passes, the first address is checked. When it is incomplete or
		// missing, it becomes the selected address and validation returns false.
		return super.validate() && (!ProductEligibility.isAddressIncompleteOrMissing(addresses.first()).also { condition ->
			if (condition) {
				setSelectedAddress(addresses.first())
			}
		})
	}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
