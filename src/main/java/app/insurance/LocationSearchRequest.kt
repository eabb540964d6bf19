/*
 * Builds a Record4 request for a location search, with the request headers followed by city id,
 * post code and search text in the count, name and label fields. All three values are always set,
 * even when a string is empty.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Record4
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class LocationSearchRequest(
        private val cityId: Long,
        private val postCode: String,
        private var searchText: String
) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = Record4()
        msg.meta = HeaderProvider().buildHeaders(requestName)
        msg.setCount(cityId)
        msg.setName(postCode)
        msg.setLabel(searchText)
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
