/*
 * Stand-in for the Samsung Pay SDK (samsungpay.jar), which no registry serves. The stand-in
 * CardManager holds no cards, so none is ever made.
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class Card {

    private String cardId;
    private String cardStatus;
    private SpaySdk.Brand cardBrand;
    private Bundle cardInfo;

    public String getCardId() {
        return cardId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public SpaySdk.Brand getCardBrand() {
        return cardBrand;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
