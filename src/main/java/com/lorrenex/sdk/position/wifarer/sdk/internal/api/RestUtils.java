/*
 * Helpers that split a Uri's encoded query into decoded names and a name-to-value map, and build a
 * User-Agent string from the OS release, the API level and the app's package details.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class RestUtils {

	public static final String ENCODING_GZIP = "gzip";

	private RestUtils() {
	}

	/**
	 * Each name gets the first value Uri.getQueryParameter finds for it, so "a=1&a=2" gives a=1.
	 */
	public static Map<String, String> getQueryMap(Uri uri) {
		final Set<String> names = getQueryParameterNames(uri);
		final Map<String, String> map = new HashMap<>();

		for (String key : names) {
			map.put(key, uri.getQueryParameter(key));
		}

		return map;
	}

	/**
	 * Splits the raw query on '&' and keeps the decoded text before each piece's '='. For example,
	 * "x=1&y&x=2" gives [x, y] in first-seen order.
	 */
	public static Set<String> getQueryParameterNames(Uri uri) {
		String query = uri.getEncodedQuery();
		if (query == null) {
			return Collections.emptySet();
		}

		Set<String> names = new LinkedHashSet<>();
		int start = 0;
		do {
			int next = query.indexOf('&', start);
			int end = (next == -1) ? query.length() : next;

			int separator = query.indexOf('=', start);
			// If the next '=' lies past this piece, or there is none, the whole piece is a bare
			// name.
			if (separator > end || separator == -1) {
				separator = end;
			}

			String name = query.substring(start, separator);
			names.add(Uri.decode(name));
			start = end + 1;
		} while (start < query.length());
		return Collections.unmodifiableSet(names);
	}

	/**
	 * Produces "Android client (<release> / api <level>), <package>/<versionName>
	 * (<versionCode>)", or null if the package lookup fails.
	 */
	public static String buildUserAgent(final Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			StringBuilder result = new StringBuilder();
			result.append("Android client (");
			result.append(Build.VERSION.RELEASE);
			result.append(" / api ");
			result.append(Build.VERSION.SDK_INT);
			result.append("), ");

			if (null != pm) {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				result.append(pi.packageName)
						.append("/")
						.append(pi.versionName)
						.append(" (")
						.append(pi.versionCode)
						.append(")");
			} else {
				// Without a PackageManager, the app part is the word "test".
				result.append("test");
			}

			return result.toString();

		} catch (PackageManager.NameNotFoundException e) {
		}

		return null;
	}
}
