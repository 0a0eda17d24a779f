package com.lorrenex.sdk.position.wifarer.sdk;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;

/**
 * Configuration for the Wifarer SDK
 */
public class SdkOptions {

    /**
     * Candidate values for Builder.setServerBaseUrl. Only an exact match with LORRENEX_URL changes
     * which location server InitData receives.
     */
    public final static String BASE_URL_DEV = "https://dev-api.sdk-vendor.example";
    public final static String BASE_URL_STAGING = "https://staging-api.sdk-vendor.example";
    public final static String BASE_URL_SANDBOX = "https://sandbox-api.sdk-vendor.example";
    public final static String BASE_URL_PRODUCTION = "https://api.sdk-vendor.example";
    public final static String LORRENEX_URL = "http://api.stage.ips.partner.example";

    /**
     * Boxed Boolean, so null means unset and is distinct from false.
     */
    @SerializedName("debugging")
    private Boolean debugging = null;

    @SerializedName("server_base_url")
    private String baseUrl;

    @SerializedName("location_provider_type")
    private LocationProviderType locationProviderType;

    @SerializedName("scan_provider_type")
    private ScanProviderType scanProviderType = ScanProviderType.DUMB_PROVIDER;

    @SerializedName("show_content")
    private boolean showContent = true;

    /**
     * This is true for the no-argument constructor, but Builder starts at false. The two
     * construction paths therefore give different defaults.
     */
    @SerializedName("show_eyeshots")
    private boolean showEyeshots = true;

    @SerializedName("scan_log_asset_path")
    private String scanLogAssetPath = null;

    /**
     * Leaves baseUrl and locationProviderType null and does not touch InitData.locationServer.
     */
    public SdkOptions() {

    }

    /**
     * Side effect: a non-null base URL overwrites the static InitData.locationServer for the whole
     * process. An exact match with LORRENEX_URL selects the first server; any other URL selects the
     * one of the setting WIFARER_LOCATION_SERVER. A null URL keeps the previous value.
     */
    private SdkOptions(Builder builder) {
        debugging = builder.debugging;
        baseUrl = builder.baseUrl;
        if (builder.baseUrl != null) {
            if (LORRENEX_URL.equals(builder.baseUrl)) {
                InitData.locationServer = "http://ls.stage.ips.partner.example/";
            } else {
                InitData.locationServer = (String) ConfigManager.getInstance().getConfig(ConfigParam.WIFARER_LOCATION_SERVER).getConfig();
            }
        }
        locationProviderType = builder.locationProviderType;
        scanProviderType = builder.scanProviderType;
        showContent = builder.showContent;
        scanLogAssetPath = builder.scanLogAssetPath;
        showEyeshots = builder.showEyeshots;
    }

    public boolean isShowEyeshots() {
        return showEyeshots;
    }

    public void setShowEyeshots(boolean showEyeshots) {
        this.showEyeshots = showEyeshots;
    }

    public Boolean isDebugging() {
        return debugging;
    }

    public String getServerBaseUrl() {
        return baseUrl;
    }

    public LocationProviderType getLocationProviderType() {
        return locationProviderType;
    }

    public ScanProviderType getScanProviderType() {
        return scanProviderType;
    }

    public boolean isShowingContent() {
        return showContent;
    }

    public String getScanLogAssetPath() {
        return scanLogAssetPath;
    }

    /**
     * Stays mutable after construction because ServiceProvider rewrites it when it picks a
     * locator.
     */
    public void setLocationProviderType(LocationProviderType locationProviderType) {
        this.locationProviderType = locationProviderType;
    }

    /**
     * Location Provider type for determining location updates
     */
    public enum LocationProviderType {
        @SerializedName("DUMB")
        DUMB_PROVIDER("DUMB"),
        @SerializedName("ASSETS")
        ASSETS_PROVIDER("ASSETS"),
        @SerializedName("WIFI_LOGGING")
        WIFI_LOGGING_PROVIDER("WIFI_LOGGING"),
        @SerializedName("MD_WIFI")
        WIFI_PROVIDER("MD_WIFI"),
        @SerializedName("SELF_REPORTING")
        SELF_REPORTING_PROVIDER("SELF_REPORTING");

        /**
         * Wire name. It matches the SerializedName value, so Gson and parse agree.
         */
        private final String type;

        LocationProviderType(final String type) {
            this.type = type;
        }

