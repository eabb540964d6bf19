package app.vehicle.ui

import android.view.View
import android.widget.LinearLayout
import app.address.BuyOfferModel.ConsentFlags
import app.agreements.InsuranceAgreementsFragment
import app.agreements.VehicleContainerFragment
import app.agreements.VehicleKeyCountFragment
import app.ui.base.BaseFragment
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton
import app.resources2.ResourceIds3

class VehicleOverviewFragment : InsuranceAgreementsFragment() { val viewCache = mutableMapOf<Int, View?>()
    /**
     * Only found views are cached; a missing id is looked up again each call.
     */
    override fun findViewCached(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View?>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun submit() {
        super.submit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not outlive it.
        clearViewCache()
    }

    /**
     * Each section opens a new fragment instance for editing. ownerContainer passes
     * scroll-to-owner as true, while userContainer opens VehicleOwnerFragment without that
     * argument.
     */
    override fun setupSectionClicks() {
        setClickListeners(findViewCached(ResourceIds3.cibPolicyStart) as CustomItemButton, FirstKilometerAgeFragment())
        setClickListeners(findViewCached(ResourceIds3.vehicleDataContainer) as LinearLayout, VehicleContainerFragment())
        setClickListeners(findViewCached(ResourceIds3.vehicleAdditionalDataContainer) as LinearLayout, VehicleKeyCountFragment())
        setClickListeners(findViewCached(ResourceIds3.ownerContainer) as LinearLayout, VehicleOwnerFragment.createWithScrollToOwner(true))
        setClickListeners(findViewCached(ResourceIds3.userContainer) as LinearLayout, VehicleOwnerFragment())
        setClickListeners(findViewCached(ResourceIds3.coOwnerContainer) as LinearLayout, CoOwnerFragment())
		setClickListeners(findViewCached(ResourceIds3.correspondenceContainer) as LinearLayout, CorrespondenceFragment())
        setClickListeners(findViewCached(ResourceIds3.cibCession) as CustomItemButton, VehicleUserFragment())
        setClickListeners(findViewCached(ResourceIds3.cibInsurer) as CustomItemButton, InsurerFragment())
    }

    override fun getPreviousPage(): BaseFragment?
		{
			// Back goes to the latest visited step, checked from flagFive down to flagOne; null
			// when no step was visited. Flags are read through getVehicleViewModel().
			val consents = getVehicleViewModel().consents2.value as ConsentFlags
			return when {
				consents.flagFive -> CorrespondenceFragment()
                consents.flagFour -> InsurerFragment()
                consents.flagThree -> VehicleUserFragment()
                consents.flagTwo -> CoOwnerFragment()
				consents.flagOne -> VehicleOwnerFragment()
                else -> null
            }
		}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
