/*
 * Decodes an EntryList3 payload, mapping each record to an EtxType.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.EntryList3
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class TypesResponse : ProtobufResponse() {
    var types: List<EtxType> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        val msg = EntryList3.parseFrom(raw)
        // If a mapping is null, the !! throws and parse ends before types is replaced, so a fresh
        // instance keeps its empty list.
        types = msg.records.map { it.fromProto()!! }
    }
}
