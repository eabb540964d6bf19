/*
 * Lets the user pick a company address as the cession holder and mirrors that choice into the
 * shared BuyOfferModel. Saving an address writes a CessionHolder built from the first address into
 * cessionState, and removing one clears it. On view creation the list is filled from cessionState,
 * else from saved instance state. For one financing type, a fixed company address is pre-filled
 * when the list is still empty. Validation passes for credit products even without an address.
 * Next and previous pages depend on the insurer of the named person and on product eligibility.
 */
package app.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.snackbar.SnackbarHelper
import app.ui.addresses.MultiAddressFragment
import app.ui.base.BaseFragment
import app.model.CustomerType
import addresslookup.PersonType
import eligibility.ProductEligibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ProductType
import producttypes.ReportType

open class CessionFragment: MultiAddressFragment() {

    /**
     * Shared across the flow's fragments through Koin's sharedViewModel, so cessionState written
     * here is read by other steps.
     */
    val viewModel: BuyOfferModel by sharedViewModel()

    override fun saveAddress(address: AddressModel?) {
        super.saveAddress(address)
        // Publishes the new selection to cessionState at once instead of waiting for validation.
        onValidated()
    }

    /**
     * A credit product needs no holder; for other products an empty list shows an error snackbar
     * and returns false.
     */
    override fun validate(): Boolean = when  {
        ProductEligibility.isCredit(viewModel) -> true
        addresses.isNotEmpty() -> true
        else -> {
            presenter?.showError(R.string.error_cession, SnackbarHelper.Duration.SHORT)
            false
        }
    }

    override fun getNextPage(): BaseFragment? {
        val namePerson = viewModel.namedPersonState.value
        // A null state or a null insurer both lead to VehicleOwnerFragment.
        return if (namePerson?.insurer != null) {
            OwnerWithoutLicenseFragment()
        } else {
            VehicleOwnerFragment()
        }
    }

    override fun getPreviousPage(): BaseFragment? = if (ProductEligibility.isNotLeasing(viewModel)) {
        DetailedFragment()
    } else {
        VehicleOwnerFragment2()
    }

    override fun onValidated() {
        viewModel.cessionState.value = buildHeaderState()
    }

    override fun removeAddress(address: AddressModel?) {
        super.removeAddress(address)
        // Clears the whole holder even if other addresses remain; it is rebuilt only when
        // onValidated runs again, for example after the next save.
        viewModel.cessionState.value = null
    }

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    override val subjectType get() = PersonType.COMPANY

    override fun getTitleRes() = R.string.title_fragment_cession

    override fun getAddressType() = ReportType.CESSION

    override fun launchAddressActivity() {
        if (isCreditProduct()) {
            // For credit products the address screen restarts with the co-owner address, which may
            // be null.
            restartWithAddress(viewModel.coOwnerAddress.value?.address)
        } else {
            super.launchAddressActivity()
        }
    }

    private fun isCreditProduct(): Boolean {
        val financingState = viewModel.financingState.value
        return when {
            // A null or inactive financing state gives false; otherwise the first element of
            // financingType is compared with the CREDIT id.
            financingState?.isActive == true ->
                financingState.financingType.first.equals(ProductType.CREDIT.id)
            else -> false
        }
    }

    private fun buildHeaderState() = when  {
        // Only the first address counts; one that is not a CompanyAddress yields a holder with a
        // null cession through the safe cast.
        addresses.isNotEmpty() -> BuyOfferModel.CessionHolder(addresses.first() as? CompanyAddress)
        else -> null
    }

    private fun initSelection(savedInstanceState: Bundle?) {
        // A holder already in the shared model wins: the list is cleared and set to that single
        // address. Saved instance state is used only when no cession is stored.
        viewModel.cessionState.value?.cession?.let {
            clearAddresses()
            addAddress(it)
        } ?: restoreItems(savedInstanceState)

        // For this financing type the financing bank is pre-filled as the cession holder
        viewModel.financingState.value?.let { financing ->
            if (financing.financingType.first.equals(ProductType.CREDIT_VWFS.id) && addresses.isEmpty()) {
                val address = CompanyAddress.Extended(
                        street = Pair(153415L, "Sample Street"),
                        city = Pair(90183L, "Warszawa"),
                        houseNr = "1",
                        apartmentNumber = null,
                        basic = CompanyAddress.Basic(
                                name = "Sample Lending Company",
                                regon = "000000000",
                                postalCode = "00-000",
                                region = CustomerType.ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS.run {
                                    // The region pairs the customer type's numeric code with the
                                    // string resource named by firstCode.
                                    Pair(code.toLong(), getString(firstCode))
                                }
                        )
                )
                addAddress(address)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSelection(savedInstanceState)
        // Runs after initSelection, so it sees the restored or pre-filled list.
        updateFabVisibility()
    }
}
