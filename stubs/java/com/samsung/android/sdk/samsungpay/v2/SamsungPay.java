/*
 * Stand-in for the Samsung Pay SDK (samsungpay.jar), which no registry serves. It answers as a
 * phone without Samsung Pay: the status is SPAY_NOT_SUPPORTED, wallet queries fail with it, and
 * there is no Samsung Pay app to open.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class SamsungPay extends SpaySdk {

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    public void getSamsungPayStatus(StatusListener listener) {
        listener.onSuccess(SPAY_NOT_SUPPORTED, new Bundle());
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        listener.onFail(SPAY_NOT_SUPPORTED, new Bundle());
    }

    public void goToUpdatePage() {
    }

    public void activateSamsungPay() {
    }
}
