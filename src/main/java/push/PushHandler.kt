package push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.map4.DrawableIds2
import app.notification2.NotificationContent
import app.notification3.NotificationChannelType
import app.push.analytics.PushEventTracker
import com.google.gson.Gson
import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkingActivity
import pl.lorletix.mobi.android.vwfs.services.firebaseCloudMessaging.NotificationActionReceiver

/**
 * Shows a received push message as a notification. Tapping it goes through
 * NotificationActionReceiver (click analytics) to DeepLinkingActivity with an
 * "inmobi.notification" link carrying the message's app view, id and extra.
 */
class PushHandler(private val context: Context) {

    fun handle(messageTypeId: Long, message: String, messageId: String?) {
        val content = Gson().fromJson(message, NotificationContent::class.java) ?: return
        PushEventTracker.trackReceived(content)
        val notificationId = messageTypeId.toInt()
        val target = listOf((content.appView ?: 0).toString(), messageId ?: "", content.extra ?: "")
            .joinToString("") { SCHEME_PREFIX + it }
        val openIntent = Intent(context, DeepLinkingActivity::class.java)
            .setData(Uri.parse(target))
            .putExtra("n_a", true)
            .putExtra("NOTIFICATION_ID", notificationId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, NotificationChannelType.PUSH_NOTIFICATION_CHANNEL.channelId)
            .setSmallIcon(DrawableIds2.notification_icon)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
            .setAutoCancel(true)
            .setContentIntent(actionIntent(NotificationActionReceiver.NOTIFICATION_CLICKED, notificationId, content, messageId, openIntent))
            .setDeleteIntent(actionIntent(NotificationActionReceiver.NOTIFICATION_DELETED, notificationId, content, messageId, null))
            .build()
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    private fun actionIntent(action: String, requestCode: Int, content: NotificationContent, messageId: String?, target: Intent?): PendingIntent {
        val intent = Intent(context, NotificationActionReceiver::class.java)
            .setAction(action)
            .putExtra(NotificationActionReceiver.ID_EXTRA, messageId)
            .putExtra(NotificationActionReceiver.TITLE_EXTRA, content.title)
        target?.let { intent.putExtra(NotificationActionReceiver.INTENT_EXTRA, it) }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private companion object {
        const val SCHEME_PREFIX = "inmobi.notification:"
    }
}
