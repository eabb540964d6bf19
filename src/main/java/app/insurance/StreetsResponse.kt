/*
 * Decodes an ItemList6 payload into HogaStreet models; streets stays empty until parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.ItemList6
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class StreetsResponse : ProtobufResponse() {
    var streets: List<HogaStreet> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        // The !! throws on any null mapping, so a partly bad list leaves streets unchanged.
        streets = ItemList6.parseFrom(raw).items.map { it.fromProto()!! }
    }
}
