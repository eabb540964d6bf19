/*
 * Runs a list-of-addresses page in which only the first entry counts as the insurer, and keeps
 * that entry in the shared OfferViewModel's namedPersonState. Each save publishes the state again
 * and each removal clears it. On view creation an insurer already held in the view model takes
 * precedence over the saved bundle. The page passes validation only when the list has at least one
 * address.
 */
package app.financing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.OfferViewModel
import addresslookup.PersonType
import producttypes.ReportType
import app.resources2.R
import app.snackbar.SnackbarHelper
import app.ui.addresses.MultiAddressFragment
import app.ui.addresses.PreCheckOfferFragment
import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Collects the insurer address for the offer and mirrors it into the shared view model's
 * namedPersonState.
 */
class ListSelectionFragment : MultiAddressFragment() {
    override fun getTitleRes(): Int?
        = R.string.insurance_own_vehicle_plate
    override fun getAddressType(): ReportType
        = ReportType.TRUNCATE_NORMAL
    override val subjectType: PersonType?
        get() = null

    override fun getNextPage(): BaseFragment
        = PreCheckOfferFragment()
    override fun getPreviousPage(): BaseFragment
        = OwnerTypeFragment()

    /**
     * view!! throws if this is called before onCreateView or after the view is destroyed.
     */
    override fun getRecyclerView(): RecyclerView
        = view!!.findViewById(R.id.recyclerView)

    protected val viewModel: OfferViewModel by sharedViewModel()

    override fun onValidated() {
        viewModel.namedPersonState.value = buildListState()
    }

    /**
     * An empty list, or a first entry that is not an AddressModel, gives a holder with a null
     * insurer.
     */
    private fun buildListState() = BuyOfferModel.InsurerHolder(addresses.firstOrNull() as? AddressModel)

    override fun saveAddress(data: AddressModel?) {
        super.saveAddress(data)
        // Publishing after every save keeps namedPersonState in step with the list.
        onValidated()
    }

    override fun removeAddress(data: AddressModel?) {
        super.removeAddress(data)
        // The whole state is cleared even when other addresses remain in the list.
        viewModel.namedPersonState.value = null
    }

    /**
     * With a null bundle the superclass restore is skipped and the list is left as it is.
     */
    override fun restoreItems(data: Bundle?) {
        if (data != null) {
            super.restoreItems(data)
        }
    }

    // Shows the insurer kept in the view model; without one, falls back to the saved state
    private fun restoreState(savedInstanceState: Bundle?) {
        viewModel.namedPersonState.value?.let { state ->
            state.insurer?.let {
                // Clearing first leaves the view-model insurer as the only entry shown.
                clearAddresses()
                addAddress(it)
            } ?: restoreItems(savedInstanceState)
        } ?: restoreItems(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_multiaddress, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        // Runs after the restore so the button matches the list as restored.
        updateFabVisibility()
    }

    override fun validate(): Boolean {
        val valid = addresses.isNotEmpty()
        if (!valid) {
            // An empty list shows a short snackbar and blocks moving on.
            presenter?.showError(R.string.insurance_insurer_required, SnackbarHelper.Duration.SHORT)
        }
        return valid
    }
}
