package insurance.presenter

import app.address.BuyOfferModel
import app.address.OfferViewModel
import app.model.ProductType
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData

/**
 * The screen that asks for a new offer: it holds the collected subject data and opens the next
 * step the server's answer points to.
 */
interface OfferAskView {

    fun showProgress(show: Boolean)

    fun showError(message: Int)

    fun showErrorWithAction(message: Int, pstAction: (() -> Unit))

    fun proceed()

    fun openRenewCheckOffer(offerData: OfferData?, reference: String?)

    fun openCheckOffer(aztecData: AztecData?, version: Long?)

    fun startScanning(aztecData: AztecData?, version: Long?)

    fun getMileage(): Int?

    fun getOwner(): OfferViewModel.OwnerAddress?

    fun getInsurer(): BuyOfferModel.InsurerHolder?

    fun isOwner(): Boolean?

    fun getProductType(): ProductType?
}
