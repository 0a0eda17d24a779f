/*
 * Holds the string keys under which SDK settings are stored and looked up. The first three keys
 * are bare, and the rest carry a "wifarer:" prefix.
 */
package com.lorrenex.sdk.position.wifarer.sdk.prefs;

public final class WFPreferences {

    public static final String PORTAL_TYPE_PREFERENCE = "excluded_portal_types";
    public static final String SCAN_PERIOD = "scan_period";
    public static final String UNITS_SETTING = "units";
    public static final String PREF_MAP_ANIMATION = "wifarer:map_animation";
    public static final String PREF_LOGGING = "wifarer:logging";
    public static final String PREF_SCAN_TIME = "wifarer:scan_time";
    public static final String PREF_USER_ENABLED_LOGGING = "wifarer:user_enabled_logging";
    public static final String PREF_MAP_VIEW = "wifarer:map_view";
    public static final String PREF_PERMIT_LOCATING = "wifarer:permit_locating";
}
