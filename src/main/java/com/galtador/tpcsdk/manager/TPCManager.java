package com.galtador.tpcsdk.manager;

import android.text.TextUtils;

import com.galtador.tpcsdk.BuildConfig;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.card.adapter.HuaweiPayProvisioner;
import util.card.adapter.SamsungPayProvisioner;
import util.card.adapter.TpcPushProvisioning;
import util.error.TapAndPayProvisioner;
import util.error.TshProxyImpl;
import util.tpc.backend.TokenBackend;
import util.w.b.Logger;

/**
 * This class is responsible of the SDK initialization, including OEM Pay
 * initialization(if necessary) and expose the APIs of the SDK for both push
 * provisioning and token management.<br>
 * <br>
 * Security considerations :<br>
 * URLs beginning with http:// are rejected.
 */
public class TPCManager {

    private static TPCManager instance;
    private Config config;
    private TapAndPayProvisioner googlePay;
    private SamsungPayProvisioner samsungPay;
    private HuaweiPayProvisioner huaweiPay;
    private TpcPushProvisioning schemesProvisioning;
    private static String logTag = TPCManager.class.getName();

    /**
     * Return the singleton instance of the TPCManager.
     * 
     * @return TPCManager
     */
    public static TPCManager getInstance() {
        if (instance == null) {
            instance = new TPCManager();
        }
        return instance;
    }

