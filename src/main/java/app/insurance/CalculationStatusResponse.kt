/*
 * Decodes an IntValueMessage and maps its mode to a CalculationStatus. The status stays
 * UNKNOWN_CALCULATION_STATUS until parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.IntValueMessage
import app.model.CalculationStatus

class CalculationStatusResponse : ProtobufResponse() {
    private var calculationStatus = CalculationStatus.UNKNOWN_CALCULATION_STATUS


    override fun parse(raw: ByteArray) {
        val msg = IntValueMessage.parseFrom(raw)
        calculationStatus = CalculationStatus.fromCode(msg.mode)
    }

    fun getCalculationStatus(): CalculationStatus {
        return calculationStatus
    }
}
