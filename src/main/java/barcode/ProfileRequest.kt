/*
 * Requests a profile with a ProfileMessage that holds the standard headers and a profile id.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.ProfileMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class ProfileRequest : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return ProfileMessage().apply {
            header = HeaderProvider().buildHeaders(requestName)
            // This must come after the header assignment, because the profile id is read back from
            // the header just built.
            setProfile(header.profileId)
        }
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }
}
