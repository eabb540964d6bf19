/*
 * Company list step for the detailed address. It only accepts an extended person or company form
 * as the first address. A basic entry is reopened for editing and blocks validation. Credit
 * products continue to the cession step; other products go to an owner screen chosen by insurer.
 */
package app.agreements

import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.PersonAddress
import app.financing.CompanyListFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ReportType

open class DetailedFragment : CompanyListFragment() {

    override val viewModel: BuyOfferModel by sharedViewModel()

    /**
     * apply keeps super's result. Because apply is inline, the return false inside it leaves
     * validate itself. So when super passes and the first address is basic, it is selected for
     * editing and false is returned.
     */
    override fun validate(): Boolean = super.validate().apply {
        if (this && addresses.isNotEmpty()) {
            when (val address = addresses.first()) {
                is PersonAddress.ExtendedPerson, is CompanyAddress.Extended -> Unit
                else -> {
                    setSelectedAddress(address)
                    return false
                }
            }
        }
    }

    override fun getNextPage(): BaseFragment? = when  {
        // The cession step then picks the owner screen by insurer in the same way as the else
        // branch.
        ProductEligibility.isCreditOrCreditVwfs(viewModel) -> CessionFragment()
        else -> {
            val namePerson = viewModel.namedPersonState.value
            when  {
                namePerson?.insurer != null -> OwnerWithoutLicenseFragment()
                else -> VehicleOwnerFragment()
            }
        }
    }

    override fun getPreviousPage(): BaseFragment? = VehicleOwnerFragment2()

    override fun getAddressType() = ReportType.DETAILED
}
