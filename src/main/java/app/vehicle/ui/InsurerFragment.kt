/*
 * Insurer step that marks flagFour when shown. Back goes to the latest visited earlier step, and
 * next goes to correspondence or the overview. Views are cached through getCachedView and cleared
 * when the view is destroyed.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.BuyOfferModel.BuyContact
import app.address.BuyOfferModel.ConsentFlags
import app.agreements.OwnerWithoutLicenseFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility

class InsurerFragment : OwnerWithoutLicenseFragment() {
    override fun getCachedView(resId: Int): View? {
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
            // Checked from flagThree down to flagOne, so the nearest visited earlier step wins.
            // Returns null when no step was visited.
            return when {
                consents.flagThree -> VehicleUserFragment()
                consents.flagTwo -> CoOwnerFragment()
				consents.flagOne -> VehicleOwnerFragment()
                else -> null
            }
        }

    override fun getNextPage(): BaseFragment
        {
			val eligibility = ProductEligibility
			// Correspondence comes next when the contact entry is empty or that step was already
			// visited; otherwise the overview. The safe cast passes null when contact is not a
			// BuyContact.
			return when {
				eligibility.isEmptyEntry(viewModel.contact.value as? BuyContact) || (viewModel.consents2.value as ConsentFlags).flagFive -> {
					CorrespondenceFragment()
                }
                else -> VehicleOverviewFragment()
            }
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        if (presenter?.isLoading() == false) {
            (viewModel.consents2.value as ConsentFlags).flagFour = true
		}
	}

	override fun validate(): Boolean {
		// Adds no checks beyond those of the base class.
		return super.validate()
	}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
