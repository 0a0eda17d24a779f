/*
 * Stand-in for the Samsung Pay SDK (samsungpay.jar), which no registry serves: the members the
 * SDK calls. The constant values are this stand-in's own.
 */
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_READY = 2;
    public static final String EXTRA_ERROR_REASON = "errorReason";

    public enum Brand {
        VISA,
        MASTERCARD,
        AMERICANEXPRESS,
        PAGOBANCOMAT
    }

    public enum ServiceType {
        APP2APP
    }
}
