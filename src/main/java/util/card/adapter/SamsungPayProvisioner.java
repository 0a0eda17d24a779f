/*
 * Connects the push-provisioning contract to the Samsung Pay SDK in three areas: checking Samsung
 * Pay status, checking whether a card is already in the wallet, and adding a card. Adding runs in
 * stages. addCard maps the scheme to a brand and asks Samsung Pay for wallet info. requestCardData
 * fetches a byte payload from the TSH proxy, and its success callback passes that payload to
 * addCardWithData, which builds the AddCardInfo and hands it to CardManager. SamsungPay,
 * CardManager and PartnerInfo are built lazily and cached, so each keeps the context and config
 * values it saw on first use. Results and errors reach callers only through listener callbacks.
 */
package util.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import util.codec.BlockCipher;
import util.card.codec.CharPairCipher;
import util.codec2.CardInfoValidator;
import util.error.TshProxyImpl;
import util.w.b.Logger;

import java.nio.charset.StandardCharsets;

public final class SamsungPayProvisioner extends PushProvisioning<Card> {
    /**
     * Log tag for every Logger call here. It is assigned in the static block only after initKeys
     * has run.
     */
    static String tag;

    static {
        // Must run before any decode. decodeString clones keyTable, which is still null until this
        // call, and decodeChars XORs with seed.
        initKeys();
        tag = SamsungPayProvisioner.decodeChars("", 25261).intern();
    }

    private SamsungPay samsungPay = null;
    private CardManager cardManager = null;
    private PartnerInfo partnerInfo = null;
    /**
     * Assigned only by initialize. updateSamsungPay and activateSamsungPay pass it on, so
     * initialize should run first unless samsungPay is already cached.
     */
    private Context appContext = null;

