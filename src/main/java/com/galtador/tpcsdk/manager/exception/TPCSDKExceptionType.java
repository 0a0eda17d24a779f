/*
 * Each constant pairs a fixed numeric code with a fixed message, read through the two getters. The
 * codes are grouped by where the failure comes from: 1001 to 1006 for SDK setup, callbacks and
 * transport, 2001 to 2004 for the server's answers, 3001 to 3005 for Google Pay and 4001 to 4005
 * for Samsung Pay. No two constants share a code.
 */
package com.galtador.tpcsdk.manager.exception;

/**
 * Errors the SDK reports through TPCSDKListener.onError, each with a code and a message.
 */
public enum TPCSDKExceptionType {
    /**
     * HuaweiPayProvisioner.initialize reports this when the wallet service can't be bound or
     * refuses its callback.
     */
    TPC_INIT_FAILED(1001, "TPC SDK initialization failed: check the configuration"),
    TPC_DEVELOPER_ERROR(1002, "The SDK is not configured: call TPCManager.config() first"),
    INVALID_CALLBACK_LISTENER_LOG(1003, "Invalid callback listener or missing parameter"),
    TPC_INVALID_CARD_SCHEME(1004, "The card scheme is not supported"),
    TPC_NETWORK_ERROR(1005, "Network error"),
    TPC_REQUEST_TERMINATED(1006, "The request was terminated by the user"),
    TPC_SERVER_MISSING_PARAM(2001, "A mandatory parameter is missing"),
    TPC_SERVER_INVALID_SERVER_REQUEST(2002, "The request to the server is invalid"),
    TPC_SERVER_INVALID_SERVER_RESPONSE(2003, "The server response is invalid"),
    /**
     * The message names PushProvisioning.addCard as the call that digitizes a card.
     */
    TPC_SERVER_CARD_IS_NOT_DIGITIZED(2004,
            "Card is not yet digitized. Call PushProvisioning.addCard() method to digitized the card"),
    TPC_GPAY_NO_ACTIVE_WALLET(3001, "Google Pay has no active wallet"),
    TPC_GPAY_UNAVAILABLE(3002, "Google Pay is unavailable"),
    TPC_GPAY_INTERNAL_ERROR(3003, "Google Pay internal error"),
    TPC_GPAY_WRONG_ACTIVITY(3004, "Google Pay answered an unknown activity result"),
    TPC_GPAY_MISSING_PARAM(3005, "A parameter Google Pay needs is missing"),
    TPC_SPAY_INVALID_SERVICE_ID(4001, "Samsung Pay: invalid service id"),
    TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH(4002, "Samsung Pay: partner app signature mismatch"),
    TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED(4003, "Samsung Pay: partner app version not supported"),
    TPC_SPAY_INVALID_SERVICE_TYPE(4004, "Samsung Pay: invalid service type"),
    TPC_SPAY_INTERNAL_ERROR(4005, "Samsung Pay internal error");

    /**
     * Both fields are final and set only by the constructor, so a constant's code and message
     * never change.
     */
    private final int errorCode;
    private final String errorMsg;

    TPCSDKExceptionType(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A caller can branch on the code, or on its thousands group, without matching message text.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
