/*
 * Carries the push-enabled flag to the server as a PushSettingsMessage, with headers built from
 * this request's name; the message protocol comes from the Koin container.
 */
package app.push

import app.auth.TokenRequest
import app.messages2.PushSettingsMessage
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

class PushSettingsRequest(private val enabled: Boolean) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return PushSettingsMessage().also {
            it.headers = HeaderProvider().buildHeaders(requestName)
            it.enabled = enabled
        }
    }

    override fun createServerConf(): MessageProtocol = get()
}
