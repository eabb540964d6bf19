/*
 * Decodes a Level payload and converts its level code into a PolicyStatus, which reads
 * UNKNOWN_POLICY_STATUS until parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Level
import app.model.PolicyStatus

internal class PolicyStatusResponse : ProtobufResponse() {
    var policyStatus: PolicyStatus = PolicyStatus.UNKNOWN_POLICY_STATUS
        private set

    override fun parse(raw: ByteArray) {
        val msg = Level.parseFrom(raw)
        policyStatus = PolicyStatus.fromCode(msg.level)
    }
}
