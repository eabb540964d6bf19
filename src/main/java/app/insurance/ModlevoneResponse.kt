/*
 * Decodes an EntryList2 payload, converting each entry into an EtxModlevone.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.EntryList2
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class ModlevoneResponse : ProtobufResponse() {
    var modlevones: List<EtxModlevone> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        val msg = EntryList2.parseFrom(raw)
        // A null mapping throws through !! before modlevones is reassigned, so the list keeps its
        // earlier contents.
        modlevones = msg.entries.map { it.fromProto()!! }
    }
}
