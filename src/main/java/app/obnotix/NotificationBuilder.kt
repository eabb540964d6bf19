/*
 * Base for push notifications that can also show on a car screen. Subclasses supply the title, the
 * text and a large bitmap icon. The shared builder wraps these in a car extension with importance
 * 4, on the push channel, in the navigation category, and alerting only once. Subclasses reach the
 * configured builder through the protected builder property.
 */
package app.obnotix

import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.map4.DrawableIds2
import app.map4.StringIds
import app.notification3.NotificationChannelType
import androidx.car.app.notification.CarAppExtender

abstract class NotificationBuilder(val context: Context) {
    protected val appName: String
        get() = context.getString(StringIds.app_name)

    abstract val title: String

    abstract val text: String

    abstract fun createBitmapIcon(): Bitmap

    protected val builder: NotificationCompat.Builder by lazy {
        // Built lazily, so title, text and createBitmapIcon run on first access; later
        // changes to their results are not picked up.
        NotificationCompat.Builder(context, NotificationChannelType.PUSH_NOTIFICATION_CHANNEL.channelId)
            .extend(
                createNotification().setImportance(4).build()
            )
            .setSmallIcon(DrawableIds2.notification_icon)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .setOnlyAlertOnce(true)
    }

    /**
     * Reads title, text and createBitmapIcon for the car-side content; it is called once, from the
     * lazy builder.
     */
    private fun createNotification(): CarAppExtender.Builder {
        return CarAppExtender.Builder()
            .setContentText(text)
            .setContentTitle(title)
            .setSmallIcon(DrawableIds2.car_notification_icon)
            .setLargeIcon(createBitmapIcon())
    }
}
