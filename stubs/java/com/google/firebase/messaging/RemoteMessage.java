// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: a message
// read from the extras of the intent that delivers it. Keys starting with "google." or "gcm." and
// "from", "message_type", "collapse_key" are FCM's own; the others are the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    @Override
    public String toString() {
        return "RemoteMessage{id=" + getMessageId() + ", data=" + getData() + "}";
    }
}
