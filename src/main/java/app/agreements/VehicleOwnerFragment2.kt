/*
 * Detailed-report variant of the financing VehicleOwnerFragment that reads the shared
 * BuyOfferModel. It picks the next page from the product's eligibility and whether an insurer is
 * stored. Its previous page is always VehicleKeyCountFragment.
 */
package app.agreements

import android.os.Bundle
import app.address.BuyOfferModel
import app.financing.VehicleOwnerFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ReportType

open class VehicleOwnerFragment2 : VehicleOwnerFragment() {

    companion object {
        fun newInstance(scrollToOwner: Boolean): VehicleOwnerFragment2 {
            val fragment = VehicleOwnerFragment2()
            val args = Bundle()
            // The flag is kept in the fragment arguments, so it survives the fragment being
            // recreated.
            args.putBoolean("VehicleOwnerFragment.SCROLL_TO_OWNER", scrollToOwner)
            fragment.arguments = args
            return fragment
        }
    }

    override val displayMode: ReportType
        get() = ReportType.DETAILED

    override fun getNextPage(): BaseFragment {
        // Not-leasing is checked before credit, so such products go to DetailedFragment. Only the
        // remaining leasing cases look at whether an insurer is stored.
        return if (ProductEligibility.isNotLeasing(viewModel)) {
            DetailedFragment()
        } else if (ProductEligibility.isCreditOrCreditVwfs(viewModel)) {
            CessionFragment()
        } else {
           if(viewModel.namedPersonState.value?.insurer != null) {
               OwnerWithoutLicenseFragment()
           } else {
                // The full name selects the app.agreements class, not the imported app.financing
                // base class.
                app.agreements.VehicleOwnerFragment()
            }
        }
    }

    override fun getPreviousPage(): BaseFragment? {
        return VehicleKeyCountFragment()
    }

    /**
     * The override hands out the private shared instance, so base-class code uses the same model
     * as the other pages.
     */
    override val viewModel: BuyOfferModel
        get() = offerModel

    private val offerModel: BuyOfferModel by sharedViewModel()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
