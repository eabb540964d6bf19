/*
 * Decodes a ModeMessage payload and maps its mode code to a CalculationStatus.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.ModeMessage
import app.model.CalculationStatus

/**
 * Status response.
 */
internal class StatusResponse : ProtobufResponse() {

    /**
     * Reading status before parse throws UninitializedPropertyAccessException.
     */
    lateinit var status: CalculationStatus

    override fun parse(raw: ByteArray) {
        val msg = ModeMessage.parseFrom(raw)
        status = CalculationStatus.fromCode(msg.mode)
    }
}
