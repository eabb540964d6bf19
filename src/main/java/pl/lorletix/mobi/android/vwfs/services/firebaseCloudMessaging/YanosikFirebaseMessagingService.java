/*
 * Receives Firebase Cloud Messaging callbacks. For a data message it reads notificationType as a
 * Long, URL-decodes pushMessage as UTF-8, and hands both with the message id to a PushHandler
 * created in onCreate. New registration tokens are posted as FcmTokenEvent.
 */
package pl.lorletix.mobi.android.vwfs.services.firebaseCloudMessaging;

import android.util.Log;

import app.fcm.FcmTokenEvent;
import app.logger.AppLogger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import eventbus.EventBus2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import push.PushHandler;

public class YanosikFirebaseMessagingService extends FirebaseMessagingService {
    private PushHandler pushHandler;

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages without data entries, such as notification-only ones, are ignored.
        if (remoteMessage.getData().size() > 0) {
            AppLogger.logDebug("YanosikFirebaseMessaginonMessageReceived: " + remoteMessage.toString());
            Map<String, String> data = remoteMessage.getData();
            try {
                // A missing or non-numeric notificationType makes Long.valueOf throw
                // NumberFormatException, which the catch below logs, so the message is dropped.
                Long messageTypeId = Long.valueOf(data.get("notificationType"));
                String pushMessage = data.get("pushMessage");
                // Without pushMessage the message is skipped silently.
                if (pushMessage != null) {
                    // Turns '+' into a space and %XX escapes into bytes read as UTF-8.
                    String message = URLDecoder.decode(pushMessage, "UTF-8");
                    AppLogger.logDebug("PushMessageonReceived: " + remoteMessage.getMessageId());
                    pushHandler.handle(messageTypeId, message, remoteMessage.getMessageId());
                }
            } catch (NumberFormatException | UnsupportedEncodingException e) {
                AppLogger.logDebug(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onMessageReceived() calls pushHandler.handle for every data message.
        pushHandler = new PushHandler(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Other components pick the token up from EventBus2.
        EventBus2.post(new FcmTokenEvent(token));
    }
}
