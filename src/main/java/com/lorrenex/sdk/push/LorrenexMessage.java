package com.lorrenex.sdk.push;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A received push message, carried as the PushMessagingService.MESSAGE extra of the
 * PushMessagingService.ACTION broadcast. title and body are null for data-only messages.
 */
public class LorrenexMessage implements Serializable {

    public final String title;
    public final String body;
    public final HashMap<String, String> data;

    public LorrenexMessage(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        this.title = notification != null ? notification.getTitle() : null;
        this.body = notification != null ? notification.getBody() : null;
        this.data = new HashMap<>(remoteMessage.getData());
    }
}
