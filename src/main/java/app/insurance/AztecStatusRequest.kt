/*
 * Parses a Config payload into an Aztec status and optional Aztec data. Callers read both through
 * the getters after parse has run.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Config
import app.model.AztecStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

class AztecStatusRequest : ProtobufResponse() {
    /**
     * Stays UNKNOWN_AZTEC_STATUS until parse runs.
     */
    private var aztecStatus = AztecStatus.UNKNOWN_AZTEC_STATUS
    private var aztecData: AztecData? = null


    override fun parse(raw: ByteArray) {
        val msg = Config.parseFrom(raw)
        aztecStatus = AztecStatus.fromCode(msg.kind)
        val nested = msg.nested
        // When nested is null, aztecData keeps its previous value, which is null on a fresh
        // instance.
        if (nested != null) {
            aztecData = AztecData.Factory.fromProto(nested)
        }
    }

    fun getAztecData(): AztecData? {
        return aztecData
    }

    fun getAztecStatus(): AztecStatus {
        return aztecStatus
    }
}
