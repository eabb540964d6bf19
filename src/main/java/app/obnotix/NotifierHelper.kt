/*
 * Posts and cancels one notification through NotificationManagerCompat under the fixed id 12333.
 * Each show replaces the previous notification, and cancel removes whichever one is shown.
 */
package app.obnotix

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

class NotifierHelper(private val context: Context) {

    fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(12333)
    }

    fun showNotification(notification: Notification) {
        NotificationManagerCompat.from(context).notify(12333, notification)
    }

}
