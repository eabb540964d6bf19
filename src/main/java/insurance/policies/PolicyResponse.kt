/*
 * Parses the body as an ItemList3 and converts each item to a SimplePolicy; policies stays empty
 * until parse runs and can only be replaced there.
 */
package insurance.policies

import app.auth.ProtobufResponse
import app.messages2.ItemList3
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimplePolicy

class PolicyResponse : ProtobufResponse() {
    var policies = listOf<SimplePolicy>()
        private set

    override fun parse(bs: ByteArray?) {
        val response = ItemList3.parseFrom(bs)
        policies = response.items.map { SimplePolicy.Factory.fromProto(it) }
    }
}
