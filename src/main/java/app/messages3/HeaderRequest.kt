package app.messages3

import app.auth.TokenRequest
import app.messages2.ProtoRequestHolder
import app.messages2.Settings3
import app.tracking.RequestBuilder
import proto.ApiRequest
import network.protocol.MessageProtocol

class HeaderRequest : TokenRequest() {

    override fun buildMessage(): ApiRequest =
        ProtoRequestHolder().apply {
            // The cast throws ClassCastException if buildRequest returns anything other than a
            // Settings3.
            header = RequestBuilder().buildRequest() as Settings3
        }

    override fun createServerConf(): MessageProtocol = getKoin().get()
}
