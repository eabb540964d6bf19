/*
 * Builds a ConfigRecord request from mutable properties that the caller fills in before the
 * message is built. productId is always written as the level, while each nullable property is
 * written only when it is non-null.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.ConfigRecord
import app.model.ProductType
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData

/**
 * Subject request.
 */
class SubjectRequest : TokenRequest() {

    /**
     * Defaults to 0, and that 0 is sent if the caller never assigns a product id.
     */
    var productId: Int = 0
    var street: String? = null
    var city: String? = null
    var postCode: String? = null
    var phone: String? = null
    var accepted: Boolean? = null
    var channel: ProductType? = null
    var subject: SubjectData? = null

    override fun buildMessage(): ApiRequest {
        val msg = ConfigRecord()
        msg.header = HeaderProvider().buildHeaders(requestName)
        msg.setLevel(productId)
        street?.let { msg.setTitle(it) }
        city?.let { msg.setSubtitle(it) }
        postCode?.let { msg.setAuthor(it) }
        phone?.let { msg.setSummary(it) }
        accepted?.let { msg.setEnabled(it) }
        // The channel is sent as its code, not as the enum itself.
        channel?.let { msg.setMode(it.code) }
        // When a subject is present, it is converted through SubjectData.Factory.toProto and
        // attached as the extra field.
        subject?.let { msg.extra = SubjectData.Factory.toProto(it) }
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
