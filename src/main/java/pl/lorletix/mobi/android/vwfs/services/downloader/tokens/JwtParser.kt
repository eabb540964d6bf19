/*
 * Decodes the claims section of a JWT access token into a model holding role, issuer, expiry and
 * userId. decode takes the second dot-separated segment, Base64-decodes it to UTF-8 JSON and maps
 * it with Gson. Only fields marked @Expose are read, so other claims are ignored. Any failure
 * returns null and, outside debug builds, is reported to Crashlytics.
 */
package pl.lorletix.mobi.android.vwfs.services.downloader.tokens

import android.util.Base64

import com.google.gson.GsonBuilder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.google.firebase.crashlytics.FirebaseCrashlytics

import config.AppConfig

object JwtParser {
    /**
     * A token with no dot makes the [1] index throw, which the catch below turns into null like
     * any other parse failure.
     */
    fun decode(accessToken: String): JwtModel? {
        return try {
            // the payload is the second dot-separated part of the token
            Base64.decode(accessToken.split(".")[1], Base64.DEFAULT)
                .toString(Charsets.UTF_8)
                .run {
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(this, JwtModel::class.java)
                }
        } catch (t: Exception) {
            val exception = Exception("Error parsing JWT", t)
            if (!AppConfig.isDebug) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
            null
        }
    }

    class JwtModel(
        @Expose
        @SerializedName("role")
        val role: String?,
        @Expose
        @SerializedName("iss")
        val iss: String?,
        @Expose
        @SerializedName("exp")
        val exp: Long?,
        @Expose
        @SerializedName("userId")
        val userId: Long
    )
}
