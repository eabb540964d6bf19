/*
 * Sends the given FCM token as the name of a NamedRef message, along with the standard headers for
 * this request's name, using a Koin-provided protocol.
 */
package app.messages3

import app.auth.TokenRequest
import app.messages2.NamedRef
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class FcmTokenRequest(val fcmToken: String) : TokenRequest() {

    override fun buildMessage(): ApiRequest = NamedRef().apply {
        header = HeaderProvider().buildHeaders(requestName)
        setName(fcmToken)
    }

    override fun createServerConf(): MessageProtocol = getKoin().get()
}
