/*
 * Correspondence step, the last before the overview. It marks flagFive when shown and always
 * continues to VehicleOverviewFragment.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.BuyOfferModel.ConsentFlags
import app.agreements.VehicleOwnerFragment as CorrespondenceFormFragment
import app.ui.base.BaseFragment

class CorrespondenceFragment : CorrespondenceFormFragment() {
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
            // Back goes to the latest visited earlier step, checked from flagFour down to flagOne.
            // It returns null when no step was visited.
            return when {
				consents.flagFour -> InsurerFragment()
                consents.flagThree -> VehicleUserFragment()
				consents.flagTwo -> CoOwnerFragment()
				consents.flagOne -> VehicleOwnerFragment()
                else -> null
            }
        }
	override fun getNextPage(): BaseFragment
		= VehicleOverviewFragment()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Once flagFive is set, next and back in the other steps route through this page again.
		if (presenter?.isLoading() == false) {
			(viewModel.consents2.value as ConsentFlags).flagFive = true
		}
	}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
