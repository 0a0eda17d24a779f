/*
 * Holds the code and the texts that describe one error. The fields are package-private, so only
 * classes in this package, such as ErrorFactory, set them; everything else reads them through the
 * getters.
 */
package com.lorrenex.sdk.error;

/**
 * Clase inmutable errores
 */

public class LorrenexError {

    Integer code;
    String userMessage;
    String message;
    String description;
    String moreInfo;

    /**
     * Defaults to code 0, which is NO_ERROR, with every text empty.
     */
    LorrenexError() {
        this.code = 0;
        this.userMessage = "";
        this.message = "";
        this.description = "";
        this.moreInfo = "";
    }

    LorrenexError(Integer code, String userMessage, String message, String description, String moreInfo) {
        this.code = code;
        this.userMessage = userMessage;
        this.message = message;
        this.description = description;
        this.moreInfo = moreInfo;
    }

    public Integer getCode() {
        return code;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getMoreInfo() {
        return moreInfo;
    }
}
