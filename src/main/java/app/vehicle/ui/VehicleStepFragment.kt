/*
 * Entry step of the vehicle form that only decides where to go next. It sets no flag and has no
 * back override of its own. The next page is the first of owner, co-owner, user, insurer and
 * correspondence whose data is incomplete or whose flag is set; otherwise it is the overview.
 */
package app.vehicle.ui

import android.view.View
import app.address.BuyOfferModel.BuyContact
import app.address.BuyOfferModel.CessionHolder
import app.address.BuyOfferModel.ConsentFlags
import app.address.BuyOfferModel.InsurerHolder
import app.address.OcCheckOfferModel.CoOwnerAddress
import app.agreements.VehicleFormBaseFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility

class VehicleStepFragment : VehicleFormBaseFragment() {
	val viewCache = mutableMapOf<Int, View?>()

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	override fun getNextPage(): BaseFragment
		{
			val eligibility = ProductEligibility
			val consents = viewModel.consents2.value as ConsentFlags
			return when {
				// Unlike the other checks, the owner test receives the whole viewModel rather than
				// one address.
				eligibility.isAddressRequired(viewModel) || consents.flagOne -> {
					VehicleOwnerFragment()
				}
				else -> {
					// This level runs only when isAddressRequired is false and flagOne is unset.
					// Every deeper level likewise runs only when all levels above found nothing.
					val coOwnerAddress = viewModel.coOwnerAddress.value as CoOwnerAddress?
					when {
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
			}
		}

	override fun clearViewCache() {
		viewCache.clear()
	}
}
