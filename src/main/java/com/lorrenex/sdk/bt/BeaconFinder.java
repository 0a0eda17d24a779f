/*
 * Wraps the library's BeaconManager in one process-wide instance. It ranges every beacon that one
 * layout can decode in a wildcard region, and hands each batch to the registered notifiers as a
 * list of LeanBeaconDevice. The constructor sets up foreground-service scanning with a
 * notification, but only when no consumer is bound yet. start adds the range callback and begins
 * ranging, and stop removes both. Notifiers are kept in two lists, and duplicates are removed by
 * id within each list.
 */
package com.lorrenex.sdk.bt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.utils.PermissionHelper;

import java.util.LinkedList;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Singleton managing the access to the BLE functionalities on Android. The purpose of this class is to search for beacons
 * on the mobile device, the devices are then redirected to the {@link BeaconNotifier} set with the methods defined here.
 * Scanning only starts when the required permissions are granted and location is enabled.
 * <br/><br/>
 * Filtered and non-filtered notifiers can be added and removed as needed; scanning stops once none are left.
 */
public class BeaconFinder {
    /**
     * Made lazily and without synchronization, and only the first caller's context is used,
     * because later getInstance calls ignore theirs.
     */
    private static BeaconFinder instance;
    public static final String CHANNEL_ID = "Lorrenex Configuration Channel";
    /**
     * Null identifiers make this region match any beacon the parsers decode.
     */
    public static final Region wildcardRegion = new Region("alt", null, null, null);
    private final Context context;
    private final BeaconManager beaconManager;
    private final RangeNotifier rangeNotifier;
    private final LinkedList<BeaconNotifier> filteredNotifiers;
    private final LinkedList<BeaconNotifier> nonFilteredNotifiers;
    private final static String TAG = BeaconFinder.class.getSimpleName();
    private final LorrenexLogger logger = new LorrenexLogger();

    public static BeaconFinder getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconFinder(context);
        }
        return instance;
    }

    private BeaconFinder(Context context) {
        // Keeping the application context stops this long-lived instance from holding on to an
        // activity.
        this.context = context.getApplicationContext();
        filteredNotifiers = new LinkedList<>();
        nonFilteredNotifiers = new LinkedList<>();

        logger.writeLogMessage("Android version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")");
        beaconManager = BeaconManager.getInstanceForApplication(this.context);
        String beaconLayout = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24";
        // This parser is added to those already on the shared manager, so beacons in this layout
        // are decoded as well.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(beaconLayout));
        // Runs once per ranging cycle. One list is built and the same list goes to every notifier,
        // non-filtered ones first, so nothing here filters by group, and a notifier that changes
        // the list affects those after it.
        rangeNotifier = (collection, region) -> {
            logger.writeLogMessage(TAG + " Just received a beacon list with " + collection.size() + " beacons.", Log.DEBUG, false);
            LinkedList<LeanBeaconDevice> list = new LinkedList<>();
            for (Beacon b : collection) {
                list.add(new LeanBeaconDevice(b));
            }
            for (BeaconNotifier notifier : nonFilteredNotifiers) {
                notifier.beaconsFound(list);
            }
            for (BeaconNotifier notifier : filteredNotifiers) {
                notifier.beaconsFound(list);
            }
        };
        // The foreground setup runs only when no consumer is bound yet; otherwise the manager
        // keeps its current settings.
        if (!beaconManager.isAnyConsumerBound()) {
            Notification.Builder builder = new Notification.Builder(context);
            // The host app can supply its own icon by giving a drawable this name.
            int id = context.getResources().getIdentifier("foreground_notification_tracking", "drawable", context.getPackageName());
            // getIdentifier returns 0 when the drawable is not found
            if (id == 0) {
                id = android.R.drawable.ic_dialog_info;
            }
            builder.setSmallIcon(id);
            builder.setContentTitle("Using Bluetooth...");
            Intent intent = new Intent();
            // FLAG_IMMUTABLE is required for a PendingIntent from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from API 26, and this one is created once and then reused by id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                            "BLE Configuration",
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    notificationChannel.setDescription("Used for let you know changes on the configuration");
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder.setChannelId(CHANNEL_ID);
            }
            beaconManager.enableForegroundServiceScanning(builder.build(), 22446688);
            // Scheduled scan jobs are turned off so scanning runs in the foreground service.
            // Together with a zero pause and 1100 ms periods, background scanning runs back to
            // back.
            beaconManager.setEnableScheduledScanJobs(false);
            beaconManager.setBackgroundBetweenScanPeriod(0);
            beaconManager.setBackgroundScanPeriod(1100);
        }
    }

    public void start() {
        // When a consumer is already bound, start only logs an error, so calling it again does not
        // add the callback a second time.
        if (!beaconManager.isAnyConsumerBound()) {
            PermissionHelper.PermissionCheckResult check = PermissionHelper.checkForegroundRequirements(context);
            //사용자 승인 없는 스캔 금지
            if (check.missingPermissions.isEmpty() && check.isLocationEnabled) {
                // The callback is added before ranging starts, so no result arrives without it.
                beaconManager.addRangeNotifier(rangeNotifier);
                beaconManager.startRangingBeacons(wildcardRegion);
            } else {
                logger.writeLogMessage("BLE scan blocked: missingPerms="
                        + check.missingPermissions
                        + ", locationEnabled=" + check.isLocationEnabled
                        + ", api=" + Build.VERSION.SDK_INT, Log.WARN, false);
            }
        } else {
            Log.e(TAG, "Consumer bound, no action for start");
        }
    }

    public void stop() {
        beaconManager.removeRangeNotifier(rangeNotifier);
        beaconManager.stopRangingBeacons(wildcardRegion);
    }

    /**
     * Duplicates are checked only within the chosen list, so one id can sit in both lists. A
     * duplicate is dropped without notice.
     */
    public void addBeaconNotifier(BeaconNotifier notifier, boolean filtered) {
        if (filtered) {
            if (!checkNotifier(filteredNotifiers, notifier.getBeaconNotifierId())) {
                filteredNotifiers.add(notifier);
            }
        } else {
            if (!checkNotifier(nonFilteredNotifiers, notifier.getBeaconNotifierId())) {
                nonFilteredNotifiers.add(notifier);
            }
        }
    }

    private boolean checkNotifier(LinkedList<BeaconNotifier> notifiers, String notifierId) {
        boolean found = false;
        // Checks the notifiers in order and stops at the first id that matches.
        for (int i = 0; found == false && i < notifiers.size(); i++) {
            found = notifiers.get(i).getBeaconNotifierId().equals(notifierId);
        }
        return found;
    }

    /**
     * Searches the filtered list first and the non-filtered list only when the first has no match.
     */
    public boolean findNotifier(String notifierId) {
        if (!checkNotifier(filteredNotifiers, notifierId)) {
            return checkNotifier(nonFilteredNotifiers, notifierId);
        }
        return true;
    }

    public void removeBeaconNotifier(BeaconNotifier notifier) {
        // Removal matches the object itself by equals, not by getBeaconNotifierId as adding does,
        // and it is tried on both lists.
        filteredNotifiers.remove(notifier);
        nonFilteredNotifiers.remove(notifier);
        if ((filteredNotifiers.size() + nonFilteredNotifiers.size()) == 0) {
            stop();
        }
    }
}
