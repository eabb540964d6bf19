/*
 * Decodes an ItemList5 payload into EtxModel objects.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.ItemList5
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class ModelsResponse : ProtobufResponse() {
    var models: List<EtxModel> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        // Any item mapping to null throws through !!, so models keeps its previous value, which is
        // an empty list on a fresh instance.
        models = ItemList5.parseFrom(raw).items.map { it.fromProto()!! }
    }
}
