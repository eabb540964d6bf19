/*
 * Holds a purchase response and agreements for subclasses to fill in parse. Agreements start
 * empty, while purchaseResponse throws if read before it is set.
 */
package app.insurance

import app.auth.ProtobufResponse
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PurchaseResponse

abstract class PurchaseResponseBase : ProtobufResponse() {


    var agreements: List<Agreement> = listOf()


    lateinit var purchaseResponse: PurchaseResponse
}
