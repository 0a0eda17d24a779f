package com.lorrenex.sdk.config;

import android.content.Context;
import android.content.res.Resources;

import com.lorrenex.sdk.config.models.AlertConfig;
import com.lorrenex.sdk.config.models.AnalyticsConfig;
import com.lorrenex.sdk.config.models.DataConfig;
import com.lorrenex.sdk.config.models.InboxConfig;
import com.lorrenex.sdk.config.models.LoggerConfig;
import com.lorrenex.sdk.config.models.MapConfig;
import com.lorrenex.sdk.config.models.PushConfig;
import com.lorrenex.sdk.config.models.UserConfig;
import com.lorrenex.sdk.config.models.WayfindingConfig;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.utils.Utils;

import java.util.HashMap;

/**
 * Class to handle the configuration of the application.
 * Gets the value set in res/values.
 */
public class ConfigManager {
    /**
     * Created lazily on the first getInstance call. The cache below is static, so cached or
     * overridden values last for the whole process, not per instance.
     */
    private static ConfigManager instance = null;
    /**
     * Keyed by resource name, not by ConfigParam. The typed getters cast the cached value, so an
     * entry of another type makes the getter throw ClassCastException. For example, an override of
     * "lorrenex_timeout" with a String breaks getInteger.
     */
    private static final HashMap<String, Object> configCache = new HashMap<>();

    private Resources resources;
    private String packageName;
    private String deviceId;

    private final ErrorFactory factory = new ErrorFactory();
    private final LorrenexLogger logger = new LorrenexLogger();

    /**
     * Static, so only the first init in the process captures resources, package name and device
     * id. Later calls with another context are ignored.
     */
    private static boolean isInit = false;
    private static final String EMPTY_CONFIG_FOUND_MESSAGE_FORMAT = "Empty config found for: %s";
    private static final String NO_CONFIG_FOUND_MESSAGE_FORMAT = "No config found for: %s";

    private ConfigManager() {
        // Empty constructor
    }

    /**
     * Gets the instance of the singleton.
     * @return Returns the singleton instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Init the components needed for the class.
     * @param context to get the values by resource lookup
     */
    public void init(Context context) {
        if (!isInit) {
            this.resources = context.getResources();
            this.packageName = context.getPackageName();
            // Captured once here and passed to the analytics and push configs; it stays null until
            // init runs.
            this.deviceId = Utils.getInstallationID(context);
            isInit = true;
        }
    }

    /**
     * Method to know if the config manager is initialized.
     * @return boolean to know if it's initialized.
     */
    public static boolean isManagerInitialized() {
        return isInit;
    }

    /**
     * Logs instead of throwing, so callers must stop on a false result.
     */
    private boolean checkInitialized() {
        if (!isInit) {
            logger.writeLogError("Config manager is not initalized, check you code and call init.");
        }
        return isInit;
    }

    /**
     * Method used to resolve the configuration parameters.
     * @param param Configuration parameter to get.
     * @return Response containg the configuration asked.
     */
    public LorrenexConfig getConfig(ConfigParam param) {
        LorrenexConfig response = new LorrenexConfig();

        // Before init, every parameter, known or not, yields error 901 with no config.
        if (!checkInitialized()) {
            response.error = factory.getErrorFromCode(ErrorCode.NOT_CONFIG_FOUND_ERROR, String.format(NO_CONFIG_FOUND_MESSAGE_FORMAT, param));
            return response;
        }

        // Each case names the resource key and its type. TIMEOUT is an integer, LOG_IN_SERVER and
        // GPS are booleans, and the rest are strings. Any unlisted param reaches default.
        switch (param) {
            case HOST:
                response = getString("lorrenex_host");
                break;
            case ANALYTICS_HOST:
                response = getString("lorrenex_analytics_host");
                break;
            case TIMEOUT:
                response = getInteger("lorrenex_timeout");
                break;
            case FOUNDATION_BEARER:
                response = getString("lorrenex_fundation_bearer");
                break;
            case LOG_IN_SERVER:
                response = getBoolean("lorrenex_send_to_server");
                break;
            case ENGINE:
                // ENGINE is optional: a missing or empty path gives null config and null error,
                // and nothing is logged.
                response = getStringNoError("lorrenex_engine_path");
                break;
            case GPS:
                response = getBoolean("develop_lorrenex_gps");
                break;
            case ANALYTICS_ALIAS:
                response = getString("lorrenex_analytics_alias");
                break;
            case LOG_WEBHOOK:
                response = getString("lorrenex_log_webhook");
                break;
            case SENTRY_DSN:
                response = getString("lorrenex_sentry_dsn");
                break;
            case ENGINE_API:
                response = getStringNoError("lorrenex_engine_api");
                break;
            case WIFARER_API:
                response = getString("wifarer_api_url");
                break;
            case WIFARER_LOCATION_SERVER:
                response = getString("wifarer_location_server");
                break;
            case WIFARER_ANALYTICS_HOST:
                response = getString("wifarer_analytics_host");
                break;
            default:
                response.error = factory.getErrorFromCode(ErrorCode.NOT_CONFIG_FOUND_ERROR, String.format(NO_CONFIG_FOUND_MESSAGE_FORMAT, param));
                break;
        }

        return response;
    }

