/*
 * Co-owner step of the vehicle form. Each step sets its own flag in the shared ConsentFlags once
 * it is shown. The back and next targets are chosen from those flags and from the address data in
 * viewModel. Looked-up views stay in viewCache until the view is destroyed.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.BuyOfferModel.BuyContact
import app.address.BuyOfferModel.CessionHolder
import app.address.BuyOfferModel.ConsentFlags
import app.address.BuyOfferModel.InsurerHolder
import app.agreements.DetailedFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility

class CoOwnerFragment : DetailedFragment() {
    override fun findViewCached(resId: Int): View? {
        // Returns the cached view, or looks it up in the current view tree. A null result, from no
        // view yet or an unknown id, is not stored, so the lookup is retried on the next call.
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
            return when {
                consents.flagOne -> VehicleOwnerFragment()
                else -> null
            }
        }
	override fun getNextPage(): BaseFragment
		{
			val eligibility = ProductEligibility
			val cessionHolder = viewModel.cessionState.value as CessionHolder?
			val consents = viewModel.consents2.value as ConsentFlags
			// Next is the first later step whose data is still incomplete or that was already
			// visited. For example, a complete cession address with flagThree unset, but a pending
			// insurer verification, gives InsurerFragment. When no step qualifies, the result is
			// VehicleOverviewFragment.
			return when {
				eligibility.isAddressIncomplete(cessionHolder?.cession) || consents.flagThree -> {
					VehicleUserFragment()
				}
				else -> {
					val holder = viewModel.namedPersonState.value as InsurerHolder?
					when {
						eligibility.isAddressVerificationPending(holder?.insurer) || consents.flagFour -> {
							InsurerFragment()
						}
						eligibility.isEmptyEntry(viewModel.contact.value as? BuyContact) || consents.flagFive -> {
							CorrespondenceFragment()
						}
						else -> VehicleOverviewFragment()
					}
				}
			}
		}

	override fun validate(): Boolean {
		// Runs only after super.validate() passes. An empty addresses list passes. Otherwise an
		// incomplete or missing first address is selected and makes validation fail.
		return super.validate() && (addresses.isEmpty() || ProductEligibility.isAddressIncompleteOrMissing(addresses.first()).not().also { condition ->
			if (!condition) {
				setSelectedAddress(addresses.first())
			}
		})
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The flag is set only when the presenter exists and is not loading. A null presenter
		// leaves the flag unset.
		if (presenter?.isLoading() == false) {
			(viewModel.consents2.value as ConsentFlags).flagTwo = true
		}
	}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
