/*
 * Carries a token that FcmTokenManager's onEvent passes straight into a send request.
 */
package app.fcm

class FcmTokenEvent(val token: String)
