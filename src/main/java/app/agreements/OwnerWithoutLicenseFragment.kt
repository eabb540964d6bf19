/*
 * Lets the user choose the vehicle owner in a multi-address list and stores the first listed
 * address as the insurer in the shared BuyOfferModel's namedPersonState. When the view is created,
 * the list is filled from an insurer that was already stored, or from saved state when none was
 * stored, and then the FAB is updated. Saving an address stores the holder again, and removing one
 * clears it. Validation needs at least one address and a verified first address. Views are looked
 * up once and cached until the view is destroyed.
 */
package app.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import addresslookup.PersonType
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.PersonAddress
import app.insurance2.InsuranceData
import app.snackbar.SnackbarHelper
import app.ui.addresses.MultiAddressFragment
import app.ui.base.BaseFragment
import eligibility.ProductEligibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import producttypes.ReportType

open class OwnerWithoutLicenseFragment : MultiAddressFragment() {

    /**
     * Needs a non-empty address list, because first() throws on an empty one; only the head of the
     * list becomes the insurer.
     */
    private fun newViewState(): BuyOfferModel.InsurerHolder {
        return BuyOfferModel.InsurerHolder(insurer = addresses.first())
    }

    // An incomplete stored owner is replaced by the consent address with the same identifier, if any.
    private fun restoreOwnerSelection(savedInstanceState: Bundle?) {
        val existingOwner = viewModel.namedPersonState.value?.insurer
        if (existingOwner != null) {
            // Correspondence is checked before residence, so it wins when both match; a complete
            // owner is always kept as stored.
            if (ProductEligibility.isAddressIncompleteOrMissing(existingOwner)) {
                if (isSameOwnerName(viewModel.ownerAddressState.value?.correspondence, existingOwner)) {
                    clearAddresses()
                    addAddress(viewModel.ownerAddressState.value?.correspondence)
                } else if (isSameOwnerName(viewModel.ownerAddressState.value?.residence, existingOwner)) {
                    clearAddresses()
                    addAddress(viewModel.ownerAddressState.value?.residence)
                } else {
                    clearAddresses()
                    addAddress(existingOwner)
                }
            } else {
                clearAddresses()
                addAddress(existingOwner)
            }
        } else {
            // With no stored owner, the list comes only from the saved bundle.
            restoreItems(savedInstanceState)
        }
    }

    /**
     * Only RegonOnly and PeselPerson yield a value; every other type gives null and so never
     * matches.
     */
    private fun extractOwnerName(address: AddressModel?): String? {
        return when (address) {
            is CompanyAddress.RegonOnly -> address.regon
            is PersonAddress.PeselPerson -> address.pesel
            else -> null
        }
    }

    private fun isSameOwnerName(a: AddressModel?, b: AddressModel?): Boolean {
        val ownerA = extractOwnerName(a)
        val ownerB = extractOwnerName(b)
        // Only the strings are compared, so a RegonOnly and a PeselPerson with equal values match;
        // a null or empty value on b never matches.
        return ownerB?.isNotEmpty() == true && ownerB == ownerA
    }

    override fun getNextPage(): BaseFragment {
        return VehicleOwnerFragment()
    }

    override fun getPreviousPage(): BaseFragment? {
        // The credit check runs first, so a credit product goes to CessionFragment even when it is
        // also not leasing.
        return if (ProductEligibility.isCreditOrCreditVwfs(viewModel)) {
            CessionFragment()
        } else if (ProductEligibility.isNotLeasing(viewModel)) {
            DetailedFragment()
        } else {
            VehicleOwnerFragment2()
        }
    }

    override fun onValidated() {
        viewModel.namedPersonState.value = newViewState()
    }

    override fun saveAddress(address: AddressModel?) {
        super.saveAddress(address)
        // The holder is rebuilt after the base save, so namedPersonState follows the current head
        // of the list.
        onValidated()
    }

    override val subjectType: PersonType? get() = null

    override fun getAddressType(): ReportType = ReportType.DETAILED_NO_DRIVING_LICENSE

    override fun getRecyclerView(): RecyclerView {
        return getCachedView(R.id.recyclerView) as RecyclerView
    }

    override fun getTitleRes(): Int? {
        return R.string.owner_exclusion_title_frequent
    }

    override fun removeAddress(address: AddressModel?) {
        super.removeAddress(address)
        // The whole holder is cleared even if other addresses stay in the list; it is stored again
        // only on the next save or validation.
        viewModel.namedPersonState.value = null
    }

    override fun isDeleteEnabled(): Boolean {
        // Deletion is allowed only while disabledFields has entries.
        return disabledFields.isNotEmpty()
    }

    override fun restoreItems(savedInstanceState: Bundle?) {
        // The base restore runs only with a bundle, so on a first start the list is left as it is.
        savedInstanceState?.let { super.restoreItems(savedInstanceState) }
    }

    override fun validate(): Boolean {
        var valid = true

        var noAddressSelected = addresses.isEmpty()

        if (noAddressSelected) {
            presenter?.showError(R.string.error_address_required, SnackbarHelper.Duration.SHORT)
            valid = false
        }

        if (!noAddressSelected) {

            // Only the first address, the one stored as the insurer, is checked; it is then
            // selected so it can be completed.
            val addressIncomplete = ProductEligibility.needsAddressVerification(addresses.first())

            if (addressIncomplete) {
                // Selecting the incomplete address lets the user complete it before moving on.
                setSelectedAddress(addresses.first())
                valid = false
            }
        }

        return valid
    }

    override val disabledFields: List<ProductEligibility.FormField> get() {
        // A presenter that is not InsuranceData, or null pendingAgreements, gives an empty list,
        // which also turns deletion off.
        return (presenter as? InsuranceData)?.pendingAgreements ?: emptyList()
    }

    val viewModel: BuyOfferModel by sharedViewModel()

    /**
     * Maps a view id to the view found for it; valid only for the current view hierarchy.
     */
    private var views = mutableMapOf<Int, View>()

    open fun getCachedView(resId: Int): View? {
        var cached = views[resId]
        if (cached != null) {
            return cached
        } else {
            // Before onCreateView or after the view is destroyed, view is null, so null is
            // returned and nothing is cached.
            val newCached = view?.findViewById<View>(resId)
            if (newCached != null) {
                views[resId] = newCached
                return newCached
            } else {
                return null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_multi_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, a recreated view would get views from the old hierarchy out of the
        // cache.
        views.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before updateFabVisibility, so the address list is filled by the time the FAB is set.
        restoreOwnerSelection(savedInstanceState)

        updateFabVisibility()
    }
}
