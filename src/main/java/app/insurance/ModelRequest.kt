/*
 * Builds a CounterRecord2 request that puts id in startTime, year in count and mileage in endTime,
 * after the request headers.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.CounterRecord2
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class ModelRequest(
        val id: Long,
        private val year: Int?,
        private val mileage: Long?
) : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = CounterRecord2()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        msg.setStartTime(id)
        // year and mileage are optional: when either is null its setter is skipped and that field
        // stays unset, while id is always sent.
        year?.let { msg.setCount(it) }
        mileage?.let { msg.setEndTime(it) }
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
