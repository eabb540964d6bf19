/*
 * Decodes an EnumValue and maps its mode to a CalculationStatus. Because status is lateinit,
 * reading it before parse throws.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.EnumValue
import app.model.CalculationStatus

class CalculationStatusUpdate : ProtobufResponse() {
    lateinit var status: CalculationStatus

    override fun parse(raw: ByteArray) {
        val msg = EnumValue.parseFrom(raw)

        status = CalculationStatus.fromCode(msg.mode)
    }
}
