package com.galtador.tpcsdk.provisioning;

import android.content.Intent;

import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;

/**
 * Push provisioning of a card to one wallet, as TPCManager.getPushProvisioning returns it. T is
 * what addCard reports. Each wallet's provisioner overrides the calls it offers; the others do
 * nothing.
 */
public abstract class PushProvisioning<T> {

    public void addCard(CardInfo cardInfo, TPCSDKListener<T> listener) {
    }

    public void addCard(CardInfo cardInfo, String otpActivationCode, boolean isDefault, CallbackObject callbackObject,
            String name, TPCSDKListener<T> listener) {
    }

    public void isCardDigitized(CardInfo cardInfo, TPCSDKListener<CardDigitizationStatus> listener) {
    }

    public void activateCardWithIdv(CardInfo cardInfo, String otp, TPCSDKListener<CardDigitizationStatus> listener) {
    }

    public void registerDataChangedListener(TPCSDKDataChangedListener listener) {
    }

    public void removeDataChangedListener() {
    }

    public void handleWalletResult(int requestCode, int resultCode, Intent data) {
    }

    public void updateSamsungPay() {
    }

    public void activateSamsungPay() {
    }
}
