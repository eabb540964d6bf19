/*
 * Base response with a lateinit login that subclasses assign while parsing.
 */
package login

import app.auth.ProtobufResponse
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

abstract class LoginHolder : ProtobufResponse() {
    lateinit var login: Login
}
