/*
 * Runs the renewal variant of the OC purchase flow, filling the base buy activity's hooks from a
 * PolicyData, an agreements list and a SimpleOffer taken from intent extras. observeData first
 * lets the base class set up, then seeds the view model's cession and named-person state from the
 * policy. Person and company builders try to make extended addresses carrying street and city
 * id/name pairs, and fall back to the base builders when the address is incomplete. The contact
 * and the additional vehicle data are also taken from the policy, the latter merged with the base
 * result.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.renew

import android.os.Bundle
import app.ui.base.BaseFragment
import app.model.CustomerType
import app.ui.helpers.intentExtraLazy
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.OcCheckOfferModel
import app.address.PersonAddress
import app.vehicle.ui.VehicleOverviewFragment
import app.vehicle.ui.VehicleStepFragment
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.OcBuyActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Address
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CompanyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.NaturalPersonData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData

class OcBuyRenewActivity : OcBuyActivity() {

    companion object

    /**
     * The getters below read these delegated extras under these keys, so the starting intent has
     * to carry all three for the overrides to return values.
     */
    private val policyData by intentExtraLazy<PolicyData>("OcBuyRenewActivity.POLICY_DATA")
    private val agreementsExtra by intentExtraLazy<List<Agreement>>("OcBuyRenewActivity.AGREEMENTS")
    private val simpleOfferExtra by intentExtraLazy<SimpleOffer>("OcBuyRenewActivity.SIMPLE_OFFER")
    /**
     * Tells the base flow it is handling a renewal rather than a new purchase.
     */
    override fun isRenewal(): Boolean = true

    override val agreements: List<Agreement>
        get() = agreementsExtra

    override val simpleOffer: SimpleOffer
        get() = simpleOfferExtra

    /**
     * Null when the policy carries no offer data, which makes buildVehicleDataAdditional return
     * null.
     */
    override fun getOffer(): OfferData?
        = policyData.offerData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun observeData() {
        super.observeData()
        // Set after super.observeData so these values are in place once the base observers are
        // registered; a missing cession stores null.
        viewModel.cessionState.value = createCessionData()
        viewModel.namedPersonState.value = createInsurerData()
    }

    /**
     * The insurer shown as the named person is built by the base buildSubject from the policy's
     * insurer data.
     */
    fun createInsurerData(): BuyOfferModel.InsurerHolder {
        return BuyOfferModel.InsurerHolder(buildSubject(policyData.insurerData))
    }

    fun createCessionData(): BuyOfferModel.CessionHolder? {
        // A policy without cession yields no cession holder.
        val cessionData = policyData.cession ?: return null

        // The bank's name and REGON are wrapped as company data, with no customer type, so the
        // bank reuses the company address path; if its address is incomplete the holder gets a
        // null address.
        val companyAddress = createCompanyData(CompanyData(cessionData.bankName, cessionData.bankRegon), cessionData.address, null)
        return BuyOfferModel.CessionHolder(companyAddress)
    }

    override fun buildNaturalPerson(naturalPersonData: NaturalPersonData, address: Address?, customerType: CustomerType): AddressModel {
        // createNaturalPersonDetails returns null when address is null or lacks street, city or
        // house number, so the base builder handles that case.
        return createNaturalPersonDetails(naturalPersonData, address)
                ?: super.buildNaturalPerson(naturalPersonData, address, customerType)
    }

    /**
     * takeIf checks street, city and house number first, so the !! calls on those objects run only
     * after the null checks; apartment number may stay null. Each pair holds the id and display
     * name.
     */
    fun createNaturalPersonDetails(naturalPersonData: NaturalPersonData, address: Address?): PersonAddress.ExtendedPerson? {
        return address
                ?.takeIf { it.hogaStreet != null && it.hogaCity != null && it.houseNumber != null }
                ?.let { address ->
                    PersonAddress.ExtendedPerson(Pair(address.hogaStreet?.id!!, address.hogaStreet!!.displayName),
                            Pair(address.hogaCity?.id!!, address.hogaCity!!.displayName), address.houseNumber!!, address.apartmentNumber,
                            buildNaturalPersonAddress(naturalPersonData, address))
                }
    }

    override fun buildCompany(companyData: CompanyData, address: Address?, customerType: CustomerType): AddressModel {
        // Returns null when address is null or lacks street, city or house number, which hands the
        // case to the base builder.
        return createCompanyData(companyData, address, customerType)
                ?: super.buildCompany(companyData, address, customerType)
    }

    override fun createFirstFragment(): BaseFragment {
        return VehicleStepFragment()
    }

    override fun createSecondFragment(): BaseFragment {
        return VehicleOverviewFragment()
    }

    /**
     * Same construction as createNaturalPersonDetails, but it builds a bank address and takes a
     * nullable customer type so the cession path can call it.
     */
    fun createCompanyData(companyData: CompanyData, address: Address?, customerType: CustomerType?): CompanyAddress.Extended? {
        return address
                ?.takeIf { it.hogaStreet != null && it.hogaCity != null && it.houseNumber != null }
                ?.let { address ->
                    CompanyAddress.Extended(Pair(address.hogaStreet?.id!!, address.hogaStreet!!.displayName),
                            Pair(address.hogaCity?.id!!, address.hogaCity!!.displayName), address.houseNumber!!, address.apartmentNumber, buildBankAddress(companyData, address, customerType))
                }
    }

    override fun buildContact(): BuyOfferModel.BuyContact? {
        // No contact data on the policy gives a null contact.
        return policyData.contactData?.let { contactData ->
            val editAddress = contactData.address
                    ?.let {
                        // Placeholder person with blank fields, needed only because
                        // createNaturalPersonDetails takes a person.
                        val emptyPerson = NaturalPersonData("", "", "", null, false)
                        // An address counts as usable when street, city and house number are all
                        // filled; otherwise the contact keeps no editable address.
                        if (hasUsableAddress(it)) {
                            createNaturalPersonDetails(emptyPerson, it)
                        } else {
                            null
                        }
                    }
            BuyOfferModel.BuyContact(contactData.phoneNumber, editAddress, OcCheckOfferModel.Contact(contactData.emailAddress))
        }
    }

    /**
     * Stricter than the null checks in createNaturalPersonDetails: it also rejects a zero id or
     * empty display name, e.g. a city with id 0 and a name gives false, so the contact keeps no
     * address.
     */
    private fun hasUsableAddress(address: Address): Boolean {
        val street = address.hogaStreet
        // The street is judged by its cityId, not its own id.
        val hasStreet = street != null && (street.cityId != 0L && !street.displayName.isNullOrEmpty())
        val city = address.hogaCity
        val hasCity = city != null && (city.id != 0L && !city.displayName.isNullOrEmpty())
        val hasHouseNumber = !address.houseNumber.isNullOrEmpty()
        val hasZipCode = address.zipCode.isNotEmpty()
        // Street, city and house number are all needed to build the editable address.
        return hasStreet && hasCity && hasHouseNumber
    }

    override fun buildVehicleDataAdditional(): BuyOfferModel.VehicleBuyDataAdditional? {
        val offerData = getOffer() ?: return null
        val originalKeyCount = offerData.calculationData.calculationVehicleInfo.originalKeyCount
        // The base class must return non-null here, or the !! throws; its result is paired with
        // the offer's original key count.
        val keyCountData = super.buildVehicleDataAdditional()!!
        return BuyOfferModel.VehicleBuyDataAdditional(originalKeyCount, keyCountData)
    }
}
