/*
 * Builds a refresh-token request using the protocol from Koin. The message is a TitledPayload that
 * wraps HeaderProvider's headers for requestName, with the inherited refreshToken as its title.
 */
package network.session

import app.auth.TokenRequest
import app.messages2.TitledPayload
import app.init.task.DependentInitTask as Logger
import network.protocol.MessageProtocol
import proto.ApiRequest

class RefreshTokenRequest : TokenRequest() {
    private val logger: Logger = Logger("TOKEN", "token.txt")
    override fun createServerConf(): MessageProtocol =
        getKoin().get()

    override fun buildMessage(): ApiRequest = TitledPayload().apply {
        payload = HeaderProvider().buildHeaders(requestName)
        title = refreshToken
        // The log line contains fixed placeholders, never the token values.
        logger.log("RefreshAuthTokensRequest: accessToken = <redacted>; refreshToken = <redacted>")
    }
}
