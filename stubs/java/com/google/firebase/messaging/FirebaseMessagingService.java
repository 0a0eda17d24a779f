/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Google's push service can't be
 * reached here): the service the system starts for MESSAGING_EVENT, with the two callbacks the SDK
 * overrides.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
