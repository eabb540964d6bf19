package app.financing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.address.AddressModel
import app.address.CompanyAddress
import app.address.OfferViewModel
import app.address.PersonAddress
import addresslookup.ProgressHost
import addresslookup.Validatable
import addresslookup.VehicleCompanyAddressFragment
import addresslookup.VehiclePersonAddressFragment
import eligibility.ProductEligibility
import app.insurance2.InsuranceData
import app.model.CustomerType
import producttypes.ProductType
import producttypes.ReportType
import app.resources2.R
import app.ui.base.BaseFragment
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

/**
 * Hosts up to two address sub-forms in child containers and stores their results as the owner
 * address state.
 */
abstract class AddressFormFragment : BaseFragment(), ProgressHost {
    abstract val displayMode: ReportType
    abstract val stateViewModel: OfferViewModel

    private val viewModel: OfferViewModel get() = stateViewModel

    private fun showPrimaryFragment(fragment: Fragment) = replaceFragment(R.id.primaryMainContainer, fragment)

    private fun showSecondaryFragment(fragment: Fragment) = replaceFragment(R.id.secondaryMainContainer, fragment)

    private fun replaceFragment(resource: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(resource, fragment)
            .commit()
    }

    private fun showPendingMessage() {
        if (isCreditSubmitRequired()) {
            showErrorMessage()
        }
    }

    /**
     * A container without a Validatable fragment, such as an unused secondary slot, counts as
     * valid.
     */
    private fun validatePrimary() = (childFragmentManager.findFragmentById(R.id.primaryMainContainer) as? Validatable)?.validate() ?: true

    private fun validateSecondary() = (childFragmentManager.findFragmentById(R.id.secondaryMainContainer) as? Validatable)?.validate() ?: true

    override fun validate(): Boolean {
        // Short-circuits, so the secondary form is not validated while the primary one fails.
        return validatePrimary() && validateSecondary()
    }

    override fun onValidated() {
        viewModel.ownerAddressState.value = buildAddressState()
    }

    protected open fun initFragments() {
        // Both clientType and financingType are pairs whose first element is the code; without
        // both, no sub-form is shown.
        val clientType = viewModel.financingState.value?.clientType?.first
        val priceType = viewModel.financingState.value?.financingType?.first
        viewModel.financingState.value?.isActive
        val residence = viewModel.ownerAddressState.value?.residence
        val correspondence = viewModel.ownerAddressState.value?.correspondence

        if (clientType != null && priceType != null) {
            val customerType = CustomerType.fromCode((clientType))
            val productType = ProductType.fromId(priceType)
            // Property and credit offers show one owner form in the primary slot; leasing offers
            // use the secondary slot for the vehicle user.
            when (productType) {
                ProductType.PROPERTY, ProductType.CREDIT, ProductType.CREDIT_VWFS -> {
                    when (customerType) {
                        // Natural persons and sole proprietorships get a person form; every other
                        // customer type gets a company form.
                        CustomerType.NATURAL_PERSON, CustomerType.SOLE_PROPRIETORSHIP -> {
                            val address = residence as? PersonAddress
                            setPrimaryFragment(createPersonAddressFragment(address, aztecData, R.string.vehicle_owners_address, (presenter as? InsuranceData)?.getActiveAgreements().orEmpty()))
                        }
                        else -> {
                            val address = residence as? CompanyAddress
                            setPrimaryFragment(createCompanyAddressFragment(address, aztecData, R.string.vehicle_owners_address, customerType, (presenter as? InsuranceData)?.getActiveAgreements().orEmpty()))
                        }
                    }
                }
                ProductType.LEASING, ProductType.LEASING_VWFS -> {
                    // Only LEASING adds a company owner form; LEASING_VWFS shows the user address
                    // alone.
                    if (productType == ProductType.LEASING) {
                        val address = residence as? CompanyAddress
                        setPrimaryFragment(createCompanyAddressFragment(address, aztecData, R.string.vehicle_owners_address, disableFields = (presenter as? InsuranceData)?.getActiveAgreements().orEmpty()))
                    }
                    when (customerType) {
                        CustomerType.NATURAL_PERSON -> {
                            val address = correspondence as? PersonAddress
                            // Leasing user forms disable fields from expiredAgreements, whereas
                            // owner forms use activeAgreements.
                            setSecondaryFragment(createPersonAddressFragment(address, titleRes = R.string.vehicle_user_address, disableFields = (presenter as? InsuranceData)?.getExpiredAgreements().orEmpty()))
                        }
                        else -> {
                            val address = correspondence as? CompanyAddress
                            setSecondaryFragment(createCompanyAddressFragment(address, titleRes = R.string.vehicle_user_address, customerType = customerType, disableFields = (presenter as? InsuranceData)?.getExpiredAgreements().orEmpty()))
                        }
                    }
                }
                null -> Unit
            }
        }
    }

    protected open fun createCompanyAddressFragment(address: CompanyAddress?, aztecData: AztecData? = null, @StringRes titleRes: Int, customerType: CustomerType? = null, disableFields: List<ProductEligibility.FormField>): Fragment {
        return VehicleCompanyAddressFragment.create(displayMode, address, aztecData, titleRes, customerType, disableFields = disableFields)
    }

    protected open fun createPersonAddressFragment(address: PersonAddress?, aztecData: AztecData? = null, @StringRes titleRes: Int, disableFields: List<ProductEligibility.FormField>): Fragment {
        return VehiclePersonAddressFragment.newInstance(displayMode, address, aztecData, titleRes, disableFields)
    }

    /**
     * Primary maps to residence and secondary to correspondence, matching how initFragments reads
     * them back.
     */
    private fun buildAddressState(): OfferViewModel.OwnerAddress = OfferViewModel.OwnerAddress(primaryAddressData, secondaryAddressData)

    protected open fun isCreditSubmitRequired(): Boolean {
        val financing = viewModel.financingState.value
        // A null presenter counts as not loading, so the message may still show.
        return financing != null && financing.isActive && financing.financingType?.first == ProductType.CREDIT.id && presenter?.isLoading() != true
    }

    protected open fun showErrorMessage() {
        showDialog(R.string.insurance_offer_failed_finish)
    }

    protected fun setPrimaryFragment(fragment: Fragment) = showPrimaryFragment(fragment)

    protected fun setSecondaryFragment(fragment: Fragment) = showSecondaryFragment(fragment)

    protected open val primaryAddressData: AddressModel?
        get() = (childFragmentManager.findFragmentById(R.id.primaryMainContainer) as Validatable?)?.getValidator()

    protected open val secondaryAddressData: AddressModel?
        get() = (childFragmentManager.findFragmentById(R.id.secondaryMainContainer) as Validatable?)?.getValidator()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped on recreation because the fragment manager restores child fragments itself;
        // re-adding would replace restored input, and the pending message would show again.
        if (savedInstanceState == null) {
            initFragments()
            showPendingMessage()
        }
    }

    override fun setInputEnabled(enabled: Boolean) {
        presenter?.setErrorVisible(enabled)
    }
}
