/*
 * Shows the list of company addresses in the financing flow and keeps the first one in the
 * activity-scoped OcCheckOfferModel as the co-owner address. When the view is created, it restores
 * the list from the shared model, falls back to saved state, and shows or hides an empty label.
 * Adding, saving and removing addresses keep that label and the model's coOwnerAddress in step. A
 * company is required when the shared financingState holds an active CREDIT financing. That rule
 * decides the subject type, the info dialog text, the first-time prompt and validation, which
 * stops the user moving on while the list is empty.
 */
package app.financing

import app.address.AddressModel
import app.address.OcCheckOfferModel
import app.ui.addresses.MultiAddressFragment
import app.ui.addresses.VehicleOwnerEmailFragment
import addresslookup.PersonType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import producttypes.ProductType
import producttypes.ReportType
import app.snackbar.SnackbarHelper

open class CompanyListFragment : MultiAddressFragment() {

    // Shared with the hosting activity
    protected open val viewModel: OcCheckOfferModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, null, { ViewModelOwner.from(requireActivity()) }, OcCheckOfferModel::class, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.company_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the empty-label check below, so the check sees the restored list.
        restoreSelectedCompany(savedInstanceState)
        updateFabVisibility()

        if (addresses.isEmpty()) {
            view.findViewById<TextView>(R.id.empty).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.empty).visibility = View.GONE
        }

        // Prompts only on a fresh creation, so a configuration change does not show the message
        // again.
        if (savedInstanceState == null) {
            promptForCompanyIfNeeded()
        }
    }

    private fun restoreSelectedCompany(savedInstanceState: Bundle?) {
        // A selection already in the shared model wins over the saved instance state, and when it
        // has an address the list is reset to hold only that one.
        val selectedCompany = viewModel.coOwnerAddress.value

        if (selectedCompany != null) {
            val address = selectedCompany.address

            if (address != null) {
                clearAddresses()
                addAddress(address)
            } else {
                restoreItems(savedInstanceState)
            }
        } else {
            restoreItems(savedInstanceState)
        }
    }

    private fun promptForCompanyIfNeeded() {
        if (isCompanyRequired())
            showCompanyRequiredMessage()
    }

    override fun getPreviousPage(): BaseFragment?
        = VehicleOwnerFragment()

    override fun getRecyclerView(): RecyclerView
        = requireView().findViewById(R.id.recyclerView)

    override fun getAddressType(): ReportType
        = ReportType.NORMAL_ALMOST

    override val subjectType: PersonType?
        get() = if (isCompanyRequired()) PersonType.COMPANY else null

    override fun getTitleRes(): Int?
        = R.string.ownership_company_list_title

    override fun onValidated() {
        // Only the first address is stored (see getNextAddress), and an empty list stores null.
        viewModel.coOwnerAddress.value = getNextAddress()
    }

    override fun getNextPage(): BaseFragment?
        = VehicleOwnerEmailFragment()

    private fun getNextAddress(): OcCheckOfferModel.CoOwnerAddress? =
        addresses.firstOrNull()?.let { OcCheckOfferModel.CoOwnerAddress(it) }

    override fun getInfoDialogDescriptionRes(): Int?
        = if (isCompanyRequired()) R.string.address_multi_text_company_required_financing else null

    override fun addAddress(address: AddressModel?) {
        super.addAddress(address)
        requireView().findViewById<TextView>(R.id.empty).visibility = View.GONE
    }

    override fun saveAddress(address: AddressModel?) {
        super.saveAddress(address)
        // Saving pushes the current list straight into the shared model, so no separate validation
        // step is needed for the selection to be kept.
        onValidated()
    }

    override fun removeAddress(address: AddressModel?) {
        super.removeAddress(address)
        requireView().findViewById<TextView>(R.id.empty).visibility =
            if (addresses.isEmpty()) View.VISIBLE else View.GONE
        // The shared selection is cleared on any removal, even if other addresses remain, until
        // onValidated or saveAddress sets it again.
        viewModel.coOwnerAddress.value = null
    }

    override fun validate(): Boolean {
        val financing = viewModel.financingState.value

        // Uses the same condition as isCompanyRequired but without the loading check, so
        // validation still applies while loading.
        if (financing != null
            && financing.isActive
            && financing.financingType.first == ProductType.CREDIT.id
        ) {
            val hasAddress = addresses.isNotEmpty()

            if (!hasAddress)
                presenter?.showError(R.string.financing_company_error, SnackbarHelper.Duration.SHORT)

            return hasAddress
        }

        return true
    }

    protected open fun isCompanyRequired(): Boolean {
        // Elvis binds tighter than &&, so this reads as (active CREDIT financing, or false when
        // there is no state) && not loading. A null presenter counts as not loading.
        return viewModel.financingState.value?.let {
            it.isActive && it.financingType.first == ProductType.CREDIT.id
        } ?: false && !(presenter?.isLoading() ?: false)
    }

    protected open fun showCompanyRequiredMessage() {
        showDialog(R.string.add_credit_order_info_correct_company)
    }
}
