/*
 * Decodes a Container2 protobuf and wraps each item, paired with the container's shared count, in
 * a BoundaryConditionsStats.
 */
package app.messages3

import app.auth.ProtobufResponse
import app.messages2.Container2
import pl.lorletix.mobi.android.vwfs.services.network.model.BoundaryConditionsStats

class BoundaryConditionsResponse : ProtobufResponse() {
    /**
     * Never cleared, so a second parse appends to the entries of the first.
     */
    private var stats = mutableListOf<BoundaryConditionsStats>()

    override fun parse(responseBody: ByteArray) {
        val container = Container2.parseFrom(responseBody)
        container.items.forEach {
            stats.add(BoundaryConditionsStats(it, container.count))
        }
    }
}
