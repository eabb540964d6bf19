/*
 * Owner step that sets flagOne when shown and has no previous page. It picks the next page by
 * walking the later steps in order. Each later step is chosen when its data in viewModel is
 * incomplete or its flag shows it was visited, so a step once shown stays in the forward path.
 * VehicleOverviewFragment is the fallback when no step qualifies.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.BuyOfferModel.BuyContact
import app.address.BuyOfferModel.CessionHolder
import app.address.BuyOfferModel.ConsentFlags
import app.address.BuyOfferModel.InsurerHolder
import app.address.OcCheckOfferModel.CoOwnerAddress
import app.agreements.VehicleOwnerFragment2
import app.ui.base.BaseFragment
import eligibility.ProductEligibility

/**
 * First step of the chain, marked by flagOne; all state is read through viewModel.
 */
class VehicleOwnerFragment : VehicleOwnerFragment2() { val viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Always null, so Back leaves the chain from here.
     */
    override fun getPreviousPage(): BaseFragment?
		= null
	override fun getNextPage(): BaseFragment
		{
			val eligibility = ProductEligibility
			val coOwnerAddress = viewModel.coOwnerAddress.value as CoOwnerAddress?
			val consents = viewModel.consents2.value as ConsentFlags
			// Example: a complete co-owner address with flagTwo unset, plus an incomplete cession
			// address, gives VehicleUserFragment without checking insurer or contact.
			return when {
				eligibility.isAddressIncomplete(coOwnerAddress?.address) || consents.flagTwo -> {
					CoOwnerFragment()
				}
                else -> {
                    val cessionHolder = viewModel.cessionState.value as CessionHolder?
					when {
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
            }
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The comparison is false both for a null presenter and while loading, and in both cases
		// flagOne stays as it was.
		if (presenter?.isLoading() == false) {
			(viewModel.consents2.value as ConsentFlags).flagOne = true
		}
	}

	override fun clearViewCache() {
		viewCache.clear()
	}

    companion object Factory {
        /**
         * Stores scrollToOwner in the arguments under "VehicleOwnerFragment.SCROLL_TO_OWNER";
         * whatever reads it must use the same key.
         */
        fun createWithScrollToOwner(scrollToOwner: Boolean) = VehicleOwnerFragment().also {
            it.arguments = Bundle().apply {
                putBoolean("VehicleOwnerFragment.SCROLL_TO_OWNER", scrollToOwner)
            }
        }
    }
}
