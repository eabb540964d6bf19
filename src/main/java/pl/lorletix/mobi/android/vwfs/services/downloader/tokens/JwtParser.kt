package pl.lorletix.mobi.android.vwfs.services.downloader.tokens

import android.util.Base64

import b6.g_2

import c6.a_2
import c6.c_2

import com.google.firebase.crashlytics.FirebaseCrashlytics

import config.AppConfig

object JwtParser {
    /**
     * Returns null on any failure: a token without a dot, undecodable Base64, or JSON that does
     * not map onto JwtModel.
     */
    fun decode(accessToken: String): JwtModel? {
        return try {
            // the payload is the second dot-separated part of the token
            Base64.decode(accessToken.split(".")[1], Base64.DEFAULT)
                .toString(Charsets.UTF_8)
                .run {
                    g_2().c().b().l(this, JwtModel::class.java)
                }
        } catch (t: Exception) {
            val exception = Exception("Error parsing JWT", t)
            // Failures are reported to Crashlytics only outside debug builds.
            if (!AppConfig.isDebug) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
            null
        }
    }

    /**
     * userId is non-nullable, unlike the other claims.
     */
    class JwtModel(
        @a_2
        @c_2("role")
        val role: String?,
        @a_2
        @c_2("iss")
        val iss: String?,
        @a_2
        @c_2("exp")
        val exp: Long?,
        @a_2
        @c_2("userId")
        val userId: Long
    )
}
