/*
 * Drives Google Pay card provisioning through a Tap and Pay client held by one shared instance: it
 * creates wallets, starts manual and push tokenization, looks up wallet and device ids, and checks
 * the state of existing tokens. Activity-based requests store their listener and card in fields
 * and are completed later in onActivityResult, matched by request code, so only one such request
 * can be pending at a time. A finished manual tokenization fetches the card's token list through
 * the token fetcher, whose callback calls checkTokenStatuses; that walks the tokens on a
 * background handler thread and ends in reportStatus. The client and fetcher must be set before
 * these calls.
 */
package util.error;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import util.sdk.callback.BlockCipher;
import util.codec2.CardInfoValidator;
import util.w.b.Logger;

import java.util.Arrays;
import java.util.Iterator;

public class WalletManager {

    // Request codes passed to Google Pay and matched in onActivityResult
    private static final int REQUEST_CREATE_WALLET = 1;
    private static final int REQUEST_PUSH_TOKENIZE = 2;
    private static final int REQUEST_TOKENIZE = 3;

    /**
     * Filled by the static initializer before any decode call; decode only ever clones it.
     */
    private static int[] keyTable;
    private HandlerThread handlerThread;

    /**
     * Points to the TokenStatusHandler of the most recent status check; that handler posts its own
     * follow-up messages through this field.
     */
    Handler handler;
    private static String logTag;

    static {
        // Runs before any decode call can clone keyTable.
        initKeyTable();
        logTag = WalletManager.class.getName();
    }
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static  WalletManager instance = null;
    private Activity activity;
    private TshProxyImpl tokenFetcher;
    private TPCSDKDataChangedListener dataListener;
    /**
     * Raw type, so it serves the Boolean, String and digitization-status listeners. It is read by
     * onActivityResult and overwritten by each createWallet, tokenizeCard, pushTokenize or
     * fetchTokenList call.
     */
    private TPCSDKListener callback;
    /**
     * Card of the latest tokenizeCard or pushTokenize call; after a successful manual
     * tokenization, onActivityResult fetches this card's token list.
     */
    private CardInfo cardInfo;
    private TapAndPay.DataChangedListener tapDataListener;

    TapAndPayClient tapAndPayClient;

    public static WalletManager getInstance(Activity activity) {
        // Only the activity from the first call is kept; later calls return the existing instance,
        // whatever activity they pass.
        if( instance == null ) {
            instance = new WalletManager(activity);
        }
        return instance;
    }
    private WalletManager(Activity activity) {
        this.activity = activity;
    }

    public void setTapAndPayClient(TapAndPayClient tapAndPayClient) {
        this.tapAndPayClient = tapAndPayClient;
    }

    public void setTokenFetcher(TshProxyImpl fetcher) {
        this.tokenFetcher = fetcher;
    }

    public void registerDataListener(TPCSDKDataChangedListener dataListener) {
        this.dataListener = dataListener;
        // The lambda reads the dataListener field on each change event, so once
        // unregisterDataListener clears the field, events that still arrive do nothing.
        tapDataListener =  () -> {
            TPCSDKDataChangedListener listener = this.dataListener;
            if (listener != null) {
                listener.onDataChanged();
            }
        };
        // tapAndPayClient must already be set through setTapAndPayClient, or this call fails.
        tapAndPayClient.registerDataChangedListener(tapDataListener);
    }

