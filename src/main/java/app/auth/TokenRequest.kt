/*
 * Takes the request name and refresh token from the registry's current app activation.
 */
package app.auth

import app.device.Registry

abstract class TokenRequest : ProtobufRequest() {

    override fun getRequestName(): String {
        return Registry.getAppActivation().accessToken
    }

    open val refreshToken: String
        get() = Registry.getAppActivation().refreshToken

}
