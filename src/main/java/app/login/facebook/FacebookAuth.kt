/*
 * Wraps the Facebook SDK login and Graph profile lookup behind listener callbacks. Each instance
 * registers its CallbackManager with the shared LoginManager when it is built. The host activity
 * must pass its results to onActivityResult, because that is the only way the registered callback
 * fires. On success the listener gets the token string; on error it gets onFail; a cancel logs out
 * and does not notify the listener. FacebookProfileLoader reads the current token through Koin and
 * delivers the parsed profile asynchronously.
 */
package app.login.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.koin.core.component.KoinComponent

class FacebookAuth(listener: FacebookAuth.LoginListener? = null) {
    private val permissions: List<String> = listOf("public_profile", "email")
    /**
     * Lazy, but it is created during init, because registerCallback runs there.
     */
    private val callbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }
    /**
     * Reassigned by login, so callbacks go to the listener from the latest login call.
     */
    var listener: FacebookAuth.LoginListener? = listener
        private set

    private fun registerCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener?.onToken(result.accessToken.token)
            }

            override fun onCancel() {
                LoginManager.getInstance().logOut()
            }

            override fun onError(error: FacebookException) {
                listener?.onFail()
            }
        })
    }

    init {
        registerCallback()
    }

    interface LoginListener {
        fun onToken(token: String)
        fun onFail()
    }

    /**
     * Requests the public_profile and email read permissions. The result comes back only after the
     * activity result is passed to onActivityResult.
     */
    fun login(activity: Activity, listener: LoginListener?) {
        this.listener = listener
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    fun logOut() {
        LoginManager.getInstance().logOut()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    class AccessTokenProvider {
        fun getCurrentToken(): AccessToken? {
            return AccessToken.getCurrentAccessToken()
        }
    }

    class FacebookProfileLoader(listener: FacebookProfileLoader.ProfileListener? = null) : KoinComponent {

        private var listener: FacebookProfileLoader.ProfileListener? = listener

        interface ProfileListener {
            fun onProfile(profile: FacebookProfile)
        }

        /**
         * The AccessTokenProvider must be registered in Koin; the callback runs after executeAsync
         * and replaces any earlier listener.
         */
        fun fetchProfile(listener: FacebookProfileLoader.ProfileListener?) {
            this.listener = listener
            GraphRequest.newMeRequest(getKoin().get<AccessTokenProvider>(AccessTokenProvider::class, null, null).getCurrentToken()) { obj, _ ->
                val profile = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(obj.toString(), FacebookProfile::class.java)
                // The listener is notified only when Gson returns a profile.
                if (profile != null) this.listener?.onProfile(profile)
            }.apply {
                parameters = Bundle().also {
                    // Limits the Graph reply to the same three fields FacebookProfile exposes.
                    it.putString("fields", "id, first_name, email")
                }
                executeAsync()
            }
        }

        data class FacebookProfile(
                @Expose @SerializedName("id") val id: String?,
                @Expose @SerializedName("first_name") val firstName: String?,
                @Expose @SerializedName("email") val email: String?
        ) {
            override fun toString(): String {
                // firstName is printed under the label name.
                return "Profile(id=$id, name=$firstName, email=$email)"
            }
        }

    }

}
