/*
 * Decodes a Priority protobuf and maps its level code to an FcmStatus, which stays
 * UNKNOWN_FCM_STATUS until parse runs.
 */
package app.messages3

import app.auth.ProtobufResponse
import app.messages2.Priority
import app.model.FcmStatus

class FcmStatusResponse : ProtobufResponse() {
    var status = FcmStatus.UNKNOWN_FCM_STATUS
        private set

    override fun parse(responseBody: ByteArray) {
        status = FcmStatus.fromCode(Priority.parseFrom(responseBody).level)
    }
}