    /**
     * Checks the cache before the resources. Only non-empty values are cached, so a missing or
     * empty key is looked up and logged again on each call.
     */
    private LorrenexConfig getString(String key) {
        LorrenexConfig response = new LorrenexConfig();
        String value = (String) configCache.get(key);
        if (value != null) {
            response.config = value;
            return response;
        }
        // getIdentifier returns 0 when no resource of that name and type exists.
        int stringResourceID = resources.getIdentifier(key, "string", packageName);
        if (stringResourceID > 0) {
            try {
                value = resources.getString(stringResourceID);
                // An empty string is reported as 902, distinct from a missing key (901).
                if (value.isEmpty()) {
                    response.error = factory.getErrorFromCode(ErrorCode.CONFIG_ERROR, String.format(EMPTY_CONFIG_FOUND_MESSAGE_FORMAT, key));
                } else {
                    response.config = value;
                    configCache.put(key, response.config);
                }
            } catch (Exception e) {
                response.error = factory.getErrorFromException(e);
            }
        } else {
            response.error = factory.getErrorFromCode(ErrorCode.NOT_CONFIG_FOUND_ERROR, String.format(NO_CONFIG_FOUND_MESSAGE_FORMAT, key));
        }
        if (response.error != null) {
            logger.writeLogLorrenexError(response.error);
        }
        return response;
    }

