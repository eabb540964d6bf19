/*
 * Picks a notification factory by the exact runtime class of an incoming message and has it build
 * the notification. The table is filled once at class load and then made read-only.
 */
package app.notify;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.notification.NotificationFactory;
import app.notification.PushNotificationBuilder;
import app.notification2.NotificationContent;

public class HandlerRegistry {
    private static Map<Class, NotificationFactory> handlers = new HashMap<>();

    static {
        handlers.put(NotificationContent.class, new PushNotificationBuilder());
        handlers = Collections.unmodifiableMap(handlers);
    }

    public static NotificationResult createNotification(Object message, String pushId, Context context) {
        // The lookup uses getClass, so a subclass of NotificationContent finds no factory and
        // yields null; a null message throws here.
        NotificationFactory notificationFactory = handlers.get(message.getClass());
        if (notificationFactory != null) {
            return notificationFactory.create(message, pushId, context);
        }
        return null;
    }
}
