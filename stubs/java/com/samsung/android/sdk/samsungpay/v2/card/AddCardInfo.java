/*
 * Stand-in for the Samsung Pay SDK (samsungpay.jar), which no registry serves: a card to add.
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {

    private final String cardType;
    private final String cardBrand;
    private final Bundle cardDetail;

    public AddCardInfo(String cardType, String cardBrand, Bundle cardDetail) {
        this.cardType = cardType;
        this.cardBrand = cardBrand;
        this.cardDetail = cardDetail;
    }
}
