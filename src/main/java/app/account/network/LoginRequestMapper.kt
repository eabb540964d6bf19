/*
 * Converts an EmailLoginRequest to an EmailRequestV2, copying over the session token that the
 * constructor does not take.
 */
package app.account.network

fun EmailLoginRequest.toEmailRequest(): EmailRequestV2 {
    val request = EmailRequestV2(email, pass, nick, statementsId, installReferrer)
    request.setSessionToken(this.sessionToken)
    return request
}
