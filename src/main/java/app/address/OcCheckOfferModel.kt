/*
 * Holds the answers for an OC offer check as observable values and turns them into a
 * CalculationData request. Each nested value class holds one group of answers. Most of them define
 * value equality, so the model's own equals and hashCode can compare the current values rather
 * than the holders. The build* methods read these values together with financingState and
 * ownerAddressState, which this class uses but does not declare, and they map each AddressModel
 * subtype to subject, person, company and address data. Set protection, including its id, and
 * vehicleData before calling buildCalculationData, or its !! reads throw.
 */
package app.address

import app.model.CustomerType
import app.model.Duration
import app.model.FinancingWay
import app.model.ProductType
import app.model.VehicleType
import producttypes.SecurityFeature
import producttypes.VehicleUsage
import app.resources2.MainApplication
import app.ui.helpers.ValueLiveData
import java.io.Serializable
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Address
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationVehicleInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CompanyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.NaturalPersonData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SecurityEquipment
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.VehicleFinancing
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.WayOfUsage

open class OcCheckOfferModel : OfferViewModel() {

    /**
     * buildCalculationData reads the id of this value and buildVehicleInfo reads its type, so both
     * depend on it being set.
     */
    val protection = ValueLiveData<Protection?>(null)
    val vehicleData = ValueLiveData<VehicleData?>(null)
    /**
     * Starts with the immobilizer already selected and no usages chosen. Each pair holds a feature
     * or usage id and its display title, and hasSecurityEquipment and hasUsage compare only the
     * id.
     */
    val vehicleDataAdditional = ValueLiveData(VehicleDataAdditional(
            listOf(Pair(SecurityFeature.IMMOBILIZER.id, MainApplication.appContext.getString(SecurityFeature.IMMOBILIZER.titleRes))), listOf()))
    val coOwnerAddress = ValueLiveData<CoOwnerAddress?>(null)
    val contact = ValueLiveData<Contact?>(null)
    val consent = ValueLiveData<Consent?>(null)
    val consents = ValueLiveData<Consents?>(null)
    val insuranceOption = ValueLiveData<ProductType?>(null)

