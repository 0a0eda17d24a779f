/*
 * Handles each incoming push in one of two ways. A message with a notification payload is dropped
 * when PushManager.wantNotifications is false. Otherwise it is shown on the channel created in
 * onCreate when the platform allows, and it is broadcast either way. A data-only message triggers
 * an alive call through a new PushManager when notifications are enabled, and it is broadcast only
 * if its data map is non-empty. A new token is registered through UserManager.
 */
package com.lorrenex.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrenex.sdk.auth.UserManager;

/**
 * Receives FCM messages. It shows notification messages as system notifications and rebroadcasts
 * them inside the app under ACTION, with a LorrenexMessage extra.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * ACTION serves both as the action of every in-app broadcast and as the filter that
     * PushManager.startPushService registers. MESSAGE is the extra key that holds the
     * LorrenexMessage.
     */
    public static final String ACTION = "com.lorrenex.push.NOTIFICATION_RECEIVED";
    public static final String MESSAGE = "com.lorrenex.push.MESSAGE";
    private static final String CHANNEL_ID = "lorrenex_push_notifications";
    private static final String CHANNEL_NAME = "Lorrenex Notifications";
    private static final int NOTIFICATION_ID_BASE = 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26, a channel must exist before notifications can be posted on CHANNEL_ID.
        // Creating a channel that already exists keeps the user's settings for it.
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            if (PushManager.wantNotifications) {
                // Below API 33 there is no runtime permission for posting notifications, so only
                // newer versions check POST_NOTIFICATIONS. canShowNotification repeats that check
                // and also requires notifications to be enabled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    if (canShowNotification()) {
                        showNotification(remoteMessage);
                    }
                }
                // The broadcast happens whether or not a notification was shown. For example, when
                // the permission is denied, the app still gets the message in process.
                sendBroadcastMessage(remoteMessage);
            } else {
                return;
            }
        } else {
            // For data-only messages, the alive call runs only while the app's notifications are
            // enabled. Each new PushManager reads its config from ConfigManager again.
            if(NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()){
                PushManager pushManager = new PushManager();
                pushManager.imAlive();
            }

            // A data-only message with an empty data map is not broadcast.
            if(!remoteMessage.getData().isEmpty()) {
                sendBroadcastMessage(remoteMessage);
            } else {
                return;
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        UserManager userManager = new UserManager();
        userManager.registerTokenToUser(getApplicationContext(), token, null);
    }

    private boolean canShowNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }

            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets the system show these notifications as heads-up alerts.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Notificaciones push de Lorrenex");
            channel.enableLights(true);
            channel.enableVibration(true);
            
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    private void showNotification(@NonNull RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
            
            // The tap intent matches the one built in sendBroadcastMessage: it is limited to this
            // package and carries the same extra, so a tap sends the same broadcast again.
            Intent intent = new Intent(ACTION);
            intent.setPackage(getPackageName());
            intent.putExtra(MESSAGE, new LorrenexMessage(remoteMessage));
            
            // The cast keeps only the low 32 bits of the millisecond clock before
            // NOTIFICATION_ID_BASE is added, so an id can be negative.
            int notificationId = (int) System.currentTimeMillis() + NOTIFICATION_ID_BASE;
            // Each notification uses its own id as request code, so tapping a notification
            // delivers its own message.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 
                notificationId, 
                intent, 
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 and later.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            builder.setContentIntent(pendingIntent);

            // notify can throw SecurityException when posting is not allowed. Ignoring it lets
            // onMessageReceived go on to broadcast the message.
            try {
                notificationManager.notify(notificationId, builder.build());
            } catch (SecurityException ignored) {
            }
        }
    }

    private void sendBroadcastMessage(@NonNull RemoteMessage remoteMessage) {
        Intent intent = new Intent(ACTION);
        // Setting the package limits delivery to receivers in this app, which also lets a receiver
        // registered as not exported get the broadcast.
        intent.setPackage(getPackageName());
        intent.putExtra(MESSAGE, new LorrenexMessage(remoteMessage));
        sendBroadcast(intent);
    }

}
