/*
 * Gives one-call helpers that build and post a PushEvent when a notification is received, clicked
 * or deleted.
 */
package app.push.analytics

import app.model.PushEvent as Event
import app.notification2.NotificationContent

object PushEventTracker {
    fun trackReceived(notification: Any) {
        // Any object that is not a NotificationContent is ignored, and nothing is posted for it.
        if (notification is NotificationContent) {
            PushEvent()
                .withTitle(notification.title)
                .withEvent(Event.RECEIVED)
                .post()
        }
    }

    fun trackClicked(title: String) {
        PushEvent()
            .withTitle(title)
            .withEvent(Event.CLICKED)
            .post()
    }

    fun trackDeleted(title: String) {
        PushEvent()
            .withTitle(title)
            .withEvent(Event.DELETED)
            .post()
    }
}
