/*
 * Converts a FacebookLoginRequest to a FacebookRequestV2, copying over the two optional tokens
 * that the constructor does not take.
 */
package app.account.network

fun FacebookLoginRequest.toFacebookRequest(): FacebookRequestV2 {
    val request = FacebookRequestV2(fbAccessToken, nick, statementsId, installReferrer)
    request.setSessionToken(sessionToken)
    request.referrerToken = referrerToken
    return request
}
