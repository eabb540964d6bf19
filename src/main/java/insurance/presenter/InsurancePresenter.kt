/*
 * Sends a SubjectRequest built from data on an OfferAskView and routes the view by the
 * AvailableProductResponse that comes back. refresh shows progress and sends through a lazily
 * built Downloader, and each of the three listener callbacks hides that progress first. Address
 * models are sorted by subtype into the identifier fields or the named-data objects of the
 * request.
 */
package insurance.presenter

import app.address.AddressModel
import app.address.CompanyAddress
import app.address.PersonAddress
import app.auth.ProtobufResponse
import app.insurance.AvailableProductResponse
import app.insurance.SubjectRequest
import app.model.CustomerType
import app.model.ProductStatus
import app.resources2.ResourceIds4
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CompanyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.NaturalPersonData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData

class InsurancePresenter(val view : OfferAskView) : OfferAskPresenter,
    Downloader.Listener<SubjectRequest, AvailableProductResponse> {

    /**
     * It is created on first access by initialize, refresh or uninitialize, with this presenter as
     * listener and the Main dispatcher set.
     */
    private val presenter: Downloader<SubjectRequest, AvailableProductResponse> by lazy {
        Downloader.Builder<SubjectRequest, AvailableProductResponse>(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    /**
     * Only a NamedRegon address yields company data, holding its name and regon with the third
     * field null; any other address, or null, gives null.
     */
    private fun toCompanyData(address: AddressModel?): CompanyData? {
        return if (address is CompanyAddress.NamedRegon)
            CompanyData(address.name, address.regon, null)
        else
            null
    }

    /**
     * Only a NamedPerson yields person data, holding name, last name and pesel with the last two
     * fields null; anything else gives null.
     */
    private fun toNaturalPersonData(address: AddressModel?): NaturalPersonData? {
        return if (address is PersonAddress.NamedPerson)
            NaturalPersonData(address.name, address.lastName, address.pesel, null, null)
        else
            null
    }

    private fun getNaturalPersonValue(address: AddressModel?): String? {
        return if (address is PersonAddress.PeselPerson)
            address.pesel
        else null
    }

    private fun getCompanyValue(address: AddressModel?): String? {
        return if (address is CompanyAddress.RegonOnly)
            address.regon
        else null
    }

    /**
     * Null stays null. The customer type follows the PersonAddress or CompanyAddress supertype,
     * but the detail objects need the named subtypes. For example, a PersonAddress that is not a
     * NamedPerson gets NATURAL_PERSON with null person data.
     */
    private fun toSubjectData(address: AddressModel?): SubjectData? {
        return if (address != null) SubjectData(
            when (address) {
                is PersonAddress -> CustomerType.NATURAL_PERSON
                is CompanyAddress -> CustomerType.ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS
                else -> CustomerType.UNKNOWN_CUSTOMER_TYPE
            }, toNaturalPersonData(address), toCompanyData(address), null
        ) else null
    }

    // Every Aztec data set is treated as valid
    private fun isAztecValid(data : AztecData?): Boolean{
        return true
    }

    /**
     * An unknown status shows a plain error, NOT_AVAILABLE shows an error whose action calls
     * proceed, and any other status opens an offer screen: the renewal check when the reply is
     * valid, otherwise the check built from the Aztec data and version.
     */
    override fun onSuccess(request: SubjectRequest, response: AvailableProductResponse) {
        view.showProgress(false)
        when(response.availableProduct){
            ProductStatus.UNKNOWN_PRODUCT_STATUS -> {
                view.showError(ResourceIds4.stringResH5)
            }
            ProductStatus.NOT_AVAILABLE -> {
                view.showErrorWithAction(ResourceIds4.stringResQ5){
                    view.proceed()
                }
            }
            else -> {
                if(response.valid){
                    view.openRenewCheckOffer(response.offerData, response.reference)
                }else{
                    if(isAztecValid(response.aztecData)){
                        view.openCheckOffer(response.aztecData, response.version)
                    }else{
                        view.startScanning(response.aztecData, response.version)
                    }
                }
            }
        }
    }

    /**
     * A network failure uses stringResG5, while onCustomError reuses the unknown-status message
     * without inspecting the error response.
     */
    override fun onNetworkFail(request: SubjectRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.stringResG5)
    }

    override fun onCustomError(request: SubjectRequest, error: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.stringResH5)
    }

    override fun refresh() {
        view.showProgress(true)
        presenter.sendRequest(SubjectRequest().apply {
            // A missing mileage is sent as 0.
            productId = view.getMileage() ?: 0
            // Without an owner, these four fields are never assigned. With one, each field is set
            // only when the address has the matching subtype: a residence pesel goes to street or
            // a regon to city, and the correspondence address fills postCode or phone the same
            // way.
            view.getOwner()?.let {
                street = getNaturalPersonValue(it.residence)
                city = getCompanyValue(it.residence)
                postCode = getNaturalPersonValue(it.correspondence)
                phone = getCompanyValue(it.correspondence)
            }
            subject = toSubjectData(view.getInsurer()?.insurer)
            accepted = view.isOwner()
            channel = view.getProductType()
        })
    }

    override fun initialize() {
        presenter.initialize()
    }

    override fun uninitialize() {
        presenter.uninitialize()
    }

}
