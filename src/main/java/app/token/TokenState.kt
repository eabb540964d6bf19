package app.token

import app.device.Registry
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser
import time.Clock

/**
 * What the stored tokens allow at start.
 */
object TokenState {

    /**
     * An access token is stored and its exp claim (seconds) is still ahead.
     */
    fun isSessionValid(): Boolean {
        val activation = Registry.getAppActivation()
        if (!activation.hasAccessToken()) return false
        val exp = JwtParser.decode(activation.getAccessToken())?.exp ?: return false
        return exp * 1000 > Clock.now()
    }

    /**
     * No refresh token is left, so the session cannot be renewed and the user must sign in.
     */
    fun isTokenExpired(): Boolean = Registry.getAppActivation().getRefreshToken().isEmpty()
}