    private LorrenexConfig getStringNoError(String key) {
        LorrenexConfig response = new LorrenexConfig();
        String value = (String) configCache.get(key);
        if (value != null) {
            response.config = value;
            return response;
        }
        int stringResourceID = resources.getIdentifier(key, "string", packageName);
        if (stringResourceID > 0) {
            try {
                value = resources.getString(stringResourceID);
                if (!value.isEmpty()) {
                    response.config = value;
                    configCache.put(key, response.config);
                }
            } catch (Exception e) {
                // Failures are only printed; the response keeps null config and null error.
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * A cached false is non-null, so it is returned without a lookup. Failed lookups are not
     * cached and are retried on the next call.
     */
    private LorrenexConfig getBoolean(String key) {
        LorrenexConfig response = new LorrenexConfig();
        Boolean value = (Boolean) configCache.get(key);
        if (value != null) {
            response.config = value;
        } else {
            int stringResourceID = resources.getIdentifier(key, "bool", packageName);
            if (stringResourceID > 0) {
                try {
                    value = resources.getBoolean(stringResourceID);
                    response.config = value;
                    configCache.put(key, response.config);
                } catch (Exception e) {
                    response.error = factory.getErrorFromException(e);
                }
            } else {
                response.error = factory.getErrorFromCode(ErrorCode.NOT_CONFIG_FOUND_ERROR, String.format(NO_CONFIG_FOUND_MESSAGE_FORMAT, key));
            }
        }
        if (response.error != null) {
            logger.writeLogLorrenexError(response.error);
        }
        return response;
    }

    /**
     * Same flow as getBoolean, with the value read from an integer resource.
     */
    private LorrenexConfig getInteger(String key) {
        LorrenexConfig response = new LorrenexConfig();
        Integer value = (Integer) configCache.get(key);
        if (value != null) {
            response.config = value;
        } else {
            int stringResourceID = resources.getIdentifier(key, "integer", packageName);
            if (stringResourceID > 0) {
                try {
                    value = resources.getInteger(stringResourceID);
                    response.config = value;
                    configCache.put(key, response.config);
                } catch (Exception e) {
                    response.error = factory.getErrorFromException(e);
                }
            } else {
                response.error = factory.getErrorFromCode(ErrorCode.NOT_CONFIG_FOUND_ERROR, String.format(NO_CONFIG_FOUND_MESSAGE_FORMAT, key));
            }
        }
        if (response.error != null) {
            logger.writeLogLorrenexError(response.error);
        }
        return response;
    }

    /**
     * To all the configuration of the primitive Logger.
     * @return LoggerConfig containing the configuration parameters.
     */
    public LoggerConfig getLoggerConfiguration() {
        // Skips getConfig and the init check; before init it falls back to false without caching
        // unless the key is already cached or overridden. It never reports an error.
        LoggerConfig configuration = new LoggerConfig();

        LorrenexConfig inServerConfig = new LorrenexConfig();
        Object value = configCache.get("lorrenex_send_to_server");
        if (value != null) {
            inServerConfig.config = value;
        } else if (resources == null) {
            inServerConfig.config = false;
        } else {
            int stringResourceID = resources.getIdentifier("lorrenex_send_to_server", "bool", packageName);
            if (stringResourceID > 0) {
                try {
                    inServerConfig.config = resources.getBoolean(stringResourceID);
                } catch (Exception e) {
                    inServerConfig.config = false;
                }
            } else {
                inServerConfig.config = false;
            }
            // The fallback false is cached too, so later LOG_IN_SERVER lookups return false
            // without error even when the resource is missing.
            configCache.put("lorrenex_send_to_server", inServerConfig.config);
        }
        configuration.logInServerConfig = inServerConfig;
        return configuration;
    }

    /**
     * To all the configuration of the Alert product.
     * @return AlertConfig containing the configuration parameters.
     */
    public AlertConfig getAlertConfiguration() {
        AlertConfig config = new AlertConfig();
        config.hostConfig = getConfig(ConfigParam.HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        return config;
    }

    /**
     * To all the configuration of the Analytics product.
     * @return AnalyticsConfig containing the configuration parameters.
     */
    public AnalyticsConfig getAnalitycsConfiguration() {
        AnalyticsConfig config = new AnalyticsConfig();
        config.hostConfig = getConfig(ConfigParam.ANALYTICS_HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        config.aliasConfig = getConfig(ConfigParam.ANALYTICS_ALIAS);
        config.deviceId = this.deviceId;
        return config;
    }

    /**
     * To all the configuration of the User module.
     * @return UserConfig containing the configuration parameters.
     */
    public UserConfig getUserConfiguration() {
        UserConfig config = new UserConfig();
        config.hostConfig = getConfig(ConfigParam.HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        return config;
    }

    /**
     * To all the configuration of the Data module.
     * @return DataConfig containing the configuration parameters.
     */
    public DataConfig getDataConfiguration() {
        DataConfig config = new DataConfig();
        config.hostConfig = getConfig(ConfigParam.HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        return config;
    }

    /**
     * To all the configuration of the Push module.
     * @return PushConfig containing the configuration parameters.
     */
    public PushConfig getPushConfiguration() {
        PushConfig config = new PushConfig();
        config.hostConfig = getConfig(ConfigParam.HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        config.appPackage = packageName;
        config.deviceId = deviceId;
        return config;
    }

    /**
     * To all the configuration of the Inbox module.
     * @return InboxConfig containing the configuration parameters.
     */
    public InboxConfig getInboxConfiguration() {
        InboxConfig config = new InboxConfig();
        config.hostConfig = getConfig(ConfigParam.HOST);
        config.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        return config;
    }

    /**
     * To all the configuration of the Map module.
     * @return MapConfig containing the configuration parameters.
     */
    public MapConfig getMapConfig() {
        MapConfig configuration = new MapConfig();
        configuration.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        configuration.engine = getConfig(ConfigParam.ENGINE);
        return configuration;
    }

    /**
     * To all the configuration of the Wayfinding module.
     * @return WayfindingConfig containing the configuration parameters.
     */
    public WayfindingConfig getWayfindingConfig(){
        WayfindingConfig configuration = new WayfindingConfig();
        configuration.hostConfig = getConfig(ConfigParam.HOST);
        configuration.bearerConfig = getConfig(ConfigParam.FOUNDATION_BEARER);
        return configuration;
    }

    /**
     * Method to override the configuration constants.
     * Please, use this method as least as possible.
     * @param key Constant to override.
     * @param value Value of the constant.
     */
    public void overrideConfiguruation(String key, Object value) {
        // Writes straight into the shared cache, which every getter checks first, so the value
        // wins over resources for the rest of the process. Use the resource name as key and the
        // type its getter expects. A null value counts as absent and falls back to resources.
        logger.writeLogInfo("Warning, you are attempting an override in the final configuration. Be" +
                " careful using this method and if you aren't changing anything by your own, please contact us.");
        configCache.put(key, value);
    }
}
