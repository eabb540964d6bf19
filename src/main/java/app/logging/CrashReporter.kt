/*
 * Records a non-null throwable as a non-fatal Crashlytics exception; null input is ignored.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal object CrashReporter {
    fun logException(th: Throwable?) {
        th?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