    /**
     * Equal when type and id match; two protections with a null id and the same type are equal.
     */
    class Protection(val type: Int, val id: Long?) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Protection
            if (type != other.type) return false
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (id?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Each pair holds an id first and a label second. buildVehicleInfo reads only the first
     * element of type and version, so the labels do not affect the request but still take part in
     * equality.
     */
    class VehicleData(
            val type: Pair<Int, String>,
            val brand: Pair<Long, String>,
            val groupModel: Pair<Long, String>,
            val model: Pair<Long, String>,
            val version: Pair<Long, String>,
            val registrationNumber: String,
            val vin: String,
            val mileage: Long) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VehicleData
            if (type != other.type) return false
            if (brand != other.brand) return false
            if (groupModel != other.groupModel) return false
            if (model != other.model) return false
            if (version != other.version) return false
            if (registrationNumber != other.registrationNumber) return false
            if (vin != other.vin) return false
            return mileage == other.mileage
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + brand.hashCode()
            result = 31 * result + groupModel.hashCode()
            result = 31 * result + model.hashCode()
            result = 31 * result + version.hashCode()
            result = 31 * result + registrationNumber.hashCode()
            result = 31 * result + vin.hashCode()
            result = 31 * result + mileage.hashCode()
            return result
        }
    }

    /**
     * List equality depends on order, so the same features selected in a different order make two
     * values unequal even though the built flags would be the same.
     */
    open class VehicleDataAdditional(val security: List<Pair<Int, String>>, val usage: List<Pair<Int, String>>) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VehicleDataAdditional
            if (security != other.security) return false
            if (usage != other.usage) return false
            return true
        }

        override fun hashCode(): Int {
            var result = security.hashCode()
            result = 31 * result + usage.hashCode()
            return result
        }
    }

    /**
     * A wrapper whose address is null makes buildCoOwnerSubject return null, just as an unset
     * value does.
     */
    class CoOwnerAddress(val address: AddressModel?) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CoOwnerAddress
            if (address != other.address) return false
            return true
        }

        override fun hashCode(): Int {
            return address?.hashCode() ?: 0
        }
    }

    open class Contact(val email: String) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Contact
            if (email != other.email) return false
            return true
        }

        override fun hashCode(): Int {
            return email.hashCode()
        }
    }

    /**
     * Consents and Consent do not override equals, so they compare by identity, and the model's
     * equals ignores both.
     */
    class Consents(val emailConsent: Boolean, val phoneConsent: Boolean, val postConsent: Boolean, val smsConsent: Boolean) : Serializable
    class Consent(val granted: Boolean) : Serializable

    /**
     * Only Basic and NamedRegon company addresses give company data, and the third argument is
     * always null here. Extended company addresses and all person addresses return null.
     */
    private fun toCompanyData(address: AddressModel?): CompanyData? =
            if (address is CompanyAddress.Basic) {
                CompanyData(address.name, address.regon, null)
            } else if (address is CompanyAddress.NamedRegon) {
                CompanyData(address.name, address.regon, null)
            } else {
                null
            }

    /**
     * Person types BasicPerson and NamedPerson always give a natural person. For Basic, a region
     * whose first element converts to 3 gives CustomerType.fromCode(3), and a missing region gives
     * the default organisation type. Extended requires a region, because of the !!. Only the else
     * branch, which covers ExtendedPerson among others, uses fallbackType.
     */
    private fun resolveCustomerType(address: AddressModel?, fallbackType: CustomerType?): CustomerType {
        return when (address) {
            is PersonAddress.BasicPerson, is PersonAddress.NamedPerson -> CustomerType.NATURAL_PERSON
            is CompanyAddress.Basic -> address.region?.let { CustomerType.fromCode(it.first.toInt()) }
                    ?: CustomerType.ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS
            is CompanyAddress.Extended -> CustomerType.fromCode(address.region!!.first.toInt())
            is CompanyAddress.NamedRegon -> CustomerType.ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS
            else -> fallbackType ?: CustomerType.ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS
        }
    }

    /**
     * Null when no financing state is set. Otherwise it maps the first element of financingType
     * through FinancingWay.fromCode and keeps the active flag.
     */
    private fun buildVehicleFinancing(): VehicleFinancing? =
            financingState.value?.run { VehicleFinancing(FinancingWay.fromCode(financingType.first), isActive) }

    /**
     * The apartment number is passed only for addresses abroad; a domestic BasicPerson gets null
     * there and false for the flag. NamedPerson passes null for both.
     */
    private fun buildNaturalPerson(address: AddressModel?): NaturalPersonData? =
            if (address is PersonAddress.BasicPerson) {
                NaturalPersonData(
                        address.name,
                        address.lastName,
                        address.pesel,
                        if (address.isAbroad) address.apartmentNr else null,
                        address.isAbroad
                )
            } else if (address is PersonAddress.NamedPerson) {
                NaturalPersonData(address.name, address.lastName, address.pesel, null, null)
            } else {
                null
            }

    /**
     * Which parts are non-null depends on the subtype. For example, a BasicPerson gives person
     * data and an address with only the postal code, with company data null. A NamedRegon gives
     * company data and a null address.
     */
    fun provideSubjectData(ocAddress: AddressModel, customerType: CustomerType? = null) = SubjectData(
            resolveCustomerType(ocAddress, customerType),
            buildNaturalPerson(ocAddress),
            toCompanyData(ocAddress),
            buildAddress(ocAddress)
    )

    /**
     * Throws if vehicleDataAdditional has been set to null. A feature counts as present when any
     * selected pair has its id.
     */
    private fun hasSecurityEquipment(feature: SecurityFeature): Boolean =
            vehicleDataAdditional.value!!.security.any { (id, _) -> id == feature.id }

    private fun hasUsage(usage: VehicleUsage): Boolean =
            vehicleDataAdditional.value!!.usage.any { (id, _) -> id == usage.id }

    /**
     * The extended variants give a full address, and the city id is passed again to HogaStreet.
     * The basic variants carry only the postal code. NamedPerson, NamedRegon and null give no
     * address.
     */
    fun buildAddress(address: AddressModel?): Address? {
        return if (address is PersonAddress.ExtendedPerson) {
            Address(
                    address.postalCode,
                    HogaCity(address.city.first, address.postalCode, address.city.second),
                    HogaStreet(address.street.first, address.street.second, address.city.first),
                    address.houseNr, address.flatNumber)
        } else if (address is CompanyAddress.Extended) {
            Address(
                    address.postalCode,
                    HogaCity(address.city.first, address.postalCode, address.city.second),
                    HogaStreet(address.street.first, address.street.second, address.city.first),
                    address.houseNr, address.apartmentNumber)
        } else if (address is PersonAddress.BasicPerson) {
            Address(address.postalCode)
        } else if (address is CompanyAddress.Basic) {
            Address(address.postalCode)
        } else {
            null
        }
    }

    /**
     * Throws when protection is unset or its id is null. The duration is always one year, and
     * insuranceOption may be passed as null.
     */
    fun buildCalculationData() = CalculationData(
            protection.value?.id!!,
            Duration.ONE_YEAR,
            buildVehicleFinancing(),
            buildVehicleInfo(),
            buildOwnerSubject(),
            buildFinancingSubject(),
            buildCoOwnerSubject(),
            insuranceOption.value
    )

    /**
     * Requires protection and vehicleData to be set, or the !! reads throw. engineCapacity and
     * originalKeyCount are fixed values here and do not come from any user input.
     */
    open fun buildVehicleInfo() = CalculationVehicleInfo(
            protection.value!!.type,
            VehicleType.fromTypeId(vehicleData.value!!.type.first),
            etxTypeId = vehicleData.value!!.version.first,
            registrationNumber = vehicleData.value!!.registrationNumber,
            vin = vehicleData.value!!.vin,
            engineCapacity = 0,
            firstRegistrationDate = vehicleData.value!!.mileage,
            originalKeyCount = 2,
            wayOfUsage = buildWayOfUsage(),
            securityEquipment = buildSecurityEquipment())

    /**
     * No fallback type is passed, so co-owner addresses that reach the else branch of
     * resolveCustomerType get the default organisation type.
     */
    fun buildCoOwnerSubject() = coOwnerAddress.value?.address?.let { provideSubjectData(it) }

    fun buildOwnerSubject(): SubjectData? {
        val owner = ownerAddressState.value
        val financing = financingState.value
        val clientType = financing?.clientType

        // The financing client type only applies when there is no separate correspondence address
        val customerType = if (owner?.correspondence != null) null else clientType?.let { CustomerType.fromCode(it.first) }

        // The residence address becomes the owner subject; without a residence, the owner subject
        // is null even if a correspondence address exists.
        return owner?.residence?.let { provideSubjectData(it, customerType) }
    }

    /**
     * Arguments are positional, so this order must match the SecurityEquipment constructor:
     * immobilizer, blockade, alarm, GPS.
     */
    fun buildSecurityEquipment() = SecurityEquipment(
            hasSecurityEquipment(SecurityFeature.IMMOBILIZER),
            hasSecurityEquipment(SecurityFeature.BLOCKADE),
            hasSecurityEquipment(SecurityFeature.ALARM),
            hasSecurityEquipment(SecurityFeature.GPS))

    /**
     * The correspondence address becomes the financing subject, and it always receives the
     * financing client type as its fallback. This is the counterpart to buildOwnerSubject, which
     * drops the client type once a correspondence address exists.
     */
    fun buildFinancingSubject(): SubjectData? {
        val financing = financingState.value
        val clientType = financing?.clientType
        val customerType = clientType?.let { CustomerType.fromCode(it.first) }

        val owner = ownerAddressState.value
        return owner?.correspondence?.let { provideSubjectData(it, customerType) }
    }

    /**
     * Arguments are positional, so the usage order must match the WayOfUsage constructor.
     */
    fun buildWayOfUsage() = WayOfUsage(
            hasUsage(VehicleUsage.TAXI),
            hasUsage(VehicleUsage.SHORT_TERM_RENT),
            hasUsage(VehicleUsage.TRANSPORT_PPL),
            hasUsage(VehicleUsage.DRIVING_COURSE),
            hasUsage(VehicleUsage.COURIER_SERVICES))

    /**
     * Compares the current values, not the holders. consent, consents and insuranceOption are not
     * compared, so models that differ only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OcCheckOfferModel
        if (protection.value != other.protection.value) return false
        if (vehicleData.value != other.vehicleData.value) return false
        if (vehicleDataAdditional.value != other.vehicleDataAdditional.value) return false
        if (financingState.value != other.financingState.value) return false
        if (ownerAddressState.value != other.ownerAddressState.value) return false
        if (coOwnerAddress.value != other.coOwnerAddress.value) return false
        if (contact.value != other.contact.value) return false
        return true
    }

    /**
     * Uses the same seven values as equals, so equal models hash alike, and an unset value
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = vehicleData.value?.hashCode() ?: 0
        result = 31 * result + (protection.value?.hashCode() ?: 0)
        result = 31 * result + (vehicleDataAdditional.value?.hashCode() ?: 0)
        result = 31 * result + (financingState.value?.hashCode() ?: 0)
        result = 31 * result + (ownerAddressState.value?.hashCode() ?: 0)
        result = 31 * result + (coOwnerAddress.value?.hashCode() ?: 0)
        result = 31 * result + (contact.value?.hashCode() ?: 0)
        return result
    }
}
