/*
 * Builds a token-authenticated POI request for one coordinate. The message carries headers built
 * from the request name and the coordinate as an extended point. It is sent over the
 * `MessageProtocol` that Koin resolves.
 */
package app.nearby

import app.auth.TokenRequest
import app.messages2.Request
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class PoiRequest(private val coordinates : Coordinates): TokenRequest()
{
    override fun buildMessage(): ApiRequest
    {
        return Request().apply {
            ref = HeaderProvider().buildHeaders(requestName)
            config = coordinates.toExtendedPoint()
        }
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()
}
