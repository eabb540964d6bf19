/*
 * Lets the user tick an owner or user checkbox on a step of the financing address flow and keeps
 * the answer in a shared OfferViewModel. onViewCreated picks which box is shown from the financing
 * type, and an observer keeps that box in step with enabledState. onValidated writes the visible
 * box back into enabledState, and getNextPage branches on that value, so validation must run
 * before the next page is chosen.
 */
package app.financing

import android.os.Bundle
import android.view.View
import app.address.OfferViewModel
import app.resources2.ResourceIds3
import app.ui.addresses.PreCheckOfferFragment
import app.ui.base.BaseFragment
import app.ui.helpers.isVisible
import app.ui.helpers.setVisible
import com.google.android.material.checkbox.MaterialCheckBox
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ProductType
import producttypes.ReportType

open class OwnerTypeFragment : AddressFormFragment() {
    /**
     * Shared with the activity through Koin, so other fragments in the flow see the same
     * financing, enabled and named-person state.
     */
    protected open val viewModel: OfferViewModel by sharedViewModel()

    override fun getNextPage(): BaseFragment {
        // A true flag leads to the pre-check offer, while false or a null value leads to the list
        // selection.
        return if (viewModel.enabledState.value == true) {
            PreCheckOfferFragment()
        } else {
            ListSelectionFragment()
        }
    }

    override fun getPreviousPage(): BaseFragment = FinancingFormFragment()

    override val displayMode: ReportType get() = ReportType.TRUNCATE

    override val stateViewModel: OfferViewModel get() = viewModel

    override fun onValidated() {
        super.onValidated()

        // Only the visible box counts, and if neither is visible the flag is false.
        val enabled = when {
            requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbOwner).isVisible() -> requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbOwner).isChecked
            requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbUser).isVisible() -> requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbUser).isChecked
            else -> false
        }
        viewModel.enabledState.value = enabled
        if (enabled) {
            viewModel.namedPersonState.value = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbOwner).setVisible(true)
        // Both leasing ids show the user box and hide the owner box; any other or missing type,
        // including a null financing state, shows the owner box.
        val leasingType = when (viewModel.financingState.value?.financingType?.first) {
            ProductType.LEASING.id -> true
            ProductType.LEASING_VWFS.id -> true
            else -> false
        }
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbOwner).setVisible(leasingType.not())
        requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbUser).setVisible(leasingType)

        viewModel.enabledState.observe(viewLifecycleOwner) {
            if (leasingType) {
                requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbUser).isChecked = it
            } else {
                requireView().findViewById<MaterialCheckBox>(ResourceIds3.cbOwner).isChecked = it
            }
        }
    }
}
