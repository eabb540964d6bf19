/*
 * Holds the state for buying an offer on top of the OcCheckOfferModel check state. It adds
 * observable values for the insurer address, the cession company, agreement ids, the chosen offer
 * and five consent flags. Small Serializable holder classes wrap most of these values so that
 * equals and hashCode compare the wrapped content. The build methods turn the vehicle, contact and
 * added state into request objects: buildPolicy calls buildOffer, which gathers calculation data
 * and the make, model level one, model and type records, and then adds the cession, contact and
 * subject.
 */
package app.address

import app.model.VehicleType
import app.ui.helpers.ValueLiveData
import java.io.Serializable
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationVehicleInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Cession
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData

class BuyOfferModel : OcCheckOfferModel() {

    /**
     * A null state means no holder was set, while a holder can still carry a null insurer; holders
     * are equal when their addresses are equal.
     */
    class InsurerHolder(val insurer : AddressModel?) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as InsurerHolder

            if (insurer != other.insurer) return false

            return true
        }

        override fun hashCode(): Int {
            return insurer?.hashCode() ?: 0
        }
    }
    /**
     * Overrides the base named person state with this holder type; buildSubject reads it and
     * equals compares it.
     */
    override val namedPersonState: ValueLiveData<InsurerHolder?> = ValueLiveData(null)

    class CessionHolder(val cession : CompanyAddress?) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CessionHolder

            if (cession != other.cession) return false

            return true
        }

        override fun hashCode(): Int {
            return cession?.hashCode() ?: 0
        }
    }

    /**
     * buildCession returns null both when this state is null and when the holder's cession is
     * null.
     */
    val cessionState: ValueLiveData<CessionHolder?> = ValueLiveData(null)

    /**
     * List equality is element by element in order, so holders with [1, 2] and [2, 1] are not
     * equal.
     */
    class AgreementsHolder(val agreement : List<Long>) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AgreementsHolder

            if (agreement != other.agreement) return false

            return true
        }

        override fun hashCode(): Int {
            return agreement.hashCode()
        }
    }

    /**
     * Copies security and usage from an existing VehicleDataAdditional and adds value, which
     * buildVehicleInfo passes into CalculationVehicleInfo.
     */
    class VehicleBuyDataAdditional(val value : Int, vehicleDataAdditional : OcCheckOfferModel.VehicleDataAdditional) : OcCheckOfferModel.VehicleDataAdditional(vehicleDataAdditional.security, vehicleDataAdditional.usage) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as VehicleBuyDataAdditional

            return value == other.value
        }

        override fun hashCode(): Int {
            // For example, a super hash of 2 and a value of 5 give 31 * 2 + 5 = 67.
            return 31 * super.hashCode() + value
        }
    }

    /**
     * Passes the given contact's email to the base and also keeps that contact itself, so equals
     * checks the email through super and again through contact.
     */
    class BuyContact(val phoneNumber : String, val address : AddressModel?, val contact : OcCheckOfferModel.Contact) : OcCheckOfferModel.Contact(contact.email) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as BuyContact

            if (phoneNumber != other.phoneNumber) return false
            if (address != other.address) return false
            if (contact != other.contact) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + phoneNumber.hashCode()
            result = 31 * result + (address?.hashCode() ?: 0)
            result = 31 * result + contact.hashCode()
            return result
        }
    }

    /**
     * Is not compared in equals or hashCode.
     */
    val agreements : ValueLiveData<AgreementsHolder?> = ValueLiveData(null)

    class OfferHolder(val offer : SimpleOffer) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OfferHolder

            if (offer != other.offer) return false

            return true
        }

        override fun hashCode(): Int {
            return offer.hashCode()
        }
    }
    /**
     * Is compared in equals and mixed into hashCode.
     */
    val offerState : ValueLiveData<OfferHolder?> = ValueLiveData(null)

    /**
     * Is a plain class with no equals override, so two instances with identical flags are still
     * unequal.
     */
    class ConsentFlags(
            var flagOne : Boolean = false,
            var flagTwo : Boolean = false,
            var flagThree : Boolean = false,
            var flagFour : Boolean = false,
            var flagFive : Boolean = false
    )
    /**
     * Starts as all five flags false rather than null, and is left out of equals.
     */
    val consents2 : ValueLiveData<ConsentFlags> = ValueLiveData(ConsentFlags())
    /**
     * Requires protection, vehicleData and vehicleDataAdditional to be set, with the last being a
     * VehicleBuyDataAdditional; otherwise the !! or the cast throws. The version id also serves as
     * the type id, and the sixth argument is the literal 0.
     */
    override fun buildVehicleInfo(): CalculationVehicleInfo {
        return CalculationVehicleInfo(protection.value!!.type,VehicleType.fromTypeId(vehicleData.value!!.type.first),vehicleData.value!!.version.first.toLong(),vehicleData.value!!.registrationNumber,vehicleData.value!!.vin,0,vehicleData.value!!.mileage, (vehicleDataAdditional.value!! as VehicleBuyDataAdditional).value, buildWayOfUsage(),buildSecurityEquipment())
    }

    /**
     * Returns null when no contact is set and otherwise needs a BuyContact. The person postal code
     * and last name are filled only for a BasicPerson address, and the company postal code only
     * for a CompanyAddress.Basic; any other case gives null.
     */
    fun buildContact() : ContactData? = contact.value?.let {
        ContactData((it as BuyContact).phoneNumber,it.email, (it.address as? PersonAddress.BasicPerson)?.postalCode,(it.address as? PersonAddress.BasicPerson)?.lastName,(it.address as? CompanyAddress.Basic)?.postalCode,buildAddress(it.address))
    }

    fun buildCession() : Cession?  = cessionState.value?.cession?.let {
        // The cession must be a CompanyAddress.Basic, and buildAddress must return non-null for
        // it.
        Cession((it as CompanyAddress.Basic).name, it.regon,buildAddress(it)!!)
    }

    fun buildSubject() : SubjectData? = namedPersonState.value?.insurer?.let { provideSubjectData(it) }

    fun buildMake() : EtxMake {
        // Uses the brand pair's first item as the id, converted to Long, and its second item as
        // the name.
        return EtxMake(vehicleData.value!!.brand.first.toLong(),vehicleData.value!!.brand.second,false)
    }

    fun buildModel() : EtxModel {
        // Fills the two middle fields with 0 and links the model to the group model id.
        return EtxModel(vehicleData.value!!.model.first.toLong(),vehicleData.value!!.model.second,0,0,vehicleData.value!!.groupModel.first.toLong())
    }


    fun buildType() : EtxType {
        // Keys the type by the version id and links it to the model id.
        return EtxType(vehicleData.value!!.version.first.toLong(),vehicleData.value!!.version.second,0,vehicleData.value!!.model.first.toLong())
    }

    fun buildModelLevelOne() : EtxModlevone {
        // Links the group model to the brand id, mirroring the parent links in buildModel and
        // buildType.
        return EtxModlevone( vehicleData.value!!.groupModel.first.toLong(), vehicleData.value!!.groupModel.second,  vehicleData.value!!.brand.first.toLong())
    }

    fun buildOffer() : OfferData {
        // Each part reads vehicleData, so the call fails as soon as that value is unset.
        return OfferData(buildCalculationData(),buildMake(),buildModelLevelOne(),buildModel(),buildType())
    }

    /**
     * The offer is always built, while the cession, contact and subject are null when their state
     * is unset.
     */
    fun buildPolicy() = PolicyData(buildOffer(),buildCession(),buildContact(),buildSubject())

    /**
     * Compares the base state plus the cession, named person and offer states; models that differ
     * only in agreements or consents2 count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BuyOfferModel

        if (cessionState.value != other.cessionState.value) return false
        if (namedPersonState.value != other.namedPersonState.value) return false
        if (offerState.value != other.offerState.value) return false

        return true
    }

    /**
     * Mixes in the same three values that equals compares, and a null state adds 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (cessionState.value?.hashCode() ?: 0)
        result = 31 * result + (namedPersonState.value?.hashCode() ?: 0)
        result = 31 * result + (offerState.value?.hashCode() ?: 0)
        return result
    }

}