    public void unregisterDataListener() {

        // If registerDataListener was never called there is nothing to remove, and dataListener is
        // left as it is.
        if (tapDataListener != null) {
            tapAndPayClient.removeDataChangedListener(tapDataListener);
            dataListener = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CREATE_WALLET) {
            // A cancel and result code 4 are both reported as a terminated request.
            if (resultCode == Activity.RESULT_CANCELED || resultCode == 4) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED));
            } else if (resultCode == Activity.RESULT_OK) {
                // Success carries no data beyond the value true.
                callback.onSuccess(() -> true);
            } else if (resultCode != Activity.RESULT_FIRST_USER) {
                // Any code other than cancel, 4, OK or RESULT_FIRST_USER, for example 5, becomes a
                // wrong-activity error; RESULT_FIRST_USER goes to the internal-error branch.
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY));
            } else {
                TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR);
                // The result code is logged only when the two decoded constants differ; the
                // internal error is sent either way.
                if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                        .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern())) {
                    Logger.log(logTag, decode(new int[]{1376624657, 1567848436, 1697391942, 162836214,
                            1346758559, -47056708, -1269160851, 2090077003, -1558400280, 390608372, 1799230858,
                            -2101933433, -1016668058, -1068336483, 1961973197, 739585028, 526935699, 172675283,
                            2147341818, 960232543, -1724911112, -1816739236, 1433875739, 2091555005, -777207212,
                            -939840075, 118095390, 1173877058, 602227832, -1894310627, -1390034335, 1854328696,
                            -897083315, 2020671960, -786141376, -1338406169, -2090303646, -175827407, 587143348,
                            1067677012, -777207212, -939840075, -1035821453, -1983785026, -1802764937, 72068513,
                            -963725393, -1457802652, 11488313, -324367358}, 99).intern() + resultCode);
                }
                callback.onError(exception);
            }
        } else if (requestCode == REQUEST_PUSH_TOKENIZE) {
            if (resultCode == Activity.RESULT_CANCELED || resultCode == 4) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED));
            } else if (resultCode == Activity.RESULT_OK) {
                // On OK the new token id is read from the result intent's extra under a decoded
                // key and returned as the success value, so data must be non-null here.
                String tokenId = data.getStringExtra(decode(new int[]{-1968598966, -134459546, -1337835923,
                        882740233, 1727783347, -1363393230, 1432871084, -1842446956, -1803148264, -1698280650,
                        964736173, -1088324013}, 21).intern());
                callback.onSuccess(() -> tokenId);
            } else if (resultCode != Activity.RESULT_FIRST_USER) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY));
            } else {
                TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR);
                if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                        .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern())) {
                    Logger.log(logTag, decode(new int[]{1376624657, 1567848436, 1697391942, 162836214,
                            1346758559, -47056708, -69264649, 1208390138, -1422269611, -785292132, 1583560252,
                            908362197, -1485060763, 813165487, -1016668058, -1068336483, 1961973197, 739585028,
                            -667010101, -894731246, 912762840, -227029493, 526935699, 172675283, 1785230785,
                            1686520567, 542101411, -1235396095, -2009816328, -1808806397, -1016668058, -1068336483,
                            -314145461, -389273053, -953852313, -1632528246, -1000067163, 47611306, 1966425672,
                            -1460170, -676033896, -1627071213}, 82).intern() + resultCode);
                }
                callback.onError(exception);
            }
        } else if (requestCode == REQUEST_TOKENIZE) {
            // Success here does not return at once: the token list for the card stored by
            // tokenizeCard is fetched, so the listener finally receives a digitization status.
            if (resultCode == Activity.RESULT_OK) {
                fetchTokenList(cardInfo, callback);
            } else if (resultCode != Activity.RESULT_FIRST_USER) {
                // Cancel and code 4 are not handled separately for this request, so they reach
                // this wrong-activity error.
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY));
            } else {
                if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                        .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern())) {
                    Logger.log(logTag, decode(new int[]{1376624657, 1567848436, 1697391942, 162836214,
                            1346758559, -47056708, -1143993834, 1543456517, 146171259, 538948036, -1083605514,
                            -1987921089, 1491612834, -211521499, 1819520954, 1403762178, -2009816328, -1808806397,
                            -1016668058, -1068336483, -314145461, -389273053, -953852313, -1632528246, -1000067163,
                            47611306, 1966425672, -1460170, -1777030471, -649032628}, 59).intern() + resultCode);
                }
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR));
            }
        }
    }

    public void fetchActiveWalletId(TPCSDKListener<String> callback) {

        // The listener passed in receives either the wallet id string or one error.
        tapAndPayClient.getActiveWalletId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onSuccess(() -> task.getResult());
            } else {
                ApiException apiException = ((ApiException)(task.getException()));
                // A null exception gives status 0, which falls to the default branch and reports
                // an init failure.
                int statusCode = apiException != null ? apiException.getStatusCode() : 0;
                switch (statusCode) {
                    case 15002: // no active wallet
                        callback.onError(
                                new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
                        break;
                    case 15009: // Tap and Pay unavailable
                        callback.onError(
                                new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
                        break;
                    default:
                        // Logged only when the two decoded constants differ, as in
                        // onActivityResult.
                        if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                                .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern())) {
                            Logger.log(logTag, decode(new int[]{507846185, 1532416308, -1706055023,
                                    -390000137, 1208620543, -237857940, -1069088206, 88249890, -1576683413, 715643153,
                                    -1760074299, -110435282, 1793800248, 2059165083, -838771214, -1612261408,
                                    -1548712305, -1558013105, -2047029846, -1893969867, -511627112, 493145467,
                                    2110503227, 880510455, -339007865, -691554616}, 49).intern() + statusCode);
                        }
                        callback.onError(
                                new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
                }
            }

        });
    }

    public void fetchDeviceId(TPCSDKListener<String> callback) {

        tapAndPayClient.getStableHardwareId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String deviceId = task.getResult();
                // Captured in a local so the result lambda returns the id read when the task
                // finished.
                callback.onSuccess(() -> deviceId);
            } else {
                ApiException apiException = ((ApiException)(task.getException()));
                // Every failure is reported as an internal error; the status code, 0 for a null
                // exception, is only logged.
                int statusCode = apiException != null ? apiException.getStatusCode() : 0;
                if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                        .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern())) {
                    Logger.log(logTag, decode(new int[]{507846185, 1532416308, -1706055023,
                            -390000137, 1208620543, -237857940, 310107503, 414838119, -1253226718, 1825829660,
                            -792579492, 2127456676, -667380866, -842699592, 1722184961, 1511047545, -2090303646,
                            -175827407, -1910455377, 1986613996, -1000067163, 47611306, -676033896, -1627071213}, 46)
                            .intern() + statusCode);
                }
                callback.onError(
                        new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR));
            }

        });

    }

    public void createWallet(TPCSDKListener<Boolean> callback) {
        this.callback = callback;
        // The result arrives through onActivityResult with REQUEST_CREATE_WALLET, so the hosting
        // activity must forward its results there.
        tapAndPayClient.createWallet(activity, REQUEST_CREATE_WALLET);
    }

    public void tokenizeCard(CardInfo cardInfo, String opc, TPCSDKListener<CardDigitizationStatus> callback) {

        // Rejects a null card, an empty name or scheme, or an empty opc before any field changes;
        // getUserDetails must be non-null for this check to run.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getUserDetails().getName()) || TextUtils.isEmpty(cardInfo.getScheme()) || TextUtils.isEmpty(opc)) {
            throw new IllegalArgumentException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
        }
        // Stored for onActivityResult, which fetches this card's token list after success.
        this.cardInfo = cardInfo;
        this.callback = callback;
        // CardInfoValidator maps the scheme to both the token service provider and the network
        // codes sent to Google Pay.
        tapAndPayClient.tokenize(activity, opc,
                CardInfoValidator.getTokenServiceProvider(cardInfo.getScheme()),
                cardInfo.getUserDetails().getName(), CardInfoValidator.getNetwork(cardInfo.getScheme()),
                REQUEST_TOKENIZE);
    }

    public void pushTokenize(CardInfo cardInfo, byte[] opc, TPCSDKListener<String> callback) {

        this.cardInfo = cardInfo;
        this.callback = callback;
        // No input is validated here; a null user-details object leaves the display name null and
        // the address unset.
        PushTokenizeRequest.Builder build = new PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(opc)
                .setNetwork(CardInfoValidator.getNetwork(cardInfo.getScheme()))
                .setTokenServiceProvider(CardInfoValidator.getTokenServiceProvider(cardInfo.getScheme()))
                .setDisplayName(cardInfo.getUserDetails() != null ? cardInfo.getUserDetails().getName() : null)
                .setLastDigits(cardInfo.getLast4PanDigits());

        if (cardInfo.getUserDetails() != null) {
            build.setUserAddress(UserAddress.newBuilder()
                    .setAddress1(cardInfo.getUserDetails().getAddress1())
                    .setAddress2(cardInfo.getUserDetails().getAddress2())
                    .setCountryCode(cardInfo.getUserDetails().getCountryCode())
                    .setLocality(cardInfo.getUserDetails().getLocality())
                    .setAdministrativeArea(cardInfo.getUserDetails().getAdministrativeArea())
                    .setName(cardInfo.getUserDetails().getName())
                    .setPhoneNumber(cardInfo.getUserDetails().getPhoneNumber())
                    .setPostalCode(cardInfo.getUserDetails().getPostalCode())
                    .build());
        }

        // Completed in onActivityResult with REQUEST_PUSH_TOKENIZE, which returns the new token
        // id.
        tapAndPayClient.pushTokenize(activity, build.build(), REQUEST_PUSH_TOKENIZE);
    }


    public void checkTokenStatuses(CardInfo cardInfo, Token[] tokens, TPCSDKListener<CardDigitizationStatus> callback) {

        // A provider of -1 marks an unrecognised scheme; the call ends with an error and no thread
        // is started.
        if (CardInfoValidator.getTokenServiceProvider(cardInfo.getScheme()) == -1) {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
            return;
        }

        // Example: with tokens A and B, message 5 posts A; if A's lookup fails with a code other
        // than 15002 or 15009, the next 5 posts B; if B succeeds, B's id and state are reported,
        // otherwise status 116 with an empty id.
        if ( tokens != null && tokens.length > 0) {
            Iterator<Token> tokenIterator = Arrays.asList(tokens).iterator();

            // Iterate to retrieve token state
            handlerThread = new HandlerThread(WalletManager.class.getName());
            handlerThread.start();
            Looper looper = handlerThread.getLooper();

            this.handler = new TokenStatusHandler(this, looper, tokenIterator, callback, cardInfo);
            this.handler.sendEmptyMessage(5);
        } else {
            // For a null or empty list the code may only log, then report the same status 116 with
            // an empty id as an exhausted iterator.
            if (!decode(new int[]{-374674758, -1742973878, -167264520, -1514738143, -2115360648, 761165865}, 10).intern()
                    .equals(decode(new int[]{-374674758, -1742973878, -204692823, -1653186723}, 7).intern()))
                Logger.logResult(logTag, decode(new int[]{-1721804244, 1396708125, -1927608415,
                        -1351845298, -1880842898, -749690855, 1261319077, -2132596882, 1108827891, -1538019561,
                        1077968392, 822476432, 1492263085, 1530580679, 287008371, 549594420, -872665552, 1254086467,
                        -604632476, -1770815196, -2001685657, -329195134}, 44).intern());
            reportStatus("",
                    116, callback);
        }
    }

    /**
     * Quits the looper of the last started thread, or does nothing if no status check has started
     * one.
     */
    final void releaseHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    void reportStatus(String tokenId, int tokenStatus, TPCSDKListener<CardDigitizationStatus> callback) {
        // Quitting before reporting drops any pending handler messages once a result is known, so
        // the walk cannot report twice.
        releaseHandlerThread();
        // The result is given as a lambda, so a new status object is built each time its value is
        // read.
        callback.onSuccess(() -> {
            DigitizationStatusImpl digitizationStatus = new DigitizationStatusImpl();
            digitizationStatus.setOemPayType(OEMPayType.GOOGLE_PAY);
            digitizationStatus.setGpayStatus(tokenStatus);
            digitizationStatus.setSpayStatus(tokenId);
            boolean hpayStatus;
            if (tokenStatus != 3) {
                hpayStatus = true;
            } else if (tokenStatus == 2) {
                hpayStatus = false;
            } else {
                hpayStatus = true;
            }
            digitizationStatus.setHpayStatus(hpayStatus);
            return digitizationStatus;
        });
    }

    /**
     * Stores the card and listener again, then asks the token fetcher for the card's tokens;
     * TokenListCallback passes a successful list to checkTokenStatuses.
     */
    private void fetchTokenList(CardInfo cardInfo, TPCSDKListener<CardDigitizationStatus> callback) {

        this.callback = callback;
        this.cardInfo = cardInfo;
        TokenListCallback listCallback = new TokenListCallback(this, callback, cardInfo);
        tokenFetcher.getTokenList(cardInfo, listCallback);
    }

    // Each pair of ints holds four chars, decrypted in place with a copy of the key table
    private static String decode(int[] encoded, int length) {

        // Two ints yield four chars, so encoded needs an even length and length can be at most
        // twice its size; six ints give twelve chars, and a length of 10 keeps the first ten.
        char[] chars = new char[(encoded.length * 2)];
        int index = 0;
        // Cloned for each call so the cipher works on its own copy and keyTable stays as
        // initialised.
        int[] key = keyTable.clone();
        while (index < encoded.length) {
            int first = encoded[index];
            int second = encoded[index + 1];
            // Each int is split into its high then its low 16 bits.
            char[] block = {(char) (first >> 16), (char) first, (char) (second >> 16), (char) second};
            BlockCipher.process(block, key, false);
            int offset = index << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
            index += 2;

        }
        return new String(chars, 0, length);
    }

    /**
     * Called once from the static initializer, before any decode call.
     */
    static void initKeyTable() {
        // Key table placeholder
        keyTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
}
