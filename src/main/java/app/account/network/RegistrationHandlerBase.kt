/*
 * Base class for the handlers that set registrationResponse in parse; reading the property before
 * parse has run throws UninitializedPropertyAccessException.
 */
package app.account.network

import app.auth.ProtobufResponse
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

abstract class RegistrationHandlerBase : ProtobufResponse() {
    lateinit var registrationResponse: Registration
}
