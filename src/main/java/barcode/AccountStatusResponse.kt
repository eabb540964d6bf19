/*
 * Maps the level code of a QualityOption reply to a PasswordStatus; status is lateinit, so reading
 * it before parse throws.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.QualityOption
import app.model.PasswordStatus

class AccountStatusResponse : ProtobufResponse() {
    lateinit var status: PasswordStatus

    override fun parse(bytes: ByteArray) {
        val response = QualityOption.parseFrom(bytes)

        status = PasswordStatus.fromCode(response.level)
    }
}
