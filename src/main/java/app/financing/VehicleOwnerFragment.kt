/*
 * Runs the vehicle owner's address step with NORMAL display mode, using the Koin-shared
 * OcCheckOfferModel as its state. It shows its own dialog for the pending credit message and picks
 * the next page according to whether the offer is a leasing. When created with a true argument, it
 * scrolls the page to the top after the view is built.
 */
package app.financing

import android.os.Bundle
import android.view.View
import app.address.OcCheckOfferModel
import app.address.OfferViewModel
import eligibility.ProductEligibility
import producttypes.ReportType
import app.resources2.R
import app.ui.addresses.UsageSecurityFragment
import app.ui.addresses.VehicleOwnerEmailFragment
import app.ui.base.BaseFragment
import app.ui.helpers.argumentLazy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class VehicleOwnerFragment : AddressFormFragment() {
    /**
     * Reads the same key that newInstance writes; a fragment created without arguments gets null
     * and does not scroll.
     */
    private val scrollToOwner : Boolean? by argumentLazy("VehicleOwnerFragment.SCROLL_TO_OWNER")

    companion object {
        fun newInstance(scrollToOwner: Boolean): VehicleOwnerFragment {
            val frag = VehicleOwnerFragment()
            val args = Bundle()
            args.putBoolean("VehicleOwnerFragment.SCROLL_TO_OWNER", scrollToOwner)
            frag.arguments = args
            return frag
        }
    }
    /**
     * Offers that are not leasing go to the company list; leasing offers go to the owner email
     * page.
     */
    override fun getNextPage(): BaseFragment
        = if (ProductEligibility.isNotLeasing(viewModel)) CompanyListFragment()
                else VehicleOwnerEmailFragment()
    override fun getPreviousPage(): BaseFragment?
        = UsageSecurityFragment()

    override val displayMode: ReportType
        get() = ReportType.NORMAL
    override val stateViewModel: OfferViewModel
        get() = viewModel
    override fun showErrorMessage() {
        showDialog(R.string.vehicle_expired_price_toast)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a true flag scrolls, and FOCUS_UP moves the scroll view to its top.
        scrollToOwner?.takeIf { it }?.let {
            presenter?.getScrollView()?.fullScroll(View.FOCUS_UP)
        }
    }

    /**
     * sharedViewModel takes the instance scoped to the host activity, so other pages in that
     * activity share the same offer state.
     */
    protected open val viewModel: OcCheckOfferModel by sharedViewModel()
}
