/*
 * Handles broadcasts fired from push notifications. A click records the notification title through
 * PushEventTracker and then starts the Intent carried inside the broadcast, while a dismissal only
 * records the title. The action and extra keys in the companion object must match the ones used
 * when the notification's pending intents are built.
 */
package pl.lorletix.mobi.android.vwfs.services.firebaseCloudMessaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.push.analytics.PushEventTracker

class NotificationActionReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		// A null intent or null action becomes an empty string, which matches neither constant, so
		// such a broadcast is ignored.
		when (intent?.action ?: "") {
			NOTIFICATION_CLICKED -> {
				val id = intent?.getStringExtra(ID_EXTRA)
				val title = intent?.getStringExtra(TITLE_EXTRA) ?: ""
				PushEventTracker.trackClicked(title)
				context?.startActivity(intent?.getParcelableExtra<Intent>(INTENT_EXTRA))
			}
			NOTIFICATION_DELETED -> {
				val id = intent?.getStringExtra(ID_EXTRA)
				val title = intent?.getStringExtra(TITLE_EXTRA) ?: ""
				PushEventTracker.trackDeleted(title)
			}
		}
	}

	companion object {
		const val NOTIFICATION_CLICKED = "NotificationActionReceiver.NOTIFICATION_CLICKED"
		const val NOTIFICATION_DELETED = "NotificationActionReceiver.NOTIFICATION_DELETED"
		const val INTENT_EXTRA = "NotificationActionReceiver.INTENT_EXTRA"
		const val ID_EXTRA = "NotificationActionReceiver.ID_EXTRA"
		const val TITLE_EXTRA = "NotificationActionReceiver.TITLE_EXTRA"
	}
}
