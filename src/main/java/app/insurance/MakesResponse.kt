/*
 * Decodes a Catalog payload, mapping each entry to an EtxMake; makes stays an empty list until
 * parse succeeds.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Catalog
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class MakesResponse : ProtobufResponse() {
    var makes: List<EtxMake> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        val msg = Catalog.parseFrom(raw)
        // If any mapping is null, the !! throws and parse stops before makes is reassigned.
        makes = msg.entries.map { it.fromProto()!! }
    }
}
