/*
 * Names the app's notification channels by their system channel ID and reports whether one of them
 * can reach the user. A channel counts as enabled only when notifications are on for the whole app
 * and, on Android O and later, the channel also exists with an importance other than
 * IMPORTANCE_NONE.
 */
package app.notification3

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.ui.helpers.isSdkAtLeast

enum class NotificationChannelType(val channelId: String) {
    SERVICE_NOTIFICATION_CHANNEL("yeti_service_notification_channel_id"),
    POI_NOTIFICATION_CHANNEL("yeti_poi_notification_channel_id"),
    PUSH_NOTIFICATION_CHANNEL("yeti_push_notification_channel_id");

    fun isChannelEnabled(context: Context): Boolean {
        val globallyEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val channelEnabled = if (isSdkAtLeast(Build.VERSION_CODES.O)) {
            // A missing channel or a missing NotificationManager yields false, so the channel must
            // be created first.
            ContextCompat.getSystemService(context, NotificationManager::class.java)
                    ?.getNotificationChannel(channelId)
                    ?.takeIf { it.importance != NotificationManager.IMPORTANCE_NONE }
                    ?.let { true }
                    ?: false
        } else {
            // Before O there are no channels, so only the app-wide switch decides.
            true
        }

        return globallyEnabled && channelEnabled
    }
}
