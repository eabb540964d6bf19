/*
 * Builds the protobuf request for each registration path from values held in
 * RegistrationFormViewModel. The email and Facebook paths each have two variants chosen by an
 * isUnregistered flag: a login-style request or a V2 registration request. The demo and statements
 * paths wrap only the selected indexes, and the Facebook requests take the current access token
 * from a Koin-provided FacebookAuth.AccessTokenProvider.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.main

import app.account.network.EmailLoginRequest
import app.account.network.EmailRequestV2
import app.account.network.FacebookLoginRequest
import app.account.network.FacebookRequestV2
import app.account.network.StatementsRequest
import app.account.network.StatementsSyncRequest
import app.auth.ProtobufRequest
import app.login.facebook.FacebookAuth
import koin.KoinComponent
import org.koin.core.component.get
import registration.RegistrationFormViewModel

object RegistrationRequestsProvider : KoinComponent {

    /**
     * Form values are passed positionally as pageSubtitle, footerText, pageTitle and
     * selectedIndexes; each must already hold a non-null value of the cast type, or the cast
     * throws.
     */
    private fun createNewEmailRequest(model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest {
        return EmailRequestV2(model.pageSubtitle.value as String, model.footerText.value as String, model.pageTitle.value as String, model.selectedIndexes.value as IntArray, referrerUrl)
                .apply {
                    // A session token is attached only when buttonText holds a non-empty string; a
                    // null or empty value leaves the request without one.
                    if (!model.buttonText.value.isNullOrEmpty()) {
                        setSessionToken(model.buttonText.value as String)
                    }
                }
    }

    private fun createNewFbRequest(model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest {
        // When there is no current token, the request is built with an empty access token instead
        // of failing.
        val fbAccessToken = get<FacebookAuth.AccessTokenProvider>().getCurrentToken()?.token ?: ""
        return FacebookRequestV2(fbAccessToken, model.pageTitle.value as String, model.selectedIndexes.value as IntArray, referrerUrl)
                .apply {
                    if (!model.buttonText.value.isNullOrEmpty()) {
                        setSessionToken(model.buttonText.value as String)
                    }
                    // For Facebook, pageSubtitle is optional and becomes referrerToken only when
                    // non-empty; the presenter later saves this value as profile info.
                    if (!model.pageSubtitle.value.isNullOrEmpty()) {
                        referrerToken = model.pageSubtitle.value as String
                    }
                }
    }

    /**
     * Takes the same inputs as the V2 email request but builds an EmailLoginRequest, whose
     * ALREADY_REGISTERED reply the presenter converts with toEmailRequest.
     */
    private fun createUnregisteredEmailRequest(model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest {
        return EmailLoginRequest(model.pageSubtitle.value as String, model.footerText.value as String, model.pageTitle.value as String, model.selectedIndexes.value as IntArray, referrerUrl)
                .apply {
                    if (!model.buttonText.value.isNullOrEmpty()) {
                        sessionToken = model.buttonText.value as String
                    }
                }
    }

    private fun createUnregisteredFbRequest(model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest {
        val fbAccessToken = get<FacebookAuth.AccessTokenProvider>().getCurrentToken()?.token ?: ""
        return FacebookLoginRequest(fbAccessToken, model.pageTitle.value as String, model.selectedIndexes.value as IntArray, referrerUrl)
                .apply {
                    if (!model.buttonText.value.isNullOrEmpty()) {
                        sessionToken = model.buttonText.value as String
                    }
                    if (!model.pageSubtitle.value.isNullOrEmpty()) {
                        referrerToken = model.pageSubtitle.value as String
                    }
                }
    }

    /**
     * INMOBI_1 builds a StatementsRequest, while DEMO builds a StatementsSyncRequest; both carry
     * only selectedIndexes.
     */
    fun createInMobiOneRequest(model: RegistrationFormViewModel): ProtobufRequest = StatementsRequest(model.selectedIndexes.value as IntArray)

    /**
     * isUnregistered comes from the view's registerUnregistered flag: true selects the login
     * variant and false the V2 registration variant, and the same rule holds for createFbRequest.
     */
    fun createEmailRequest(isUnregistered: Boolean, model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest = if (isUnregistered) createUnregisteredEmailRequest(model, referrerUrl) else createNewEmailRequest(model, referrerUrl)


    fun createFbRequest(isUnregistered: Boolean, model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest = if (isUnregistered) createUnregisteredFbRequest(model, referrerUrl) else createNewFbRequest(model, referrerUrl)

    fun createDemoRequest(model: RegistrationFormViewModel): ProtobufRequest = StatementsSyncRequest(model.selectedIndexes.value as IntArray)
}
