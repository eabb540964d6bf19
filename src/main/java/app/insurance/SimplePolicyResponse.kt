/*
 * Decodes a Preference2 payload: its mode code becomes policyStatus, and its options section is
 * converted into a SimplePolicy.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Preference2
import app.model.PolicyStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimplePolicy

internal class SimplePolicyResponse : ProtobufResponse() {
    /**
     * Declared lateinit, so reading it before a successful parse throws
     * UninitializedPropertyAccessException.
     */
    lateinit var simplePolicy: SimplePolicy
    var policyStatus: PolicyStatus = PolicyStatus.UNKNOWN_POLICY_STATUS
        private set

    override fun parse(raw: ByteArray) {
        val msg = Preference2.parseFrom(raw)
        policyStatus = PolicyStatus.fromCode(msg.mode)
        simplePolicy = SimplePolicy.Factory.fromProto(msg.options)
    }
}
