/*
 * Every call returns nothing and hands its result, or an error, to the TPCSDKListener passed last.
 * The listener's type parameter is the shape of that result.
 */
package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;

/**
 * Token management on the TSH server, as TPCManager.getTSHProxy returns it.
 */
public interface TSHProxy {
    /**
     * The result is an array of MediaData for one asset id. getCardArt answers a single MediaData.
     */
    void getAsset(String assetId, TPCSDKListener<MediaData[]> listener);

    /**
     * This is the only lookup here keyed by a CardInfo rather than by strings.
     */
    void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener);

    void getPayload(String firstParam, String secondParam, String thirdParam, TPCSDKListener<String> listener);

    void getCardArt(String firstParam, String secondParam, String thirdParam, TPCSDKListener<MediaData> listener);

    /**
     * getCardList also takes a DeviceInfo.
     */
    void getCardList(String firstParam, String secondParam, String thirdParam, DeviceInfo deviceInfo,
            TPCSDKListener<Card[]> listener);

    /**
     * The TokenAction is one of SUSPEND, RESUME or DELETE, and the outcome is reported as a
     * Boolean.
     */
    void updateTokenState(String firstParam, String secondParam, String thirdParam, String fourthParam,
            TokenAction tokenAction, TPCSDKListener<Boolean> listener);

    void getEligibleTokenRequestors(String firstParam, String secondParam, String thirdParam,
            TPCSDKListener<TokenRequestor[]> listener);
}
