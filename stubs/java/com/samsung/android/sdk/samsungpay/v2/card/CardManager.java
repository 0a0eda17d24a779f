/*
 * Stand-in for the Samsung Pay SDK (samsungpay.jar), which no registry serves. It answers as a
 * phone without Samsung Pay: each call fails with SPAY_NOT_SUPPORTED.
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class CardManager {

    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onFail(SpaySdk.SPAY_NOT_SUPPORTED, new Bundle());
    }

    public void addCard(AddCardInfo addCardInfo, AddCardListener listener) {
        listener.onFail(SpaySdk.SPAY_NOT_SUPPORTED, new Bundle());
    }
}
