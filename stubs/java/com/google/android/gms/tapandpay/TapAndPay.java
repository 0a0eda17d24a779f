/*
 * Stand-in for Google Pay's TapAndPay API (play-services-tapandpay), which no registry serves. It
 * holds only the members the SDK calls and answers as a phone with no Google Pay wallet set up.
 * The constant values are this stand-in's own.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;

public interface TapAndPay {

    int TOKEN_PROVIDER_VISA = 1;
    int TOKEN_PROVIDER_MASTERCARD = 2;
    int TOKEN_PROVIDER_AMEX = 3;

    int CARD_NETWORK_VISA = 1;
    int CARD_NETWORK_MASTERCARD = 2;
    int CARD_NETWORK_AMEX = 3;

    static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }

    interface DataChangedListener {
        void onDataChanged();
    }
}
