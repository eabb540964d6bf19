/*
 * Asks the Play Install Referrer service for the install referrer once and logs an analytics event
 * built from its utm_source. If the value is unavailable, it logs "referrer_unknown" instead. It
 * then hands the raw referrer string, or null, to postAction. Every setup result ends the
 * connection before the event is sent and postAction runs. A later service disconnect only logs a
 * message and does not call postAction.
 */
package app.ui.helpers

import app.analytics.AnalyticsTracker
import android.content.Context
import android.net.UrlQuerySanitizer
import app.logger.AppLogger
import app.resources2.MainApplication
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

internal fun fetchInstallReferrer(context: Context = MainApplication.getAppContext(), postAction: (String?) -> Unit) {
    val referrerClient = InstallReferrerClient.newBuilder(context).build()
    referrerClient.startConnection(
        object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // The referrer is read while the client is still connected, then the
                        // connection is closed.
                        val referrer = referrerClient.installReferrer.installReferrer
                        referrerClient.endConnection()
                        sendReferrerEvent(referrer)
                        postAction(referrer)
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        AppLogger.logDebug("Install Referrer API not available on the current Play Store app.")
                        referrerClient.endConnection()
                        sendUnknownReferrerEvent()
                        postAction(null)
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        AppLogger.logDebug("Install Referrer: Connection couldn't be established. Will try again on next app launch.")
                        referrerClient.endConnection()
                        sendUnknownReferrerEvent()
                        postAction(null)
                    }
                    else -> {
                        referrerClient.endConnection()
                        sendUnknownReferrerEvent()
                        postAction(null)
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                AppLogger.logDebug("Install Referrer: Service disconnected. Will try again on next app launch.")
            }
        }
    )
}

private fun sendReferrerEvent(referrer: String) {
    val sanitizer = UrlQuerySanitizer()
    // Only utm_source is extracted, with its value passed through the URL-legal sanitizer before
    // the regex below.
    sanitizer.registerParameter("utm_source", UrlQuerySanitizer.getUrlLegal())
    sanitizer.parseQuery(referrer)
    // A referrer without utm_source falls back to the unknown event; returning that call's Unit
    // ends this function early.
    val utmSource: String = sanitizer.getValue("utm_source") ?: return sendUnknownReferrerEvent()
    // Every non-word character becomes an underscore and the whole name is capped at 40
    // characters, prefix included, so "google-play" yields "referrer_google_play".
    val event = "referrer_${utmSource.replace("[^\\w]".toRegex(), "_")}".take(40)
    AnalyticsTracker.logEvent(MainApplication.getAppContext(), event)
}

private fun sendUnknownReferrerEvent() {
    AnalyticsTracker.logEvent(MainApplication.getAppContext(), "referrer_unknown")
}
