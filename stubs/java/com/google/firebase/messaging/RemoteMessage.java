/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (Google's push service can't be reached
 * here). Built from the message Bundle as delivered: keys starting "gcm.notification." make up the
 * notification, the others the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (!key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, bundle.getString(key));
            }
        }
        if (bundle.containsKey(NOTIFICATION_PREFIX + "title") || bundle.containsKey(NOTIFICATION_PREFIX + "body")) {
            notification = new Notification(bundle.getString(NOTIFICATION_PREFIX + "title"),
                    bundle.getString(NOTIFICATION_PREFIX + "body"));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