    /**
     * Checks the Samsung Pay status.
     *
     * @param listener Samsung Enabled callback
     */
    public void initialize(Context context, TPCSDKListener<Boolean> listener) {
        // On bad input, reports TPC_SERVER_MISSING_PARAM if a listener exists. With a null
        // listener the call returns without any callback.
        if (listener == null || context == null) {
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }

            if (listener != null) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
                return;
            }
            return;
        }

        // Every log call in the class sits behind this same comparison of two decoded constants.
        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 28).intern());
        }

        appContext = context;
        SamsungPayProvisioner samsungPayService;
        samsungPayService = this;

        // The answer comes asynchronously. The status callback receives this instance and the
        // caller's listener and reports through that listener.
        StatusListener statusListener = new samsungPayStatusCallback(samsungPayService,
                listener);

        // getSamsungPay caches the first SamsungPay it builds, so a different context passed later
        // is ignored.
        getSamsungPay(context).getSamsungPayStatus(statusListener);
    }

    /**
     * Checks whether the card is already in Samsung Pay by listing the issuer's cards.
     *
     * @param cardInfo Card information
     * @param listener Callback
     */
    @Override
    public void isCardDigitized(CardInfo cardInfo, final TPCSDKListener<CardDigitizationStatus> listener) {
        // Besides the listener and card, requires non-empty last four PAN digits. A card without
        // them is rejected before any SDK call.
        if (listener == null || cardInfo == null || TextUtils.isEmpty(cardInfo.getLast4PanDigits())) {
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }

            if (listener != null) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
                return;
            }

            return;
        }

        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, SamsungPayProvisioner.decodeChars("", 23801).intern());
        }

        // The activity comes from the global TPCManager config, not from the caller. It is used
        // only if CardManager has not been built yet.
        Activity activity = TPCManager.getInstance().getConfig().getActivity();
        CardListCallback callback = new CardListCallback(this, listener, cardInfo);
        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 12).intern()
                    + TPCManager.getInstance().getConfig().getIssuerId());
        }

        // Filters the card list by issuer id, stored under the same decoded key that
        // getPartnerInfo uses for the issuer id.
        Bundle bundle = new Bundle();
        bundle.putString(decodeString(new int[]{}, 10).intern(), TPCManager.getInstance().getConfig().getIssuerId());
        // The list arrives in CardListCallback, which holds this instance, the listener and the
        // card info.
        getCardManager(activity).getAllCards(bundle, callback);
    }

    /**
     * Reports the digitization status of a card found in Samsung Pay.
     *
     * @param cardId   Card found in Samsung Pay
     * @param listener Callback
     */
    void reportDigitizationResult(String cardId, TPCSDKListener<CardDigitizationStatus> listener) {
        // No null check here. Callers must pass a non-null listener, or the onSuccess call below
        // fails.
        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, SamsungPayProvisioner.decodeChars("", 61837).intern() + cardId);
        }

        // The supplier builds a new status object each time it is invoked. It stores the Samsung
        // Pay card id as the status and tags it SAMSUNG_PAY.
        listener.onSuccess(() -> {
            CardDigitizationStatusImpl status = new CardDigitizationStatusImpl();
            status.setSpayStatus(cardId);
            status.setOemPayType(OEMPayType.SAMSUNG_PAY);
            return status;
        });
    }

    /**
     * Adds a card to Samsung Pay after reading the wallet info.
     *
     * @param cardInfo Card information
     * @param listener Callback
     */
    @Override
    public void addCard(CardInfo cardInfo, TPCSDKListener<Card> listener) {
        if (listener == null || cardInfo == null) {
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }

            if (listener != null) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
                return;
            }

            return;
        }

        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 23).intern());
        }

        // toCardBrand returns null for a scheme it cannot map. That case ends the flow with
        // TPC_INVALID_CARD_SCHEME before Samsung Pay is contacted.
        String cardTypeCode = CardInfoValidator.toCardBrand(cardInfo.getScheme());

        if (cardTypeCode == null) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
            return;
        }

        // Activity and OEM pay type are read from config and passed to the wallet-info listener
        // together with the card info.
        Activity activity = TPCManager.getInstance().getConfig().getActivity();
        OEMPayType payType = TPCManager.getInstance().getConfig().getOemPayType();
        SamsungPayWalletInfoListener walletInfoCallback = new SamsungPayWalletInfoListener(this, listener, activity, payType, cardInfo);

        // The keys to request come from CardInfoValidator. The reply goes to walletInfoCallback.
        getSamsungPay(activity).getWalletInfo(CardInfoValidator.walletInfoKeys(), walletInfoCallback);
    }

    @Override
    public void updateSamsungPay() {
        getSamsungPay(appContext).goToUpdatePage();
    }

    @Override
    public void activateSamsungPay() {
        getSamsungPay(appContext).activateSamsungPay();
    }

    /**
     * Requests the card data from the TSH proxy and adds the card to Samsung Pay
     */
    final void requestCardData(Context context, OEMPayType payType, CardInfo cardInfo, String applicationData, String pushTokenId, TPCSDKListener<Card> listener) {
        // Same contract as the other entry points: missing inputs give TPC_SERVER_MISSING_PARAM,
        // or a silent return if there is no listener.
        if (listener == null || context == null || cardInfo == null || payType == null) {
            if (listener != null) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            }

            return;
        }

        // Only a TPCSDKException thrown synchronously by the proxy call is caught here.
        // Asynchronous failures arrive through the inner listener's onError.
        try {
            // Adapts the proxy's byte[] result to the caller's Card listener. Start and error
            // events are forwarded unchanged.
            TPCSDKListener<byte[]> tpcSdkListener = new TPCSDKListener<byte[]>() {
                // Static keys used only by decodePairs below.
                private static char key0 = '\udf40';
                private static char key1 = '\u2473';
                private static char key2 = '\u065c';
                private static char key3 = '\uf66c';

                @Override
                public void onStart() {
                    if (!decodePairs("", 10).intern().equals(decodePairs("", 7).intern())) {
                        Logger.log(SamsungPayProvisioner.tag, decodePairs("", 27).intern());
                    }

                    listener.onStart();
                }

                @Override
                public void onSuccess(TPCResult<byte[]> result) {
                    if (!decodePairs("", 10).intern().equals(decodePairs("", 7).intern())) {
                        Logger.log(SamsungPayProvisioner.tag, decodePairs("", 48).intern()
                                + new String(Base64.encode(result.getResult(), Base64.DEFAULT)));
                    }

                    // The brand is derived from the scheme again here, and the raw payload bytes
                    // are passed on unchanged.
                    addCardWithData(context, cardInfo.getCardType(),
                            CardInfoValidator.toCardBrand(cardInfo.getScheme()), result.getResult(), listener);
                }

                @Override
                public void onError(TPCSDKException e) {
                    listener.onError(e);
                }

                // Decodes a string two characters at a time with this listener's keys
                private static String decodePairs(String param, int length) {
                    char[] value = (param != null) ? param.toCharArray() : null;
                    char[] result = new char[value.length];
                    for (int i = 0; i < value.length; i += 2) {
                        char[] pair = {value[i], value[i + 1]};
                        CharPairCipher.decrypt(pair, key0, key1, key2, key3);
                        result[i] = pair[0];
                        result[i + 1] = pair[1];
                    }
                    return new String(result, 0, length);
                }
            };
            ((TshProxyImpl) TPCManager.getInstance().getTSHProxy()).requestPayloadWithType
                    (payType, cardInfo, applicationData, pushTokenId, tpcSdkListener);

        } catch (TPCSDKException e) {
            // Logs the error code and message, then forwards the same exception to the caller.
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 42).intern()
                        + e.getExceptionType().getErrorCode());
                Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 45).intern()
                        + e.getExceptionType().getErrorMsg());
            }

            listener.onError(e);
        }
    }

    /**
     * Adds the card with its meta-data to Samsung Pay
     *
     * @param cardType     Card type
     * @param cardBrand    Card brand
     * @param cardMetaData Card meta-data
     */
    private void addCardWithData(Context context, String cardType, String cardBrand, byte[] cardMetaData, TPCSDKListener<Card> listener) {
        // Rejects a null context or listener, an empty type or brand, and a null or zero-length
        // payload. Without a listener nothing is reported.
        if (listener == null || context == null || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardBrand) || cardMetaData == null || cardMetaData.length == 0) {
            if (listener != null) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            }

            return;
        }

        // The outcome of CardManager.addCard reaches the caller's listener through this adapter.
        AddCardListenerAdapter callback = new AddCardListenerAdapter(this, listener);

        String encodedMetaData;

        Bundle bundle = new Bundle();
        // Compared by reference against the interned constant
        if (cardBrand == decodeString(new int[]{}, 2).intern()) {
            // For this brand the payload is read as standard Base64 and re-encoded URL-safe, with
            // no line wrap and no '=' padding. For example, "+/8=" decodes to 0xFB 0xFF and
            // re-encodes as "-_8". An equal brand string that is not the interned instance falls
            // through to the else branch.
            byte[] decodedBytes = Base64.decode(cardMetaData, Base64.DEFAULT);
            encodedMetaData = new String(Base64.encode(decodedBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 38).intern() + encodedMetaData);
            }
            bundle.putString(SamsungPayProvisioner.decodeChars("", 35381).intern(), encodedMetaData);
        } else {
            // Any other brand sends the payload bytes as UTF-8 text without re-encoding. Both
            // branches store the result under the same bundle key.
            encodedMetaData = new String(cardMetaData, StandardCharsets.UTF_8);
            if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
                Logger.log(SamsungPayProvisioner.tag, SamsungPayProvisioner.decodeChars("", 52667).intern()
                        + cardBrand + decodeString(new int[]{}, 3).intern() + encodedMetaData);
            }

            bundle.putString(SamsungPayProvisioner.decodeChars("", 35381).intern(), encodedMetaData);
        }

        com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo cardInfo =
                new AddCardInfo(cardType, cardBrand, bundle);

        // Uses the cached CardManager. The context given here matters only if none has been built
        // yet.
        getCardManager(context).addCard(cardInfo, callback);
    }

    /**
     * Get card manager
     *
     * @return CardManager
     */
    private CardManager getCardManager(Context context) {
        // Built once with the shared PartnerInfo. Later calls return the same instance whatever
        // context they pass.
        if (cardManager == null) {
            cardManager = new CardManager(context, getPartnerInfo());
        }

        return cardManager;
    }

    /**
     * Change Samsung exception to SDK exception
     *
     * @param samsungPayErrorCode  Samsung Pay error code
     * @param cardManagerErrorCode Samsung Pay detail error code
     * @return SDK Exception
     */
    TPCSDKException buildException(int samsungPayErrorCode, int cardManagerErrorCode) {
        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, decodeString(new int[]{}, 13).intern() + samsungPayErrorCode
                    + decodeString(new int[]{}, 17).intern() + cardManagerErrorCode);
        }

        TPCSDKExceptionType exceptionType;

        // Code -21 maps to a network error whatever the detail code is. Code -6 maps by detail
        // code: -301, -303 and -304 give the service-id, signature and version errors. Code -99
        // with detail -11 gives the service-type error. Every other pair, for example (-6, -302),
        // becomes TPC_SPAY_INTERNAL_ERROR.
        if ((samsungPayErrorCode == -21)) {
            exceptionType = TPCSDKExceptionType.TPC_NETWORK_ERROR;

        }  else if (samsungPayErrorCode == -6
                && cardManagerErrorCode == -301) {
            exceptionType = TPCSDKExceptionType.TPC_SPAY_INVALID_SERVICE_ID;

        } else if (samsungPayErrorCode == -6
                && cardManagerErrorCode == -303) {
            exceptionType = TPCSDKExceptionType.TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH;

        } else if (samsungPayErrorCode == -6
                && cardManagerErrorCode == -304) {
            exceptionType = TPCSDKExceptionType.TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED;

        } else if (samsungPayErrorCode == -99
                && cardManagerErrorCode == -11) {
            exceptionType = TPCSDKExceptionType.TPC_SPAY_INVALID_SERVICE_TYPE;

        } else {
            exceptionType = TPCSDKExceptionType.TPC_SPAY_INTERNAL_ERROR;
        }

        return new TPCSDKException(exceptionType);
    }

    /**
     * Get Samsung Pay
     *
     * @return SamsungPay
     */
    private SamsungPay getSamsungPay(Context context) {
        // Lazily created and cached. The first caller's context is kept for all later uses.
        if (samsungPay == null) {
            samsungPay = new SamsungPay(context, getPartnerInfo());
        }
        return samsungPay;
    }

    /**
     * Get Partner information
     * PartnerInfo takes the issuer id and the service id from the TPC config
     *
     * @return PartnerInfo
     */
    private PartnerInfo getPartnerInfo() {
        // This log runs on every call, including calls that return the cached PartnerInfo.
        if (!decodeString(new int[]{}, 10).intern().equals(decodeString(new int[]{}, 7).intern())) {
            Logger.log(SamsungPayProvisioner.tag, SamsungPayProvisioner.decodeChars("", 42221).intern()
                    + TPCManager.getInstance().getConfig().getServiceId());
        }

        // Built once from the issuer id, the APP2APP service type and the service id, so later
        // config changes are not seen.
        if (partnerInfo == null) {
            Bundle svcInfo = new Bundle();
            svcInfo.putString(decodeString(new int[]{}, 10).intern(),
                    TPCManager.getInstance().getConfig().getIssuerId());
            svcInfo.putString(decodeString(new int[]{}, 18).intern(),
                    SpaySdk.ServiceType.APP2APP.toString());

            partnerInfo = new PartnerInfo(TPCManager.getInstance().getConfig().getServiceId(), svcInfo);

        }
        return partnerInfo;
    }

    // Decodes a string from a table of packed ints
	private static String decodeString(int[] cc, int i) {
		// The output buffer is twice the input length, and each two-int step writes four
		// characters. The returned string is cut to the first i characters, so i must not exceed
		// that buffer length.
		char[] cs = new char[cc.length * 2];
		// Cloned on every call so that BlockCipher gets a copy rather than the shared keyTable.
		int[] keys = keyTable.clone();
		for (int j = 0; j < cc.length; j+=2) {
			int first = cc[j];
			int second = cc[j + 1];
			char[] result = {};
			BlockCipher.decrypt(result, keys, false);
			cs[j * 2] = result[0];
			cs[j * 2 + 1] = result[1];
			cs[j * 2 + 2] = result[2];
			cs[j * 2 + 3] = result[3];
		}
		return new String(cs, 0, i);
	}

    private static int[] keyTable;
    private static long seed;

    // Decodes a string by XOR with the position, the given factor and the seed
	private static String decodeChars(String param, int checksum) {
		char[] value = (param != null) ? param.toCharArray() : null;
		char[] result = new char[Integer.valueOf(value.length)];
		for (int i=0; i<value.length; i++) {
			// Each character is XORed with its index times checksum, then with seed, and the cast
			// keeps the low 16 bits. At index 0 the factor is 0, so the first character depends
			// only on seed. At index 1 with checksum 25261 it is XORed with 25261 as well.
			result[i] = (char) ((value[i] ^ (i*checksum)) ^ seed);
		}
		return new String(result);
	}

    /**
     * Called from the static initializer before tag is decoded. Calling it again resets the same
     * values.
     */
    static void initKeys() {
        keyTable = new int[]{};
        seed = 2847408737790200987L;
    }
}
