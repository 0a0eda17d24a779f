/*
 * Keeps one process-wide set of SDK services: options, a REST module, the current radio scan
 * provider, the current location provider, a GPS outdoor provider, analytics and a fixed browse
 * provider, all reached through static getters. initialize stores the options, rebuilds the REST
 * module and swaps in a scan provider that matches the option types. initializeLocationProvider
 * picks a location provider from an InitLocationState and a Locator, rewrites the option type,
 * calls initialize, then moves consumers from the old provider to the new one and registers the
 * new one with analytics and the scanner. selectLocatorProvider tries a state's locators in order,
 * with a fallback.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.wifarer.locate.DumbLocationProvider;
import com.lorrenex.sdk.position.wifarer.locate.LocationProvider;
import com.lorrenex.sdk.position.wifarer.locate.LoggingWifiLocator;
import com.lorrenex.sdk.position.wifarer.locate.SelfReportingLocationProvider;
import com.lorrenex.sdk.position.wifarer.locate.WifiLocator;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.RestModule;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;
import com.lorrenex.sdk.position.wifarer.sdk.location.OutdoorLocationProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsManager;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.Consumer;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.Disposable;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.Provider;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.DumbScanProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.FileScanProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.LoggingWifiScanProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.ScanConsumer;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.ScanProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.WifiScanProvider;
import com.lorrenex.sdk.utils.Utils;

public final class ServiceProvider implements Disposable {

    /**
     * Created eagerly; all state lives on this one object, and the static methods that change it
     * lock on it.
     */
    private final static ServiceProvider INSTANCE = new ServiceProvider();
    private static final String TAG = ServiceProvider.class.getSimpleName();
    private static final boolean DEBUG = false;
    private ScanProvider wifiScanProvider;
    private OutdoorLocationProvider outdoorLocationProvider;
    private LocationProvider locationProvider;
    private SdkOptions options;
    private RestModule restModule;
    /**
     * Fixed for the whole process; unlike locationProvider, it is never swapped or disposed here.
     */
    private final LocationProvider browseLocationProvider = new SelfReportingLocationProvider();
    private AnalyticsManager analytics;
    private LorrenexLogger logger;


    private ServiceProvider() {
    }

    /**
     * The public getters go through this, so they depend on Wifarer.checkInitialization;
     * getBrowseLocationProvider and the internal code read INSTANCE directly.
     */
    private static ServiceProvider getInstance() {
        Wifarer.checkInitialization();
        return INSTANCE;
    }

    /**
     * Picks the new provider. A null state gives self-reporting. A null locator gives dumb. A
     * self-reporting locator, or a venue id of 0 or less, gives self-reporting. Otherwise
     * WifiLocator, or LoggingWifiLocator for the logging type, builds the provider. The options
     * type is rewritten to match, unless it is the logging type, and that type drives the scanner
     * choice in initialize below.
     */
    public static void initializeLocationProvider(final Context context, final InitLocationState state,
                                                  InitLocationState.Locator locator) {
        // initialize locks the same monitor, and Java monitors are reentrant, so the nested call
        // below does not block.
        synchronized (INSTANCE) {
            // A fresh logger is made on each call; selectLocatorProvider can log failures only
            // after this has run at least once.
            INSTANCE.logger = new LorrenexLogger();

            LocationProvider newProvider;
            //noinspection deprecation
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Saved before initAnalytics replaces the field, so the old manager can be
            // unregistered from the old provider and released after the switch.
            final AnalyticsManager oldAnalytics = INSTANCE.analytics;

            initAnalytics(context);

            // False for a null state; for a non-null state this flag decides logging below and is
            // saved for live Wi-Fi locators.
            boolean trace = state != null && state.isTraceEnabled();

            if (state == null) {
                // go self reporting when we don't have initial state
                newProvider = new SelfReportingLocationProvider();
                // INSTANCE.options must already have been set by an earlier initialize, or this
                // line throws NullPointerException.
                INSTANCE.options.setLocationProviderType(SdkOptions.LocationProviderType.SELF_REPORTING_PROVIDER);
            } else if (locator == null) {
                // go dumb when we don't have a locator
                INSTANCE.options.setLocationProviderType(SdkOptions.LocationProviderType.DUMB_PROVIDER);
                newProvider = new DumbLocationProvider();
            } else {
                // File-fed scans and the logging type keep the configured type, so the scanner
                // choice in initialize below still follows the original options.
                boolean fileScanning = getWifiScanProvider() instanceof FileScanProvider;
                // take the locator's provider type unless scans come from a file or are logged
                if (!fileScanning && INSTANCE.options.getLocationProviderType() != SdkOptions.LocationProviderType.WIFI_LOGGING_PROVIDER)
                    INSTANCE.options.setLocationProviderType(locator.type);

                // The check uses the locator's own type even when the options type was kept for
                // file scans or logging.
                if (locator.type == SdkOptions.LocationProviderType.SELF_REPORTING_PROVIDER) {
                    // self reporting means the user navigates by himself
                    newProvider = new SelfReportingLocationProvider();
                } else {
                    // Example: a WIFI_PROVIDER locator with trace off gets
                    // WifiLocator.initializeLocator in venue 12. In venue 0 it gets
                    // self-reporting, yet the options type set above stays WIFI_PROVIDER when no
                    // file scanner or logging type kept the old one, so initialize still builds a
                    // Wi-Fi scanner unless the scan type is WIFI_ASSETS.
                    if (state.getVenueId() > 0) {
                        // extract logging preference
                        if (trace && preferences.getBoolean("wifarer:user_enabled_logging", false) && !fileScanning) {
                            // Logging needs all three conditions: the state's trace flag, the user
                            // preference (read as false when absent), and a scanner that does not
                            // read from a file.
                            INSTANCE.options.setLocationProviderType(SdkOptions.LocationProviderType.WIFI_LOGGING_PROVIDER);
                        }
                        newProvider = INSTANCE.options.getLocationProviderType() == SdkOptions.LocationProviderType.WIFI_LOGGING_PROVIDER
                                ? LoggingWifiLocator.initializeLocator(context, state, locator)
                                : WifiLocator.initializeLocator(context, state, locator);
                    } else {
                        newProvider = new SelfReportingLocationProvider();
                    }
                }
            }

            // The trace flag is saved under wifarer:logging only for a live Wi-Fi locator whose
            // scanner does not read a file. A non-null state with a self-reporting or dumb
            // provider, or with a file scanner, leaves the stored value unchanged.
            if (state != null) {
                if (!(newProvider instanceof SelfReportingLocationProvider) &&
                        !(newProvider instanceof DumbLocationProvider) &&
                        !(INSTANCE.wifiScanProvider instanceof FileScanProvider)) {
                    preferences.edit().putBoolean("wifarer:logging", trace).apply();
                    if (INSTANCE.logger != null)
                        INSTANCE.logger.writeLogMessage("Save trace setting: " + trace);
                }
            } else {
                // Without a state, logging is always switched off.
                preferences.edit().putBoolean("wifarer:logging", false).apply();
            }

            // Rebuilds the REST module and the scanner from the options as just rewritten. When
            // setScanProvider is called, it moves the old scanner's consumers onto the new
            // scanner, including the old location provider if it was registered.
            initialize(context, INSTANCE.options);

            // move all location provider consumers to the new provider
            if (INSTANCE.locationProvider != null) {
                // This runs after initialize, so the unregister acts on the current scanner, which
                // is where a registered old provider was just moved.
                if (INSTANCE.locationProvider instanceof ScanConsumer) {
                    if (INSTANCE.wifiScanProvider != null && !(INSTANCE.wifiScanProvider instanceof DumbScanProvider)) {
                        INSTANCE.wifiScanProvider.unregister((ScanConsumer) INSTANCE.locationProvider);
                    }
                }
                // Removed before the transfer so that the old analytics manager is not carried
                // onto the new provider.
                if (oldAnalytics != null) {
                    INSTANCE.locationProvider.unregister(oldAnalytics);
                }
                // Moves the remaining consumers to the new provider and empties the old provider's
                // list before it is disposed.
                transferConsumers(INSTANCE.locationProvider, newProvider);
                INSTANCE.locationProvider.dispose();

                // upload the result when changing locator
                INSTANCE.analytics.upload();
                // On the first call there is no previous provider, so this whole block is skipped
                // and nothing is uploaded or released.
                if (oldAnalytics != null) {
                    oldAnalytics.release();
                }
            }

            INSTANCE.locationProvider = newProvider;

            // always register the analytics
            newProvider.register(INSTANCE.analytics);

            // Only scan-consuming providers are wired to the scanner, and only when the scanner
            // exists and is not a DumbScanProvider.
            if (INSTANCE.locationProvider instanceof ScanConsumer) {
                if (INSTANCE.wifiScanProvider != null && !(INSTANCE.wifiScanProvider instanceof DumbScanProvider)) {
                    INSTANCE.wifiScanProvider.register((ScanConsumer) newProvider);
                }
            }
        }
    }

    /**
     * Applies the same rule as the inline block in initializeLocationProvider: a non-null state's
     * trace flag is saved unless isLiveProvider is true, and a null state saves false.
     */
    private static void saveLoggingPreference(final InitLocationState state, SharedPreferences preferences, LocationProvider newProvider) {
        if (state != null) {
            if (!isLiveProvider(newProvider)) {
                preferences.edit().putBoolean("wifarer:logging", state.isTraceEnabled()).apply();
            }
        } else {
            preferences.edit().putBoolean("wifarer:logging", false).apply();
        }
    }

    /**
     * True for a self-reporting or dumb provider, or when the current scanner reads from a file.
     */
    private static boolean isLiveProvider(LocationProvider newProvider) {
        return newProvider instanceof SelfReportingLocationProvider || newProvider instanceof DumbLocationProvider || INSTANCE.wifiScanProvider instanceof FileScanProvider;
    }

    /**
     * Overwrites the field without releasing the earlier manager; initializeLocationProvider saves
     * that manager first and releases it itself.
     */
    private static void initAnalytics(Context context) {
        INSTANCE.analytics = new AnalyticsManager(context);
    }

    /**
     * These getters may return null before initialize or after release. The outdoor provider also
     * stays null if GPS was off at every initialize.
     */
    public static OutdoorLocationProvider getOutdoorLocationProvider() {
        return getInstance().outdoorLocationProvider;
    }

    public static LocationProvider getLocationProvider() {
        return getInstance().locationProvider;
    }

    public static ScanProvider getWifiScanProvider() {
        return getInstance().wifiScanProvider;
    }

    public static SdkOptions getOptions() {
        return getInstance().options;
    }

    public static RestModule getRest() {
        return getInstance().restModule;
    }

    public static AnalyticsManager getAnalyticsManager() {
        return getInstance().analytics;
    }

    /**
     * The outdoor provider is created once, on the first call that finds GPS enabled, and is kept
     * across later calls until dispose; options and the REST module are replaced on every call.
     */
    static void initialize(Context context, SdkOptions options) {
        synchronized (INSTANCE) {
            if (INSTANCE.outdoorLocationProvider == null && Utils.isGPSLocationEnabled(context)) {
                INSTANCE.outdoorLocationProvider = new OutdoorLocationProvider(context);
            }

            INSTANCE.options = options;
            INSTANCE.restModule = new RestModule(context, options.getServerBaseUrl());

            // A non-dumb location type chooses the scanner, and the scan type matters only as
            // noted below. The location type must be non-null, since switching on a null enum
            // throws NullPointerException.
            if (options.getLocationProviderType() != SdkOptions.LocationProviderType.DUMB_PROVIDER) {
                // if live locator is used, the scan provider should be fit for this
                SdkOptions.LocationProviderType locationProvider = options.getLocationProviderType();
                String assetPath = options.getScanLogAssetPath();
                switch (locationProvider) {
                    case WIFI_LOGGING_PROVIDER:
                        // A WIFI_ASSETS scan type skips the call, so whatever scanner is already
                        // set, possibly none, stays in place.
                        if (options.getScanProviderType() != SdkOptions.ScanProviderType.WIFI_ASSETS_PROVIDER) {
                            setScanProvider(new LoggingWifiScanProvider(context));
                        }
                        break;
                    case ASSETS_PROVIDER:
                        // ASSETS with a non-empty asset path uses that path.
                        if (TextUtils.isEmpty(assetPath)) {
                            // An empty or null path uses the constructor without a path.
                            setScanProvider(new FileScanProvider(context, "WIFI"));
                        } else {
                            setScanProvider(new FileScanProvider(context, assetPath, "WIFI"));
                        }
                        break;
                    case WIFI_PROVIDER:
                        // Same rule as for logging: WIFI_PROVIDER with a WIFI_ASSETS scan type
                        // keeps the current scanner.
                        if (options.getScanProviderType() != SdkOptions.ScanProviderType.WIFI_ASSETS_PROVIDER) {
                            setScanProvider(new WifiScanProvider(context));
                        }
                        break;
                    // SELF_REPORTING_PROVIDER ends up here and gets a DumbScanProvider.
                    default:
                        setScanProvider(new DumbScanProvider());
                        break;
                }
            } else {
                // With the dumb location type, the scan type alone chooses the scanner; its
                // default, DUMB_PROVIDER, gives a DumbScanProvider.
                SdkOptions.ScanProviderType provider = options.getScanProviderType();
                String assetPath = options.getScanLogAssetPath();
                switch (provider) {
                    case WIFI_ASSETS_PROVIDER:
                        if (TextUtils.isEmpty(assetPath)) {
                            setScanProvider(new FileScanProvider(context, "WIFI"));
                        } else {
                            setScanProvider(new FileScanProvider(context, assetPath, "WIFI"));
                        }
                        break;
                    // BLE_WIFI gets the same Wi-Fi scanner as WIFI_PROVIDER.
                    case BLE_WIFI_PROVIDER:
                    case WIFI_PROVIDER:
                        setScanProvider(new WifiScanProvider(context));
                        break;
                    case WIFI_LOGGING_PROVIDER:
                        setScanProvider(new LoggingWifiScanProvider(context));
                        break;
                    default:
                        setScanProvider(new DumbScanProvider());
                }
            }
        }
    }

    /**
     * Releases analytics but leaves the field pointing at it. dispose then nulls the outdoor, scan
     * and location providers, while the options, the REST module and the browse provider stay.
     */
    static void release() {
        final ServiceProvider instance = INSTANCE;
        final ScanProvider wifiScanProvider = instance.wifiScanProvider;
        if (wifiScanProvider != null) {
            wifiScanProvider.dispose();
        }

        final AnalyticsManager analyticsManager = instance.analytics;
        if (analyticsManager != null)
            analyticsManager.release();

        instance.dispose();
    }

    /**
     * Callers hold the INSTANCE lock through initialize. Consumers move to the new scanner before
     * the swap, and the old scanner is disposed last.
     */
    private static void setScanProvider(final ScanProvider wifiScanProvider) {
        final ServiceProvider instance = INSTANCE;
        final ScanProvider oldProvider = instance.wifiScanProvider;

        transferConsumers(oldProvider, wifiScanProvider);

        instance.wifiScanProvider = wifiScanProvider;

        if (oldProvider != null) {
            oldProvider.dispose();
        }
    }

    public static void selectLocatorProvider(Context context, InitLocationState initData, boolean submitRequest) {
        // When Utils.isWifiLocationEnabled returns false, no locator is tried and the fallback
        // below decides.
        if (Utils.isWifiLocationEnabled(context)) {


            for (InitLocationState.Locator locator : initData.getLocators()) {

                // Stops at the first locator that produced a provider. If a provider already
                // existed before this call, nothing is tried and the fallback is skipped too.
                if (ServiceProvider.getLocationProvider() != null) {
                    break;
                }

                try {
                    // Only the Wi-Fi types pass, so the loop looks for the first Wi-Fi entry the
                    // device can run.
                    if (deviceSupportsLocator(context, locator)) {
                        if (submitRequest) {
                            switch (locator.type) {
                                case WIFI_LOGGING_PROVIDER:
                                case WIFI_PROVIDER:
                                    // Called before the provider is set up, and only when
                                    // submitRequest is true.
                                    ServerRequestFactory.fetchLocatorData(initData, "wifi");
                                    break;
                                default:
                                    break;
                            }
                        }

                        initializeLocationProvider(context, initData, locator);
                    }
                } catch (Exception e) {
                    // The loop goes on to the next locator; nothing is logged until some
                    // initializeLocationProvider call has created the logger.
                    if (INSTANCE.logger != null) {
                        INSTANCE.logger.writeLogMessage("Locator " + locator.type.name() + " failed!");
                        INSTANCE.logger.writeLogException(e);
                    }
                }
            }
        }

        if (ServiceProvider.getLocationProvider() == null) {
            // no locator fit: self reporting inside a venue, dumb provider otherwise
            if (initData.getVenueId() > 0) {
                // A null state also resets wifarer:logging to false; both fallbacks rerun
                // initialize through initializeLocationProvider.
                initializeLocationProvider(context, null, null);
            } else {
                initializeLocationProvider(context, initData, null);
            }
        }
    }

    /**
     * Every type other than the two Wi-Fi ones returns false, so a self-reporting or assets
     * locator is never started from the list.
     */
    private static boolean deviceSupportsLocator(Context context, InitLocationState.Locator locator) {
        switch (locator.type) {
            case WIFI_PROVIDER:
            case WIFI_LOGGING_PROVIDER:
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    int state = wifi.getWifiState();
                    // ENABLING also counts, so a radio that is still turning on is accepted.
                    return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
                } else {
                    return false;
                }
        }

        return false;
    }

    /**
     * Shared by scanners and location providers; the matching type parameters keep consumers of
     * one kind of provider on the same kind. A null source is a no-op, and the target must be
     * non-null whenever the source is not.
     */
    private static <T, C extends Consumer<T>> void transferConsumers(final Provider<T, C> from, final Provider<T, C> to) {
        if (from == null) {
            return;
        }

        // Registration on the target comes first; then the source is emptied before callers
        // dispose it.
        to.registerAll(from.getConsumers());
        from.unregisterAll();
    }

    /**
     * Skips the initialization check and returns the same instance for the whole process.
     */
    public static LocationProvider getBrowseLocationProvider() {
        return INSTANCE.browseLocationProvider;
    }

    /**
     * Each field is nulled after disposal, so the getters then return null and the next initialize
     * creates a new outdoor provider if GPS is on.
     */
    @Override
    public void dispose() {
        if (outdoorLocationProvider != null) {
            outdoorLocationProvider.dispose();
            outdoorLocationProvider = null;
        }

        if (wifiScanProvider != null) {
            wifiScanProvider.dispose();
            wifiScanProvider = null;
        }

        if (locationProvider != null) {
            locationProvider.dispose();
            locationProvider = null;
        }
    }
}
