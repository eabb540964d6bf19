package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsTracker {

    fun logEvent(context: Context, idEvent: String, bundle: Bundle? = null) {
        // The FirebaseAnalytics instance is looked up on each call and never cached here.
        val firebaseVar = FirebaseAnalytics.getInstance(context)
        firebaseVar.logEvent(idEvent, bundle)
    }

    fun setUserId(context: Context, userId: Long) {
        val firebaseVar = FirebaseAnalytics.getInstance(context)
        // Firebase takes the id as a String, so for example 42 is sent as "42".
        firebaseVar.setUserId(userId.toString())
    }

    fun setUserProperty(context: Context, key: String, value: String) {
        val firebaseVar = FirebaseAnalytics.getInstance(context)
        firebaseVar.setUserProperty(key, value)
    }
}
