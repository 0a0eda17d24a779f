package util.codec2;

import android.text.TextUtils;

import com.google.android.gms.tapandpay.TapAndPay;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.CardScheme;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import util.w.b.Logger;

/**
 * The SDK's helper: the card scheme as each wallet names it, the checks of a card before it is
 * sent, and the reading of the TSH server's answers.
 */
public final class CardInfoValidator {
    private static final String TAG = CardInfoValidator.class.getName();

    private CardInfoValidator() {
    }

    /**
     * The Google Pay token service provider of a scheme, -1 when Google Pay has none for it.
     */
    public static int getTokenServiceProvider(String scheme) {
        switch (schemeCase(scheme)) {
            case 1:
                return TapAndPay.TOKEN_PROVIDER_MASTERCARD;
            case 2:
                return TapAndPay.TOKEN_PROVIDER_VISA;
            case 3:
                return TapAndPay.TOKEN_PROVIDER_AMEX;
            default:
                return -1;
        }
    }

    /**
     * The Google Pay card network of a scheme, -1 when Google Pay has none for it.
     */
    public static int getNetwork(String scheme) {
        switch (schemeCase(scheme)) {
            case 1:
                return TapAndPay.CARD_NETWORK_MASTERCARD;
            case 2:
                return TapAndPay.CARD_NETWORK_VISA;
            case 3:
                return TapAndPay.CARD_NETWORK_AMEX;
            default:
                return -1;
        }
    }

    /**
     * The Samsung Pay brand of a scheme, null for a scheme it doesn't know.
     */
    public static String toCardBrand(String scheme) {
        switch (schemeCase(scheme)) {
            case 1:
                return SpaySdk.Brand.MASTERCARD.name();
            case 2:
                return SpaySdk.Brand.VISA.name();
            case 3:
                return SpaySdk.Brand.AMERICANEXPRESS.name();
            case 4:
                return SpaySdk.Brand.PAGOBANCOMAT.name();
            default:
                return null;
        }
    }

    public static CardScheme toCardScheme(SpaySdk.Brand brand) {
        switch (brand == null ? 0 : SwitchMaps.$SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[brand.ordinal()]) {
            case 1:
                return CardScheme.VISA;
            case 2:
                return CardScheme.MASTERCARD;
            case 3:
                return CardScheme.PAGOBANCOMAT;
            case 4:
                return CardScheme.AMEX;
            default:
                return null;
        }
    }

    /**
     * The wallet values Samsung Pay is asked for. Their keys are hidden strings
     * (SamsungPayWalletInfoListener reads them), which are not decoded, so none is asked for.
     */
    public static List<String> walletInfoKeys() {
        return new ArrayList<>();
    }

    /**
     * What Google Pay needs to push a card: the cardholder's name and the last digits.
     */
    public static boolean hasRequiredFields(CardInfo cardInfo) {
        return cardInfo.getUserDetails() != null && !TextUtils.isEmpty(cardInfo.getUserDetails().getName())
                && !TextUtils.isEmpty(cardInfo.getLast4PanDigits());
    }

    /**
     * What the TSH needs to make a wallet's payload: the card's scheme and encrypted payload.
     */
    public static boolean isValidCardInfo(CardInfo cardInfo) {
        return cardInfo != null && !TextUtils.isEmpty(cardInfo.getScheme())
                && !TextUtils.isEmpty(cardInfo.getEncryptedPayload());
    }

    public static boolean isValidDeviceInfo(DeviceInfo deviceInfo) {
        return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getManufacturer())
                && !TextUtils.isEmpty(deviceInfo.getModel()) && !TextUtils.isEmpty(deviceInfo.getOsVersion());
    }

    public static String readBody(Response response) throws IOException {
        return response.body().string();
    }

    /**
     * The server could not be reached.
     */
    public static TPCSDKException networkError(IOException e, String message) {
        Logger.error(TAG, message + " " + e.getMessage());
        return new TPCSDKException(TPCSDKExceptionType.TPC_NETWORK_ERROR);
    }

    /**
     * The server refused the request: 404 when it knows no such card, another 4xx for a request it
     * rejects; any other status is a server fault.
     */
    public static TPCSDKException serverError(Response response, String message) {
        Logger.error(TAG, message + " " + response.code());
        if (response.code() == 404) {
            return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED);
        } else if (response.code() >= 400 && response.code() < 500) {
            return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST);
        }
        return new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE);
    }

    // The case of the scheme in SwitchMaps: 1 Mastercard, 2 Visa, 3 Amex, 4 Pagobancomat, 0 none.
    private static int schemeCase(String scheme) {
        for (CardScheme cardScheme : CardScheme.values()) {
            if (cardScheme.getScheme().equalsIgnoreCase(scheme)) {
                return SwitchMaps.$SwitchMap$com$galtador$tpcsdk$model$CardScheme[cardScheme.ordinal()];
            }
        }
        return 0;
    }
}
