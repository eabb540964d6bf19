/*
 * Builds a RangeRecord request whose start and end carry the make and model ids, sent over the
 * Koin-resolved MessageProtocol.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.RangeRecord
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class MakeModelRequest(
        val makeId: Long? = null,
        private val modelId: Long? = null
) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = RangeRecord()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        // A null id skips its setter, so that field stays unset; with no arguments, only the
        // headers go out.
        makeId?.let { msg.setStart(it) }
        modelId?.let { msg.setEnd(it) }
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