        /**
         * Exact, case-sensitive match on the wire name. For example, "MD_WIFI" gives
         * WIFI_PROVIDER, while "md_wifi" or null gives SELF_REPORTING_PROVIDER. It never throws.
         */
        public static LocationProviderType parse(final String type) {
            for (LocationProviderType provider : LocationProviderType.values()) {
                if (provider.type.equals(type)) {
                    return provider;
                }
            }
            return SELF_REPORTING_PROVIDER;
        }
    }

    /**
     * Scanner Provider type for scanning radios for beacon and access points
     */
    public enum ScanProviderType {
        @SerializedName("DUMB")
        DUMB_PROVIDER("DUMB"),
        @SerializedName("WIFI_ASSETS")
        WIFI_ASSETS_PROVIDER("WIFI_ASSETS"),
        @SerializedName("WIFI_LOGGING")
        WIFI_LOGGING_PROVIDER("WIFI_LOGGING"),
        @SerializedName("MD_WIFI")
        WIFI_PROVIDER("MD_WIFI"),
        @SerializedName("BLE_WIFI")
        BLE_WIFI_PROVIDER("BLE_WIFI");

        private final String type;

        ScanProviderType(final String type) {
            this.type = type;
        }

        /**
         * Matches the same way as LocationProviderType.parse, but unknown or null input falls back
         * to DUMB_PROVIDER.
         */
        public static ScanProviderType parse(final String type) {
            for (ScanProviderType provider : ScanProviderType.values()) {
                if (provider.type.equals(type)) {
                    return provider;
                }
            }
            return DUMB_PROVIDER;
        }
    }

    /**
     * Builder defaults: a dumb scan provider, eyeshots off, content on, and debugging, base URL
     * and location type unset.
     */
    public static class Builder {

        private Boolean debugging = null;
        private String baseUrl;
        private LocationProviderType locationProviderType;
        private ScanProviderType scanProviderType = ScanProviderType.DUMB_PROVIDER;
        private boolean showEyeshots = false;
        private boolean showContent = true;
        private String scanLogAssetPath = null;

        /**
         * Set whether we are debugging the application.
         *
         * @param debugging enable debugging for SDK
         * @return Builder
         */

        public Builder setDebugging(Boolean debugging) {
            this.debugging = debugging;
            return this;
        }

        /**
         * Set the API server for the Wifarer backend.
         *
         * @param baseUrl API server for the application {@link SdkOptions#BASE_URL_DEV} or {@link SdkOptions#BASE_URL_STAGING} or {@link SdkOptions#BASE_URL_SANDBOX} or {@link SdkOptions#BASE_URL_PRODUCTION}
         * @return Builder
         */

        public Builder setServerBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Set the {@link LocationProviderType} for determining how locations are determined
         *
         * @param locationProviderType Location Provider for location updates
         * @return Builder
         */

        public Builder setLocationProviderType(LocationProviderType locationProviderType) {
            this.locationProviderType = locationProviderType;
            return this;
        }

        /**
         * Set the {@link ScanProviderType} for determining how radio scanning is done
         *
         * @param scanProviderType Scanner Provider for radios
         * @return Builder
         */

        public Builder setScanProviderType(ScanProviderType scanProviderType) {
            this.scanProviderType = scanProviderType;
            return this;
        }

        public Builder setAutoFollowMeOnInactiveEnabled(boolean enabled) {
            return this;
        }

        /**
         * Set whether to show eyeshots
         *
         * @param showEyeshots Show eyeshots
         * @return Builder
         */
        public Builder setShowEyeshots(boolean showEyeshots) {
            this.showEyeshots = showEyeshots;
            return this;
        }

        /**
         * Set whether to show content
         *
         * @param showContent Show content
         * @return Builder
         */
        public Builder setShowContent(boolean showContent) {
            this.showContent = showContent;
            return this;
        }

        /**
         * Set the asset path of a scan log used to simulate radio scans
         *
         * @param scanLogAssetPath File path to wifi scan samples
         * @return Builder
         */

        public Builder setScanLogAssetPath(String scanLogAssetPath) {
            this.scanLogAssetPath = scanLogAssetPath;
            return this;
        }

        /**
         * Every build applies the base-URL side effect on InitData again.
         */
        public SdkOptions build() {
            return new SdkOptions(this);
        }
    }
}
