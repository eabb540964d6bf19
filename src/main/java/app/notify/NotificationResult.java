/*
 * Pairs a built Android Notification with an integer notification id; both are set once in the
 * constructor and only read afterward.
 */
package app.notify;

import android.app.Notification;

public class NotificationResult {
    private int notificationId;
    private Notification notification;

    public NotificationResult(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }
}
