/*
 * Forwards events, the user id and user properties to Firebase Analytics, fetching the
 * FirebaseAnalytics instance for the given context on each call instead of keeping one.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsTracker {

    fun logEvent(context: Context, idEvent: String, bundle: Bundle? = null) {
        val analytics = FirebaseAnalytics.getInstance(context)
        analytics.logEvent(idEvent, bundle)
    }

    fun setUserId(context: Context, userId: Long) {
        val analytics = FirebaseAnalytics.getInstance(context)
        // Firebase takes the id as a string, so 42 is sent as "42".
        analytics.setUserId(userId.toString())
    }

    fun setUserProperty(context: Context, key: String, value: String) {
        val analytics = FirebaseAnalytics.getInstance(context)
        analytics.setUserProperty(key, value)
    }
}