    /**
     * Configure the SDK. This method must be called before any other use of the
     * SDK. It will initialize the chosen OEM Pay, or the schemes provisioning
     * when no OEM Pay is chosen.<br>
     * <br>
     * The TPCSDKListener will be called with the result of the SDK operation :
     * <ul>
     * <li>if the configuration is invalid : TPCSDKListener.onError with
     * TPC_INIT_FAILED</li>
     * <li>otherwise the result of the chosen initialization</li>
     * </ul>
     * 
     * @see Config
     * @see TPCSDKListener
     * @see TPCSDKException
     * 
     * @param config
     *            the configuration of the SDK. See Config class
     * 
     * @param listener
     *            instance of the listener, for the result of the operation
     * 
     */
    public void config(Config config, TPCSDKListener<Boolean> listener) {
        // The config is stored before it is validated, so even a rejected config replaces the
        // previous one and is what getConfig returns.
        this.config = config;
        // debug logging, skipped in release builds
        if (!BuildConfig.BUILD_TYPE.equals("release")) {
            Logger.debug(logTag, "TPC SDK configuration...");
            Logger.debug(logTag, "TPC SDK version = v1.5.0");
        }
        // Returns before any provisioner is built, so provisioners from an earlier successful call
        // stay in their fields.
        if (isConfigInvalid() == true) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
            return;
        }
        // Exactly one branch runs. Each call builds a new provisioner for the chosen type, and its
        // initialize reports the result to the listener.
        if (config.getOemPayType() == OEMPayType.GOOGLE_PAY) {
            if (!BuildConfig.BUILD_TYPE.equals("release")) {
                Logger.debug(logTag, "GPay_SDK version = v17.0.1");
            }
            googlePay = new TapAndPayProvisioner(config.getActivity());
            googlePay.initialize(listener);
        } else if (config.getOemPayType() == OEMPayType.SAMSUNG_PAY) {
            if (!BuildConfig.BUILD_TYPE.equals("release")) {
                Logger.debug(logTag, "SPay_SDK version = 2.13.00");
            }
            samsungPay = new SamsungPayProvisioner();
            samsungPay.initialize(config.getActivity(), listener);
        } else if (config.getOemPayType() == OEMPayType.HUAWEI_PAY) {
            huaweiPay = new HuaweiPayProvisioner();
            huaweiPay.initialize(config.getActivity(), listener);
        } else {
            if (!BuildConfig.BUILD_TYPE.equals("release")) {
                Logger.debug(logTag, "Schemes provision instance created...");
            }
            try {
                schemesProvisioning = new TpcPushProvisioning();
            } catch (TPCSDKException pe) {
                Logger.error(logTag, pe.getMessage());
                listener.onError(pe);
                return;
            }
            listener.onSuccess(() -> {
                return true;
            });
        }
    }

    /**
     * Returns an object of class PushProvisioning to enable the developer to
     * start the push provisioning process for the given OEMPayType.
     * 
     * @see PushProvisioning
     * @param oemPayType
     *            the pay type of the requested push provisioning
     * @return PushProvisioning instance
     * @throws TPCSDKException
     *             if no OEM Pay type is given and the SDK configuration is
     *             incomplete
     */
    public PushProvisioning getPushProvisioning(OEMPayType oemPayType) throws TPCSDKException {
        // The OEM branches return the field as it stands, which is null unless config ran with
        // that OEM type. The completeness check applies only to the schemes path, reached by a
        // null or any other type.
        if (oemPayType == OEMPayType.GOOGLE_PAY) {
            return googlePay;
        } else if(oemPayType == OEMPayType.SAMSUNG_PAY) {
            return samsungPay;
        } else if (oemPayType == OEMPayType.HUAWEI_PAY) {
            return huaweiPay;
        } else if (isConfigIncomplete() == true) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        return schemesProvisioning;
    }

    /**
     * Returns an object of class PushProvisioning to enable the developer to
     * start the push provisioning process for the OEMPayType of the current
     * configuration.
     * 
     * @see PushProvisioning
     * @see Config#getOemPayType()
     * @return PushProvisioning instance
     * @throws TPCSDKException
     *             if no OEM Pay type is configured and the SDK configuration is
     *             incomplete
     */
    public PushProvisioning getPushProvisioning() throws TPCSDKException {
        // config must have been called first, since the stored config is dereferenced directly
        // here.
        OEMPayType oemPayType = config.getOemPayType();
        if (oemPayType == OEMPayType.GOOGLE_PAY) {
            return googlePay;
        } else if (oemPayType == OEMPayType.SAMSUNG_PAY) {
            return samsungPay;
        } else if (oemPayType == OEMPayType.HUAWEI_PAY) {
            return huaweiPay;
        }
        if (isConfigIncomplete() == true) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        return schemesProvisioning;
    }

    /**
     * Returns an object of class TSHProxy to allow the developer to start the
     * token management process.
     * 
     * @see TSHProxy
     * @return TSHProxy instance
     * @throws TPCSDKException
     *             when the SDK configuration is invalid
     */
    public TSHProxy getTSHProxy() throws TPCSDKException {
        if (isConfigInvalid() == true) {
            throw new TPCSDKException(TPCSDKExceptionType.TPC_DEVELOPER_ERROR);
        }
        if (!BuildConfig.BUILD_TYPE.equals("release")) {
            Logger.debug(logTag, "TSH server instance created...");
        }
        return new TshProxyImpl(TokenBackend.create(getInstance().getConfig().getUrl()));
    }

    private boolean isConfigInvalid() {
        boolean result = false;
        if (config == null || config.getActivity() == null || TextUtils.isEmpty(config.getIssuerId()) || config.getOemPayType() == null
                || TextUtils.isEmpty(config.getUrl()) || config.getUrl().startsWith("http://") == true) {
            result = true;
        }
        // Samsung Pay also needs a service id. The null guard is repeated because the first check
        // sets a flag instead of returning.
        if (config != null && config.getOemPayType() == OEMPayType.SAMSUNG_PAY && TextUtils.isEmpty(config.getServiceId())) {
            result = true;
        }
        return result;
    }

    /**
     * This is a looser test than isConfigInvalid: the OEM type and service id are not required. It
     * starts at true, so a null config counts as incomplete.
     */
    private boolean isConfigIncomplete() {
        boolean result = true;
        if (config != null && config.getActivity() != null && !TextUtils.isEmpty(config.getIssuerId())
                && !TextUtils.isEmpty(config.getUrl()) && config.getUrl().startsWith("http://") == false) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the current config.
     * 
     * @return current config
     */
    public Config getConfig() {
        return config;
    }

}
