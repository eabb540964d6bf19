/*
 * Decodes an ItemList7 payload into HogaCity models; cities stays an empty list until parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.ItemList7
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class CitiesResponse : ProtobufResponse() {
    var cities: List<HogaCity> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        // The !! throws if any item maps to null, so one bad item fails the whole parse and leaves
        // cities unchanged.
        cities = ItemList7.parseFrom(raw).items.map { it.fromProto()!! }
    }
}
