/*
 * Gathers in one call what foreground BLE scanning needs: which runtime permissions are missing,
 * whether location services are on, and whether the device has BLE. All three are returned
 * together as a PermissionCheckResult.
 */
package com.lorrenex.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PermissionHelper {
	private PermissionHelper(){

	}

	/**
	 * An empty missingPermissions list means every checked permission is granted. The location and
	 * BLE flags are checked regardless and must be read separately.
	 */
	public static PermissionCheckResult checkForegroundRequirements(Context context){
		List<String> missingPermissions = new ArrayList<>();

		addIfMissing(context, missingPermissions, Manifest.permission.ACCESS_FINE_LOCATION);

		// The Bluetooth scan and connect runtime permissions exist from Android 12 (API 31), so
		// older versions only need fine location.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			addIfMissing(context, missingPermissions, Manifest.permission.BLUETOOTH_SCAN);
			addIfMissing(context, missingPermissions, Manifest.permission.BLUETOOTH_CONNECT);
		}

		boolean isLocationEnabled = isLocationServiceEnabled(context);
		boolean isBleAvailable = Utils.isBleAvailable(context);

		return new PermissionCheckResult(
				Collections.unmodifiableList(missingPermissions),
				isLocationEnabled,
				isBleAvailable
		);
	}

	private static void addIfMissing(Context context, List<String> missingPermissions, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
			missingPermissions.add(permission);
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isLocationServiceEnabled(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) return false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			return locationManager.isLocationEnabled();
		}

		// Before API 28, any LOCATION_MODE other than off counts as enabled, including
		// battery-saving or sensors-only modes.
		try{
			int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			return mode != Settings.Secure.LOCATION_MODE_OFF;
		}catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	/**
	 * Fields are final; checkForegroundRequirements passes an unmodifiable list.
	 */
	public static final class PermissionCheckResult {
		public final List<String> missingPermissions;
		public final boolean isLocationEnabled;
		public final boolean isBleAvailable;

		public PermissionCheckResult(List<String> missingPermissions, boolean isLocationEnabled, boolean isBleAvailable) {
			this.missingPermissions = missingPermissions;
			this.isLocationEnabled = isLocationEnabled;
			this.isBleAvailable = isBleAvailable;
		}
	}
}
