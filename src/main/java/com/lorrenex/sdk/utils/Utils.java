/*
 * Static helpers shared by the SDK. They give a per-install device identifier, check location and
 * logging permissions, test GPS, Wi-Fi and BLE availability, normalise proximity UUIDs, and run
 * SDK start-up that sets up logging, configuration and Sentry. The methods keep no state of their
 * own, but getInstallationID may store a generated id in the default shared preferences.
 */
package com.lorrenex.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.log.LorrenexLogger;

import io.sentry.Sentry;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Utils {

	/**
	 * ANDROID_ID value treated as unusable, the same as a null one.
	 */
	private static final String DEFAULT_ID = "9774d56d682e549c";
	/**
	 * Shared-preferences key for the randomly generated fallback id.
	 */
	private static final String INSTALLATION_ID_KEY = "lorrenex_installation_id";
	public static final String[] LOCATING_PERMISSIONS = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	public static final String[] LOGGING_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@SuppressLint("HardwareIds")
	public static String getInstallationID(Context context) {

		UUID uuid = null;

		String uuidString = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An ANDROID_ID that is null or equal to DEFAULT_ID falls back to the telephony device id.
		// When that is unavailable or READ_PHONE_STATE is denied, a random UUID is made once and
		// kept, so every call returns the same id.
		if (uuidString == null || DEFAULT_ID.equals(uuidString)) {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				if(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					uuidString = tm.getDeviceId();
					if(uuidString != null)  {
						uuid = UUID.nameUUIDFromBytes(uuidString.getBytes(Charset.defaultCharset()));
					}
				}
			}
		} else uuid = UUID.nameUUIDFromBytes(uuidString.getBytes(Charset.defaultCharset()));
		if (uuid == null) {
			// Only reached when neither hardware id gave a value. apply writes asynchronously, but
			// the value is already in the in-memory preferences for later calls.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String kept = preferences.getString(INSTALLATION_ID_KEY, null);
			if (kept == null) {
				kept = UUID.randomUUID().toString();
				preferences.edit().putString(INSTALLATION_ID_KEY, kept).apply();
			}
			return kept;
		}
		return uuid.toString();
	}

	/**
	 * Returns a new list of the LOCATING_PERMISSIONS that are not granted, in array order; it is
	 * empty when both are granted.
	 */
	public static List<String> checkLocatingPermissions(Context context) {
		List<String> permissionsNotAllowed = new ArrayList<>();
		for(int i = 0; i < LOCATING_PERMISSIONS.length; i ++) {
			if(ContextCompat.checkSelfPermission(context, LOCATING_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				permissionsNotAllowed.add(LOCATING_PERMISSIONS[i]);
			}
		}
		return permissionsNotAllowed;
	}

	/**
	 * Same check for LOGGING_PERMISSIONS.
	 */
	public static List<String> checkLoggingPermissions(Context context) {
		List<String> permissionsNotAllowed = new ArrayList<>();
		for(int i = 0; i < LOGGING_PERMISSIONS.length; i ++) {
			if(ContextCompat.checkSelfPermission(context, LOGGING_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				permissionsNotAllowed.add(LOGGING_PERMISSIONS[i]);
			}
		}
		return permissionsNotAllowed;
	}

	/**
	 * True only when the GPS provider is on and both locating permissions are granted; coarse
	 * location alone is not enough.
	 */
	public static boolean isGPSLocationEnabled(Context context) {
		boolean enabled = true;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		enabled = enabled &&  locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		List<String> deniedLocatingPermissions = checkLocatingPermissions(context);
		enabled = enabled && deniedLocatingPermissions.isEmpty();
		return enabled;
	}

	public static boolean isWifiLocationEnabled(Context context) {
		boolean enabled = true;
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A null WifiManager gives false. Wi-Fi counts as usable when it is on, or when scanning
		// is always available with Wi-Fi off.
		enabled = enabled && (wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable()));
		List<String> deniedLocatingPermissions = checkLocatingPermissions(context);
		enabled = enabled && deniedLocatingPermissions.isEmpty();
		return enabled;
	}

	public static boolean isBleAvailable(Context context){
		return checkBleAvailability(context);
	}


	/**
	 * Reports whether the device declares the BLE hardware feature, not whether Bluetooth is
	 * currently switched on.
	 */
	private static boolean checkBleAvailability(Context applicationContext) {
		return applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * A null input gives an empty string. For example, " AbC-12 " is trimmed to "AbC-12", loses
	 * the dash to become "AbC12" and is lowercased to "abc12".
	 */
	public static String parseUUID(String proximityUUID){
		if (proximityUUID == null) return "";

		return proximityUUID.trim()
				.replace("-","")
				.toLowerCase();
	}

	/**
	 * Tests by reflection whether the Sentry Android class is on the classpath; a
	 * ClassNotFoundException gives false.
	 */
	public static boolean hasSentry() {
		try {
			Class.forName("io.sentry.android.core.SentryAndroid");
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Order matters here. The logger is initialised before its first write, and ConfigManager is
	 * initialised before the Sentry options callback reads SENTRY_DSN from it.
	 */
	public static void initLorrenexSDK(Context context) {
		LorrenexLogger.init(context);

		new LorrenexLogger().writeLogInfo("Lorrenex SDK initialized");

		ConfigManager.getInstance().init(context);

		Sentry.init(options -> {
			options.setDsn((String) ConfigManager.getInstance().getConfig(ConfigParam.SENTRY_DSN).getConfig());
			// A sample rate of 1.0 sends every transaction trace, and debug output is switched on.
			options.setTracesSampleRate(1.0);
			options.setDebug(true);
		});

	}
}
