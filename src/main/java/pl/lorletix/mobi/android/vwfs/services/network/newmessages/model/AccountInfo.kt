/*
 * Holds a refresh token, an access token and a track id.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

data class AccountInfo(val refreshToken: String, val accessToken: String, val trackId: Long)
