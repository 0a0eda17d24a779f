/*
 * Only static methods, with a private constructor. Each call reads the current default Locale,
 * Build fields, PackageManager or default TimeZone, so a value changed at runtime shows up in the
 * next request.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app values sent as the default headers of every request.
 */
final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Only the language code, for example "en", without the region.
     */
    static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    static String getModel() {
        // The manufacturer and model joined by a space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The version name, or "" when the package can't be read.
     */
    static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the package declares none.
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String getTimeZone() {
        // A zone ID such as "Europe/Rome", not an offset.
        return TimeZone.getDefault().getID();
    }
}
