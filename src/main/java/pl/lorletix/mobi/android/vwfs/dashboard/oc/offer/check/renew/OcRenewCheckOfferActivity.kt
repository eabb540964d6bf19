/*
 * Prefills the OC check-offer form for a policy renewal from an OfferData passed in the launching
 * intent. createIntent writes the extras, and lazy delegates read them back on first access. When
 * observeData runs, the build methods turn parts of the offer into view-model values: protection,
 * vehicle data, security and usage, financing, owner, user and co-owner addresses, and contact.
 * Consent is then derived from the protection just set. Consent and a model hash survive activity
 * recreation through the saved-state bundle, and subclasses can replace the offer source or the
 * person and company builders.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew

import android.os.Bundle
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.OcCheckOfferModel
import app.address.OfferViewModel
import app.address.PersonAddress
import app.model.CustomerType
import app.model.ProductType
import app.offer2.OfferView
import app.ui.base.BaseFragment
import app.ui.helpers.intentExtraLazy
import app.vehicle.details.FirstKilometerAgeFragment
import app.ui.addresses.VehicleDetailsFragment
import insurance.InsurancePresenter
import insurance.InsuranceView
import java.io.Serializable
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.OcCheckOfferActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Address
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CompanyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.NaturalPersonData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import app.model.FinancingWay
import producttypes.SecurityFeature
import producttypes.VehicleUsage

open class OcRenewCheckOfferActivity : OcCheckOfferActivity(), InsuranceView {

    /**
     * The presenter is built only on first access, with this activity as its view.
     */
    override val presenter: OfferView get() {
        return insurancePresenter.value
    }

    /**
     * Stays null until onCreate assigns it, and it is what getLastModelHash reports.
     */
    private var renewHash: Int? = null

    override val insurerData: BuyOfferModel.InsurerHolder? get() {
        return insurerExtra
    }

    /**
     * Returns the hash recorded at creation time, not one computed from the current view model.
     */
    override fun getLastModelHash(): Int? {
        return renewHash
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // The cast to Serializable throws if the consent value is not serializable at runtime; a
        // null consent is stored as null.
        outState.putSerializable(KEY_MODEL_PROTECTION_ENABLED, viewModel.consent.value as Serializable?)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // A null bundle means a first launch, so consent keeps whatever the superclass and
        // observeData set.
        savedInstanceState ?: return
        // The safe cast leaves null when the key is absent or holds another type, which clears
        // consent.
        viewModel.consent.setValue(
                savedInstanceState.getSerializable(KEY_MODEL_PROTECTION_ENABLED) as? OcCheckOfferModel.Consent
        )
    }

    /**
     * Open so that subclasses can take the offer from elsewhere; getOffer reads through this
     * property.
     */
    protected open val offerData: OfferData? by intentExtraLazy(OFFER_DATA)
    private val email by intentExtraLazy<String>(EMAIL)
    private val productTypeExtra by intentExtraLazy<ProductType>(PRODUCT_TYPE)
    /**
     * createIntent always writes false here, so activities launched through it never force
     * recalculation.
     */
    private val calculateAsNew by intentExtraLazy<Boolean>(CALCULATE_AS_NEW)
    private val insurerExtra by intentExtraLazy<BuyOfferModel.InsurerHolder>(INSURER_EXTRA)
    private val insurancePresenter = lazy { InsurancePresenter(this) }
    private fun readEmail() = email

    override fun createSecondFragment(): BaseFragment {
        return VehicleDetailsFragment()
    }

    override fun createFirstFragment(): BaseFragment {
        return FirstKilometerAgeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no bundle, so the current view model's hash is used. After
        // recreation the saved value is reused instead, which keeps the hash of the first
        // creation. getInt returns 0 when the key is missing.
        setRenewHash(savedInstanceState?.getInt(KEY_RENEW_HASH_CODE) ?: viewModel.hashCode())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null hash is stored as 0, so it reads back as 0 rather than null.
        outState.putInt(KEY_RENEW_HASH_CODE, getLastModelHash() ?: 0)
    }

    open fun setRenewHash(renewHash: Int?) {
        this.renewHash = renewHash
    }

    override fun observeData() {
        super.observeData()
        // With no offer, none of these values is set, but consent below is still computed from
        // whatever protection already holds.
        getOffer()?.let { data ->
            viewModel.apply {
                // The consent line after this block reads protection.value, so this assignment has
                // to run before it.
                protection.setValue(buildProtection(data))
                vehicleData.setValue(buildVehicleData(data))
                vehicleDataAdditional.setValue(buildVehicleDataAdditional())
                financingState.setValue(buildFinancing(data))
                ownerAddressState.setValue(buildOwnerAddresses(data))
                coOwnerAddress.setValue(buildCoOwner(data))
                contact.setValue(buildContact())
            }
        }
        // Consent defaults to enabled when the protection value is missing or zero
        val protectionId = viewModel.protection.value?.id
        viewModel.consent.setValue(OcCheckOfferModel.Consent(protectionId == null || protectionId == 0L))
    }

    override val productType: ProductType? get() = productTypeExtra

    override fun isForceRecalculation() = calculateAsNew

    protected open fun getOffer(): OfferData? = offerData

    fun buildCoOwner(renewCalculationData: OfferData): OcCheckOfferModel.CoOwnerAddress? {
        // An offer without a co-owner yields null, not an empty co-owner entry.
        return renewCalculationData.calculationData.coOwner?.let { OcCheckOfferModel.CoOwnerAddress(buildSubject(it)) }
    }

    /**
     * Owner and user each go through buildSubject, so either side may be null.
     */
    fun buildOwnerAddresses(renewCalculationData: OfferData) = OfferViewModel.OwnerAddress(
            buildSubject(renewCalculationData.calculationData.ownerData),
            buildSubject(renewCalculationData.calculationData.userData))

    open fun buildContact(): OcCheckOfferModel.Contact? {
        // A missing email gives no contact at all.
        return readEmail()?.let(OcCheckOfferModel::Contact)
    }

    open fun buildVehicleDataAdditional(): OcCheckOfferModel.VehicleDataAdditional? {
        // This reads getOffer itself instead of taking a parameter, and returns null when there is
        // no offer. Each true flag appends its feature in a fixed order. For example, alarm plus
        // immobilizer gives [ALARM, IMMOBILIZER].
        return getOffer()?.let {
            val secFeatures = mutableListOf<SecurityFeature>()
            val securityEquipment = it.calculationData.calculationVehicleInfo.securityEquipment
            if (securityEquipment.hasAlarm) secFeatures += SecurityFeature.ALARM
            if (securityEquipment.hasGpsSecurity) secFeatures += SecurityFeature.GPS
            if (securityEquipment.hasBlockade) secFeatures += SecurityFeature.BLOCKADE
            if (securityEquipment.hasImmobilizer) secFeatures += SecurityFeature.IMMOBILIZER

            val vehicleUsage = mutableListOf<VehicleUsage>()
            val wayOfUsage = it.calculationData.calculationVehicleInfo.wayOfUsage
            if (wayOfUsage.shortTermRenting) vehicleUsage += VehicleUsage.SHORT_TERM_RENT
            if (wayOfUsage.usedAsTaxi) vehicleUsage += VehicleUsage.TAXI
            if (wayOfUsage.transportOfPersons) vehicleUsage += VehicleUsage.TRANSPORT_PPL
            if (wayOfUsage.drivingCourse) vehicleUsage += VehicleUsage.DRIVING_COURSE
            if (wayOfUsage.courierService) vehicleUsage += VehicleUsage.COURIER_SERVICES

            // Each feature becomes a pair of its id and its localized title.
            OcCheckOfferModel.VehicleDataAdditional(
                    security = secFeatures.map { sec -> sec.id to getString(sec.titleRes) },
                    usage = vehicleUsage.map { usage -> usage.id to getString(usage.titleRes) }
            )
        }
    }

    /**
     * The arguments are positional: the actual mileage comes first, then the insurance start time.
     */
    fun buildProtection(renewCalculationData: OfferData) = OcCheckOfferModel.Protection(
            renewCalculationData.calculationData.calculationVehicleInfo.actualMileage,
            renewCalculationData.calculationData.insuranceStartTime
    )

    fun buildNaturalPersonAddress(naturalPersonData: NaturalPersonData, address: Address?) = PersonAddress.BasicPerson(
            name = naturalPersonData.firstName,
            lastName = naturalPersonData.lastName,
            pesel = naturalPersonData.pesel,
            postalCode = address?.zipCode ?: "",
            isAbroad = naturalPersonData.hasDrivineLicense ?: false,
            apartmentNr = naturalPersonData.drivingLicenseDate
    )

    /**
     * Returns null in three cases: there is no vehicle financing, no usable customer type, or the
     * financing code matches no product type.
     */
    fun buildFinancing(renewCalculationData: OfferData): OfferViewModel.Financing? {
        val financing = renewCalculationData.calculationData.vehicleFinancing ?: return null
        // This is the ProductType from producttypes, not the imported app.model.ProductType, and
        // it may return null for an unknown code.
        val financingWay = producttypes.ProductType.fromId(financing.vehicleFinancingWay.code)
        // The user's customer type takes precedence over the owner's
        val customerType = with(renewCalculationData.calculationData) {
            (userData?.customerType?.code?.let { if (it == CustomerType.UNKNOWN_CUSTOMER_TYPE.code) null else it }
                    ?: ownerData?.customerType?.code?.let { if (it == CustomerType.UNKNOWN_CUSTOMER_TYPE.code) null else it }
                    )?.let(CustomerType::fromCode)
        } ?: return null

        // At this point the customer type is known, so only an unrecognised financing way still
        // yields null.
        return if (financingWay != null) {
            OfferViewModel.Financing(
                    clientType = customerType.code to getString(customerType.firstCode),
                    financingType = financingWay.id to getString(financingWay.titleRes),
                    isActive = financing.isBankOwner
            )
        } else null
    }

    fun buildVehicleData(renewCalculationData: OfferData) = OcCheckOfferModel.VehicleData(
            type = (renewCalculationData.calculationData.calculationVehicleInfo.vehicleType.typeId to
                    getString(renewCalculationData.calculationData.calculationVehicleInfo.vehicleType.value)),
            brand = renewCalculationData.etxMake.id to renewCalculationData.etxMake.displayName,
            groupModel = renewCalculationData.etxModlevone.id to renewCalculationData.etxModlevone.displayName,
            model = renewCalculationData.etxModel.id to renewCalculationData.etxModel.displayName,
            version = renewCalculationData.etxType.id to renewCalculationData.etxType.displayName,
            registrationNumber = renewCalculationData.calculationData.calculationVehicleInfo.registrationNumber,
            vin = renewCalculationData.calculationData.calculationVehicleInfo.vin,
            mileage = renewCalculationData.calculationData.calculationVehicleInfo.firstRegistrationDate
    )

    /**
     * A null address gives an empty postal code. A null customer type gives a null region;
     * otherwise the region is its code as a Long paired with the localized firstCode.
     */
    fun buildBankAddress(companyData: CompanyData, address: Address?, customerType: CustomerType?) = CompanyAddress.Basic(
            name = companyData.companyName,
            regon = companyData.regon,
            postalCode = address?.zipCode ?: "",
            region = customerType?.run { code.toLong() to getString(firstCode) }
    )

    /**
     * This is an overridable hook called by buildSubject. The default ignores customerType.
     */
    open fun buildNaturalPerson(naturalPersonData: NaturalPersonData, address: Address?, customerType: CustomerType): AddressModel =
            buildNaturalPersonAddress(naturalPersonData, address)

    /**
     * This is an overridable hook called by buildSubject. The default delegates to
     * buildBankAddress.
     */
    open fun buildCompany(companyData: CompanyData, address: Address?, customerType: CustomerType): AddressModel =
            buildBankAddress(companyData, address, customerType)

    /**
     * Dispatches on customer type. NATURAL_PERSON reads the natural-person section, UNKNOWN yields
     * null, and every other type is treated as a company. If the matching data section is missing,
     * the result is null.
     */
    fun buildSubject(data: SubjectData?): AddressModel? {
        data ?: return null
        return when (data.customerType) {
            CustomerType.NATURAL_PERSON -> data.naturalPersonData
                    ?.let { buildNaturalPerson(it, data.address, data.customerType) }
            CustomerType.UNKNOWN_CUSTOMER_TYPE -> null
            else -> data.companyData
                    ?.let { buildCompany(it, data.address, data.customerType) }
        }
    }

    companion object {
        /**
         * Each key is prefixed with the class name, so its extras stay separate from extras that
         * use other prefixes.
         */
        private const val OFFER_DATA = "OcRenewCheckOfferActivity.OFFER_DATA"
        private const val EMAIL = "OcRenewCheckOfferActivity.EMAIL"
        private const val PRODUCT_TYPE = "OcRenewCheckOfferActivity.PRODUCT_TYPE"
        private const val CALCULATE_AS_NEW = "OcRenewCheckOfferActivity.CALCULATE_AS_NEW"
        private const val INSURER_EXTRA = "OcRenewCheckOfferActivity.INSURER_EXTRA"
        /**
         * This saved-state key carries the consent value, while the key below carries the renew
         * hash.
         */
        private const val KEY_MODEL_PROTECTION_ENABLED = "OcCheckOfferModel.MODEL_PROTECTION_ENABLED"
        private const val KEY_RENEW_HASH_CODE = "OcRenewCheckOfferActivity.RENEW_HASH_CODE"

        /**
         * Null arguments are still written as extras, so the lazy readers see null. Recalculation
         * is always switched off.
         */
        fun createIntent(context: android.content.Context, offerData: OfferData?, email: String?, productType: ProductType?,
                         insurer: BuyOfferModel.InsurerHolder?) =
            android.content.Intent(context, OcRenewCheckOfferActivity::class.java)
                .putExtra(OFFER_DATA, offerData).putExtra(EMAIL, email).putExtra(PRODUCT_TYPE, productType)
                .putExtra(CALCULATE_AS_NEW, false).putExtra(INSURER_EXTRA, insurer)
    }

}
