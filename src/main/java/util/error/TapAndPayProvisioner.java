/*
 * Implements push provisioning of cards into Google Pay, using a TapAndPay client and a
 * TshProxyImpl that requests tokens and payloads from the backend. initialize must run first: it
 * builds the digitizer and the WalletManager once and wires them together, and every other call
 * uses those fields. isCardDigitized, addCard and activateCardWithIdv each check their inputs,
 * start an asynchronous request and hand the answer to a chain of listeners that ends at the
 * caller's listener. Bad input becomes TPC_SERVER_MISSING_PARAM, sent through the listener where
 * one exists or, in activateCardWithIdv, thrown as an IllegalArgumentException.
 */
package util.error;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.android.gms.tapandpay.TapAndPay;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import util.tpc.backend.TokenBackend;
import util.wallet.cipher.CharCipher;
import util.w.b.Logger;

public class TapAndPayProvisioner extends PushProvisioning<String> {
    /**
     * Class name used as the tag for log lines from this class and from MessageFormattingListener;
     * set in the static initializer.
     */
    static String logTag;
    /**
     * Backend token client. It is created in initialize and used by isCardDigitized and
     * provisionCard, so those calls need initialize to have run first.
     */
    private TshProxyImpl digitizer;
    /**
     * Wallet facade, also created in initialize. The listener classes reach it through their
     * provisioner field to call pushTokenize, checkTokenStatuses and createWallet.
     */
    WalletManager tapAndPay;
    private Activity activity;
    /**
     * Key table for decodeString. Each call works on a clone, so the transform never alters the
     * shared table between calls.
     */
    private static int[] lookupKeys;
    /**
     * Static counters shared by every instance and thread. Each method steps them and stores the
     * result mod 128, which in Java keeps the sign of a negative sum.
     */
    static int opIndex;
    static int sequence;

    static {
        sequence = 1;
        // Runs before logTag is set and before any method can call decodeString, so the key table
        // exists whenever decoding happens.
        initLookupKeys();
        logTag = TapAndPayProvisioner.class.getName();
        int op = opIndex;
        int i = op & 0x3b;
        int i1 = (op | 0x3b) & ~i;
        int i2 = i << 1;
        int i3 = (i1 & i2) + (i1 | i2);
        // (i1 & i2) + (i1 | i2) equals i1 + i2, which here is opIndex + 0x3b, so with opIndex 0
        // sequence becomes 59.
        sequence = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Only stores the activity; nothing is built until initialize.
     */
    public TapAndPayProvisioner(Activity activity) {
        this.activity = activity;
    }

    // Sets up the Google Pay client and looks up the active wallet.
    public void initialize(TPCSDKListener<Boolean> initializeListener) {
        int parity = 2 % 2;
        int seq = sequence;
        int i1 = seq + 97;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        // A null listener and a null activity both fall through to the missing-parameter path
        // below.
        if (initializeListener != null) {
            int i3 = ((seq | 0x6c) << 1) - (seq ^ 0x6c) - 1;
            opIndex = i3 % 128;
            int i4 = i3 % 2;
            if (activity != null) {
                int[] encoded = {};
                int i5 = -~-AndroidCharacter.getMirror('0');
                String probe = decodeString(encoded, -2 - ~(((i5 | 0x3a) << 1) - (i5 ^ 0x3a))).intern();
                int[] encoded1 = {};
                int i6 = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                // Logs only when the two decoded strings differ; the setup below runs either way.
                if (!probe.equals(decodeString(encoded1, ((i6 | 7) << 1) - (i6 ^ 7)).intern())) {
                    int op = opIndex;
                    int i7 = op & 7;
                    int i8 = i7 + (op ^ 7 | i7);
                    sequence = i8 % 128;
                    int i9 = i8 % 2;
                    Logger.log(logTag,
                            decodeString(new int[]{}, 26 - ~-~-ExpandableListView.getPackedPositionGroup(0L)).intern());
                    int seq2 = sequence;
                    int i10 = seq2 & 0x17;
                    int i11 = -(-(seq2 ^ 0x17 | i10));
                    int i12 = (i10 & i11) + (i11 | i10);
                    opIndex = i12 % 128;
                    if (i12 % 2 != 0) {
                        int i13 = 3 / 5;
                    }
                }
                // Built once per instance from the backend URL in the TPCManager config, so a
                // second initialize keeps the existing digitizer and its URL.
                if (digitizer == null) {
                    digitizer = new TshProxyImpl(TokenBackend.create(TPCManager.getInstance().getConfig().getUrl()));
                    int seq2 = sequence;
                    int i7 = seq2 ^ 0x63;
                    int i8 = -(-((seq2 & 0x63) << 1));
                    int i9 = (i7 & i8) + (i8 | i7);
                    opIndex = i9 % 128;
                    int i10 = i9 % 2;
                }
                // WalletManager.getInstance(activity) is asked only when no manager is held yet,
                // so later calls keep the first one.
                if (tapAndPay == null) {
                    int op = opIndex;
                    int i7 = op & 0x2d;
                    int i8 = i7 + (op ^ 0x2d | i7);
                    sequence = i8 % 128;
                    if (i8 % 2 == 0) {
                        tapAndPay = WalletManager.getInstance(activity);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    tapAndPay = WalletManager.getInstance(activity);
                }
                // The client and token fetcher are set on every call, even when the manager was
                // reused, so a repeat initialize rebinds it to this activity's TapAndPay client.
                this.tapAndPay.setTapAndPayClient(TapAndPay.getClient(activity));
                this.tapAndPay.setTokenFetcher(this.digitizer);
                // The listener is not answered here. WalletResultListener reports success, starts
                // wallet creation or reports the error once the lookup ends.
                this.tapAndPay.fetchActiveWalletId(new WalletResultListener(this, initializeListener));
                int seq2 = sequence;
                int i7 = ((seq2 | 0x1f) << 1) - (seq2 ^ 0x1f);
                opIndex = i7 % 128;
                int i8 = i7 % 2;
                return;
            }
        }
        int[] encoded = {};
        int i3 = -TextUtils.lastIndexOf("", '0', 0, 0);
        String probe = decodeString(encoded, (i3 & 9) + (i3 | 9)).intern();
        int[] encoded1 = {};
        int i4 = -~TextUtils.getOffsetAfter("", 0);
        int i5 = ((i4 | 7) << 1) - (i4 ^ 7);
        if (!probe.equals(decodeString(encoded1, ~i5 + (i5 << 1)).intern())) {
            int op = opIndex;
            int i6 = (op & 0xa) + (op | 0xa);
            int i7 = ~i6 + (i6 << 1);
            sequence = i7 % 128;
            int i8 = i7 % 2;
            // The log uses the invalid-callback message even when the listener was present and
            // only the activity was null.
            Logger.logError(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            int op1 = opIndex;
            int i9 = op1 ^ 0x2f;
            int i10 = (op1 & 0x2f | i9) << 1;
            int i11 = -i9;
            int i12 = (i10 ^ i11) + ((i10 & i11) << 1);
            sequence = i12 % 128;
            int i13 = i12 % 2;
        }
        // A null listener gets no callback at all; the only trace is the log line above, when it
        // is written.
        if (initializeListener != null) {
            initializeListener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            int seq2 = sequence;
            int i6 = (seq2 ^ 0x7a) + ((seq2 & 0x7a) << 1) - 1;
            opIndex = i6 % 128;
            int i7 = i6 % 2;
        }
        int seq2 = sequence;
        int i6 = ((seq2 ^ 0x4f | seq2 & 0x4f) << 1) - ~-(~seq2 & 0x4f | seq2 & ~0x4f) - 1;
        opIndex = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Tells whether a card is already in the wallet. It first fetches the card's tokens from the
     * server and then asks the wallet for their status; TokenListListener turns a card unknown to
     * the server into a not-digitized status.
     */
    @Override
    public void isCardDigitized(CardInfo card, TPCSDKListener<CardDigitizationStatus> cardDigitizationStatusListener) {
        int parity = 2 % 2;
        int op = opIndex;
        int i1 = ((op | 0x47) << 1) - (op ^ 0x47);
        sequence = i1 % 128;
        if (i1 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Both arguments are needed; with either one null, no request is sent.
        if (cardDigitizationStatusListener != null && card != null) {
            int[] encoded = {};
            int i2 = -~-(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
            String probe = decodeString(encoded, (i2 ^ 0xa) + ((i2 & 0xa) << 1) - 1).intern();
            int[] encoded1 = {};
            int i3 = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
            int i4 = i3 ^ 7;
            int i5 = -(-((i3 & 7) << 1));
            if (!probe.equals(decodeString(encoded1, (i4 ^ i5) + ((i5 & i4) << 1)).intern())) {
                int i6 = sequence + 53;
                opIndex = i6 % 128;
                String tag;
                String message;
                if (i6 % 2 != 0) {
                    tag = logTag;
                    int[] encoded2 = {};
                    float maxVolume = AudioTrack.getMaxVolume();
                    message = decodeString(encoded2, 38 >> (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1));
                } else {
                    tag = logTag;
                    int[] encoded2 = {};
                    float maxVolume = AudioTrack.getMaxVolume();
                    int i7 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    message = decodeString(encoded2, (i7 ^ 0x31) + ((i7 & 0x31) << 1));
                }
                Logger.log(tag, message.intern());
            }
            // Chain: requestTokenList answers TokenListListener, which calls checkTokenStatuses,
            // and that answer returns through MessageFormattingListener to the caller's listener.
            TokenListListener tokenListListener = new TokenListListener(this, cardDigitizationStatusListener, card);
            this.digitizer.requestTokenList(card, true, tokenListListener);
            int seq = sequence;
            int i6 = (seq ^ 0x49 | seq & 0x49) << 1;
            int i7 = -(~seq & 0x49 | seq & ~0x49);
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            opIndex = i8 % 128;
            if (i8 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        int[] encoded = {};
        int i2 = -(ViewConfiguration.getTapTimeout() >> 16);
        int i3 = i2 | 0xa;
        int i4 = i3 << 1;
        int i5 = -(~(i2 & 0xa) & i3);
        String probe = decodeString(encoded, (i4 ^ i5) + ((i5 & i4) << 1)).intern();
        int[] encoded1 = {};
        int i6 = -(ViewConfiguration.getTapTimeout() >> 16);
        int i7 = i6 & 7;
        if (!probe.equals(decodeString(encoded1, ((i6 | 7) & ~i7) - ~-(-(i7 << 1)) - 1).intern())) {
            int seq = sequence;
            int i8 = seq & 0x6d;
            int i9 = ((seq ^ 0x6d | i8) << 1) - ((seq | 0x6d) & ~i8);
            opIndex = i9 % 128;
            if (i9 % 2 != 0) {
                Logger.logError(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int i10 = 60 / 0;
            } else {
                Logger.logError(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }
            int seq2 = sequence;
            int i10 = seq2 & 0x1b;
            int i11 = i10 + (seq2 ^ 0x1b | i10);
            opIndex = i11 % 128;
            int i12 = i11 % 2;
        }
        // Reached with a null card or a null listener. The failure is reported only when the
        // listener exists.
        if (cardDigitizationStatusListener != null) {
            cardDigitizationStatusListener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            int seq = sequence;
            int i8 = (seq | 0x41) << 1;
            int i9 = -(~seq & 0x41 | seq & ~0x41);
            int i10 = (i8 & i9) + (i9 | i8);
            opIndex = i10 % 128;
            int i11 = i10 % 2;
        }
        int i8 = sequence + 111;
        opIndex = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Registers a card in three asynchronous steps: fetch the active wallet id, fetch the stable
     * hardware id, then request a payload in provisionCard and push-tokenize it. The caller's
     * listener may get onStart from several steps, then one final result or error.
     */
    @Override
    public void addCard(CardInfo card, TPCSDKListener<String> cardRegistrationListener) {
        int parity = 2 % 2;
        int seq = sequence;
        int i1 = (seq & 0x6b) + (seq | 0x6b);
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        // The flow needs both a listener and a card; otherwise it falls to the missing-parameter
        // path at the end.
        if (cardRegistrationListener != null) {
            int i3 = seq & 7;
            int i4 = (seq | 7) & ~i3;
            int i5 = i3 << 1;
            int i6 = (i4 & i5) + (i4 | i5);
            opIndex = i6 % 128;
            if (i6 % 2 != 0) {
                throw null;
            }
            if (card != null) {
                int[] encoded = {};
                int i7 = -(-ExpandableListView.getPackedPositionType(0L));
                int i8 = i7 & 0xa;
                int i9 = -(-(i7 ^ 0xa | i8));
                String probe = decodeString(encoded, ((i8 | i9) << 1) - (i9 ^ i8)).intern();
                int[] encoded1 = {};
                float length = PointF.length(0.0F, 0.0F);
                int i10 = 7 - ~-(-(length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                if (!probe.equals(decodeString(encoded1, ~i10 + (i10 << 1)).intern())) {
                    int op1 = opIndex;
                    int i11 = op1 & ~0x1d | ~op1 & 0x1d;
                    int i12 = (op1 & 0x1d) << 1;
                    int i13 = (i11 & i12) + (i12 | i11);
                    sequence = i13 % 128;
                    String tag;
                    String message;
                    if (i13 % 2 == 0) {
                        tag = logTag;
                        message = decodeString(new int[]{}, 46 >> TextUtils.getCapsMode("", 0, 1));
                    } else {
                        tag = logTag;
                        int[] encoded2 = {};
                        int i14 = -(-TextUtils.getCapsMode("", 0, 0));
                        int i15 = ~i14 & 0x1e | i14 & ~0x1e;
                        int i16 = (i14 & 0x1e) << 1;
                        message = decodeString(encoded2, (i15 & i16) + (i16 | i15));
                    }
                    Logger.log(tag, message.intern());
                }
                // Filled in once the active wallet id is known.
                String[] walletIdHolder = {null};
                // Second step. It is called with the stable hardware id from fetchDeviceId and
                // passes the card, the stored wallet id and that id to provisionCard; start and
                // error go straight to the caller.
                TPCSDKListener hardwareIdListener = new TPCSDKListener() {
                    private static int flowState;
                    private static int flowCounter = 1;

                    @Override
                    public void onStart() {
                        int parity = 2 % 2;
                        int state = flowState;
                        int i18 = state & 0x43;
                        int i19 = ((state | 0x43) & ~i18) - ~(i18 << 1) - 1;
                        flowCounter = i19 % 128;
                        int i20 = i19 % 2;
                        cardRegistrationListener.onStart();
                        if (i20 == 0) {
                            throw null;
                        }
                    }

                    @Override
                    public void onSuccess(TPCResult result) {
                        int parity = 2 % 2;
                        int i18 = flowCounter + 14;
                        int i19 = ~i18 + (i18 << 1);
                        flowState = i19 % 128;
                        int i20 = i19 % 2;
                        CardInfo info;
                        String walletId;
                        if (i20 != 0) {
                            info = card;
                            walletId = walletIdHolder[1];
                        } else {
                            info = card;
                            walletId = walletIdHolder[0];
                        }
                        // The result here carries the hardware id as a String. The wallet id was
                        // written into the holder before fetchDeviceId was started.
                        provisionCard(info, walletId, (String) result.getResult(), cardRegistrationListener);
                        int counter = flowCounter;
                        int i21 = counter & 0x59;
                        int i22 = counter ^ 0x59 | i21;
                        int i23 = ((i21 | i22) << 1) - (i22 ^ i21);
                        flowState = i23 % 128;
                        int i24 = i23 % 2;
                    }

                    @Override
                    public void onError(TPCSDKException exception) {
                        int parity = 2 % 2;
                        int counter = flowCounter;
                        int i18 = (counter & 9) + (counter | 9);
                        flowState = i18 % 128;
                        int i19 = i18 % 2;
                        cardRegistrationListener.onError(exception);
                        int state = flowState;
                        int i20 = state ^ 9;
                        int i21 = -(-((state & 9) << 1));
                        int i22 = (i20 & i21) + (i21 | i20);
                        flowCounter = i22 % 128;
                        int i23 = i22 % 2;
                    }
                };
                // First step. It receives the active wallet id, keeps it in the holder and only
                // then starts the device id lookup, so both ids reach provisionCard in order.
                TPCSDKListener walletIdListener = new TPCSDKListener() {
                    private static int flowState;
                    private static int flowCounter = 1;

                    @Override
                    public void onStart() {
                        int parity = 2 % 2;
                        int counter = flowCounter;
                        int i18 = (counter ^ 7 | counter & 7) << 1;
                        int i19 = -(~counter & 7 | counter & ~7);
                        int i20 = (i18 ^ i19) + ((i19 & i18) << 1);
                        flowState = i20 % 128;
                        int i21 = i20 % 2;
                        cardRegistrationListener.onStart();
                        if (i21 != 0) {
                            int i22 = 1 / 0;
                        }
                    }

                    @Override
                    public void onSuccess(TPCResult result) {
                        int parity = 2 % 2;
                        int counter = flowCounter;
                        int i18 = counter & 0x5b;
                        int i19 = counter ^ 0x5b | i18;
                        int i20 = (i18 ^ i19) + ((i19 & i18) << 1);
                        flowState = i20 % 128;
                        int i21 = i20 % 2;
                        // Must come before fetchDeviceId, because the hardware id callback reads
                        // this slot.
                        walletIdHolder[0] = (String) result.getResult();
                        tapAndPay.fetchDeviceId(hardwareIdListener);
                        int counter1 = flowCounter;
                        int i22 = counter1 & 0x15;
                        int i23 = i22 + (counter1 ^ 0x15 | i22);
                        flowState = i23 % 128;
                        int i24 = i23 % 2;
                    }

                    @Override
                    public void onError(TPCSDKException exception) {
                        int parity = 2 % 2;
                        int counter = flowCounter;
                        int i18 = ((counter | 0x7b) << 1) - (counter ^ 0x7b);
                        flowState = i18 % 128;
                        int i19 = i18 % 2;
                        // A failed wallet lookup ends the flow here. No device id is requested
                        // and, unlike initialize, no wallet is created.
                        cardRegistrationListener.onError(exception);
                        int counter1 = flowCounter;
                        int i20 = ((counter1 | 0x63) << 1) - (counter1 ^ 0x63);
                        flowState = i20 % 128;
                        if (i20 % 2 != 0) {
                            throw null;
                        }
                    }
                };
                // Both anonymous listeners capture the card, the holder and
                // cardRegistrationListener, so each addCard call runs its own chain even when
                // calls overlap.
                this.tapAndPay.fetchActiveWalletId(walletIdListener);
                int op1 = opIndex;
                int i11 = op1 & 0x31;
                int i12 = ((op1 ^ 0x31 | i11) << 1) - ((op1 | 0x31) & ~i11);
                sequence = i12 % 128;
                if (i12 % 2 == 0) {
                    throw null;
                }
                return;
            }
        }
        int[] encoded = {};
        int i3 = -(-(ViewConfiguration.getWindowTouchSlop() >> 8));
        String probe = decodeString(encoded, ((i3 | 0xa) << 1) - (i3 ^ 0xa)).intern();
        int[] encoded1 = {};
        int i4 = -(ViewConfiguration.getTouchSlop() >> 8);
        int i5 = i4 ^ 7;
        int i6 = (i4 & 7) << 1;
        if (!probe.equals(decodeString(encoded1, (i5 & i6) + (i6 | i5)).intern())) {
            int op1 = opIndex;
            int i7 = op1 & 0x77;
            int i8 = (op1 ^ 0x77 | i7) << 1;
            int i9 = -((op1 | 0x77) & ~i7);
            int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
            sequence = i10 % 128;
            if (i10 % 2 == 0) {
                Logger.logError(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                ((Object) null).hashCode();
                throw null;
            }
            Logger.logError(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            int op2 = opIndex;
            int i11 = op2 ^ 1;
            int i12 = (op2 & 1) << 1;
            int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
            sequence = i13 % 128;
            int i14 = i13 % 2;
        }
        // With a null listener, nothing is reported beyond the possible log line.
        if (cardRegistrationListener != null) {
            cardRegistrationListener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            int i7 = sequence + 9;
            opIndex = i7 % 128;
            int i8 = i7 % 2;
        }
        int op1 = opIndex;
        int i7 = (op1 & ~0x33 | ~op1 & 0x33) - ~-(-((op1 & 0x33) << 1)) - 1;
        sequence = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Completes identity verification. With a valid card and otp it asks the wallet to tokenize
     * the card, and the resulting CardDigitizationStatus goes to the caller's listener.
     */
    @Override
    public void activateCardWithIdv(CardInfo card, String otp, TPCSDKListener<CardDigitizationStatus> cardDigitizationStatusListener) {
        int parity = 2 % 2;
        int op = opIndex;
        int i1 = op & ~0x1d | ~op & 0x1d;
        int i2 = (op & 0x1d) << 1;
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        sequence = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        validation:
        {
            // Validation needs a non-null card with a non-empty user name and scheme, then a
            // non-empty otp. Any miss breaks out to the code after this block.
            if (card != null && !TextUtils.isEmpty(card.getUserDetails().getName())) {
                int seq = sequence;
                int i4 = seq & 0x65;
                int i5 = ((seq | 0x65) & ~i4) + (i4 << 1);
                opIndex = i5 % 128;
                if (i5 % 2 != 0) {
                    boolean empty = TextUtils.isEmpty(card.getScheme());
                    int i6 = 71 / 0;
                    if (empty) {
                        break validation;
                    }
                } else if (TextUtils.isEmpty(card.getScheme())) {
                    break validation;
                }
                int i6 = sequence + 71;
                opIndex = i6 % 128;
                int i7 = i6 % 2;
                if (!TextUtils.isEmpty(otp)) {
                    // tokenizeCard gets the otp and an inner listener that forwards start, error
                    // and a CardDigitizationStatus result to the caller.
                    this.tapAndPay.tokenizeCard(card, otp, new TPCSDKListener() {
                        private static int flowState;
                        private static int flowIndex = 1;

                        @Override
                        public void onStart() {
                            int parity = 2 % 2;
                            int index = flowIndex;
                            int i16 = index & 0x6d;
                            int i17 = (index | 0x6d) & ~i16;
                            int i18 = i16 << 1;
                            int i19 = (i17 & i18) + (i17 | i18);
                            flowState = i19 % 128;
                            int i20 = i19 % 2;
                            cardDigitizationStatusListener.onStart();
                            int index1 = flowIndex;
                            int i21 = index1 & 0x31;
                            int i22 = index1 ^ 0x31 | i21;
                            int i23 = (i21 ^ i22) + ((i22 & i21) << 1);
                            flowState = i23 % 128;
                            if (i23 % 2 != 0) {
                                int i24 = 45 / 0;
                            }
                        }

                        @Override
                        public void onSuccess(TPCResult result) {
                            int parity = 2 % 2;
                            int index = flowIndex;
                            int i16 = (index & 0x49) + (index | 0x49);
                            flowState = i16 % 128;
                            int i17 = i16 % 2;
                            // Start and error are forwarded as they arrive; success is rewrapped
                            // so that the caller sees a CardDigitizationStatus.
                            TPCSDKListener listener = cardDigitizationStatusListener;
                            if (i17 != 0) {
                                listener.onSuccess(() -> {
                                    int parity1 = 2 % 2;
                                    int state = flowState;
                                    int i20 = state & 0x3d;
                                    int i21 = state | 0x3d;
                                    int i22 = (i20 & i21) + (i21 | i20);
                                    flowIndex = i22 % 128;
                                    int i23 = i22 % 2;
                                    CardDigitizationStatus status = (CardDigitizationStatus) result.getResult();
                                    int index1 = flowIndex;
                                    int i24 = index1 & 0x53;
                                    int i25 = index1 ^ 0x53 | i24;
                                    int i26 = (i24 ^ i25) + ((i25 & i24) << 1);
                                    flowState = i26 % 128;
                                    int i27 = i26 % 2;
                                    return status;
                                });
                                int i18 = 33 / 0;
                                return;
                            }
                            // The result is built on read: the payload is cast to
                            // CardDigitizationStatus only when the caller asks for the value.
                            listener.onSuccess(() -> {
                                int parity1 = 2 % 2;
                                int state = flowState;
                                int i20 = state & 0x3d;
                                int i21 = state | 0x3d;
                                int i22 = (i20 & i21) + (i21 | i20);
                                flowIndex = i22 % 128;
                                int i23 = i22 % 2;
                                CardDigitizationStatus status = (CardDigitizationStatus) result.getResult();
                                int index1 = flowIndex;
                                int i24 = index1 & 0x53;
                                int i25 = index1 ^ 0x53 | i24;
                                int i26 = (i24 ^ i25) + ((i25 & i24) << 1);
                                flowState = i26 % 128;
                                int i27 = i26 % 2;
                                return status;
                            });
                        }

                        @Override
                        public void onError(TPCSDKException exception) {
                            int parity = 2 % 2;
                            int i16 = flowState + 27;
                            flowIndex = i16 % 128;
                            int i17 = i16 % 2;
                            cardDigitizationStatusListener.onError(exception);
                            int index = flowIndex;
                            int i18 = index & 0xd;
                            int i19 = index | 0xd;
                            int i20 = (i18 & i19) + (i19 | i18);
                            flowState = i20 % 128;
                            if (i20 % 2 != 0) {
                                int i21 = 19 / 0;
                            }
                        }
                    });
                    int seq2 = sequence;
                    int i8 = ((seq2 | 0x2b) << 1) - (seq2 ^ 0x2b);
                    opIndex = i8 % 128;
                    if (i8 % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return;
                }
            }
        }
        int[] encoded = {};
        int i4 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
        int i5 = i4 ^ 0xa;
        String probe = decodeString(encoded, ((i4 & 0xa | i5) << 1) - i5).intern();
        int[] encoded1 = {};
        int i6 = -~TextUtils.indexOf("", "");
        int i7 = (i6 & 7) + (i6 | 7);
        if (!probe.equals(decodeString(encoded1, ~i7 + (i7 << 1)).intern())) {
            int seq = sequence;
            int i8 = seq & 0x19;
            int i9 = (seq | 0x19) & ~i8;
            int i10 = i8 << 1;
            int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
            opIndex = i11 % 128;
            if (i11 % 2 != 0) {
                Logger.logError(logTag, TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
                throw null;
            }
            Logger.logError(logTag, TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
            int op1 = opIndex;
            int i12 = op1 & 0x37;
            int i13 = i12 + (op1 ^ 0x37 | i12);
            sequence = i13 % 128;
            int i14 = i13 % 2;
        }
        // Unlike the other entry points, invalid input is thrown to the caller as an
        // IllegalArgumentException, and the listener is never called on this path.
        throw new IllegalArgumentException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
    }

    @Override
    public void registerDataChangedListener(TPCSDKDataChangedListener tpcSdkListener) {
        int parity = 2 % 2;
        int i1 = -2 - ~(opIndex + 50);
        sequence = i1 % 128;
        int i2 = i1 % 2;
        // Delegates to the wallet manager, so initialize must have created tapAndPay first.
        this.tapAndPay.registerDataListener(tpcSdkListener);
        if (i2 == 0) {
            int i3 = 44 / 0;
        }
    }

    /**
     * Pairs with registerDataChangedListener, and likewise needs tapAndPay from initialize.
     */
    @Override
    public void removeDataChangedListener() {
        int parity = 2 % 2;
        int op = opIndex;
        int i1 = op & 0x39;
        int i2 = (op ^ 0x39 | i1) << 1;
        int i3 = -((op | 0x39) & ~i1);
        int i4 = (i2 & i3) + (i3 | i2);
        sequence = i4 % 128;
        if (i4 % 2 == 0) {
            this.tapAndPay.unregisterDataListener();
            throw null;
        }
        this.tapAndPay.unregisterDataListener();
        int seq = sequence;
        int i5 = seq & 0x5d;
        int i6 = (seq | 0x5d) & ~i5;
        int i7 = i5 << 1;
        int i8 = (i6 & i7) + (i6 | i7);
        opIndex = i8 % 128;
        if (i8 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Forwarded straight to the wallet manager; like the other delegating methods, it needs
     * tapAndPay from initialize.
     */
    @Override
    public void handleWalletResult(int requestCode, int resultCode, Intent data) {
        int parity = 2 % 2;
        int seq = sequence;
        int i3 = ((seq | 0x35) << 1) - (seq ^ 0x35);
        opIndex = i3 % 128;
        int i4 = i3 % 2;
        this.tapAndPay.onActivityResult(requestCode, resultCode, data);
        int op = opIndex;
        int i5 = op & 0x6f;
        int i6 = (op ^ 0x6f | i5) << 1;
        int i7 = -((op | 0x6f) & ~i5);
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        sequence = i8 % 128;
        if (i8 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Last step of addCard. It asks the server for a Google Pay provisioning payload for this
     * card, wallet id and hardware id, and routes the answer to SchemeCheckedListener, which
     * checks the scheme before push-tokenizing.
     */
    private void provisionCard(CardInfo card, String activeWalletId, String stableHardwareId, TPCSDKListener<String> cardRegistrationListener) {
        int parity = 2 % 2;
        int i1 = opIndex + 69;
        sequence = i1 % 128;
        logCheck:
        {
            // Both branches compare two decoded strings and skip logging when they are equal; the
            // branches differ only in how the lengths are derived.
            if (i1 % 2 == 0) {
                int[] encoded = {};
                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                String probe = decodeString(encoded, (~offsetBefore & 0x4a | offsetBefore & ~0x4a) + ((offsetBefore & 0x4a) << 1))
                        .intern();
                int[] encoded1 = {};
                long uptimeMillis = SystemClock.uptimeMillis();
                // Equal strings skip the log, while unequal ones log once and step the counters.
                // The payload request below runs in every case.
                if (probe.equals(decodeString(encoded1, 24 >>> (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                    break logCheck;
                }
            } else {
                String probe = decodeString(new int[]{},
                        10 - TextUtils.getOffsetBefore("", 0)).intern();
                int[] encoded = {};
                long uptimeMillis = SystemClock.uptimeMillis();
                int i2 = -(-(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                int i3 = i2 & 6;
                if (probe.equals(decodeString(encoded, i3 + (i2 ^ 6 | i3)).intern())) {
                    break logCheck;
                }
            }
            String tag = logTag;
            int[] encoded = {};
            long uptimeMillis = SystemClock.uptimeMillis();
            int i2 = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int i3 = ~i2 & 0x22 | i2 & ~0x22;
            int i4 = -(-((i2 & 0x22) << 1));
            Logger.log(tag, decodeString(encoded, (i3 ^ i4) + ((i4 & i3) << 1)).intern());
            int seq = sequence;
            int i5 = seq & 0x53;
            int i6 = i5 - ~(seq ^ 0x53 | i5) - 1;
            opIndex = i6 % 128;
            int i7 = i6 % 2;
        }
        this.digitizer.requestPayloadWithType(OEMPayType.GOOGLE_PAY,
                card,
                activeWalletId,
                stableHardwareId,
                new SchemeCheckedListener(this, cardRegistrationListener, card));
        // -2 - ~x equals x - 1, so opIndex becomes (sequence + 33) % 128.
        int i2 = -2 - ~(sequence + 34);
        opIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes packed character pairs of keys with a copy of the key table.
    private static String decodeString(int[] keys, int length) {
        int parity = 2 % 2;
        int i2 = opIndex + 107;
        sequence = i2 % 128;
        char[] output;
        char[] input;
        int[] keyTable;
        int i3;
        if (i2 % 2 == 0) {
            output = new char[3];
            input = new char[keys.length - 1];
            keyTable = lookupKeys.clone();
            i3 = 1;
        } else {
            // In this branch every int of keys yields two chars, so input holds 2 * keys.length
            // chars, and length may be at most that.
            output = new char[4];
            input = new char[keys.length << 1];
            keyTable = lookupKeys.clone();
            i3 = 0;
        }
        // keys is read in pairs, so its count must be even, or keys[i3 + 1] runs past the end.
        for (; i3 < keys.length; i3 += 2) {
            int i4 = opIndex + 23;
            sequence = i4 % 128;
            int i5 = i4 % 2;
            int i6 = keys[i3];
            // Each int packs two chars, the high 16 bits first and then the low 16. Before the
            // transform, 0x00410042 gives 'A' then 'B'.
            output[0] = (char) (i6 >> 16);
            output[1] = (char) i6;
            int i7 = keys[i3 + 1];
            output[2] = (char) (i7 >> 16);
            output[3] = (char) i7;
            // The four chars of the pair are transformed in place against the cloned table before
            // they are copied out.
            CharCipher.transform(output, keyTable, false);
            // Pair i3 fills input[2*i3] to input[2*i3+3]: pair 0 writes 0 to 3 and pair 2 writes 4
            // to 7, so the output is contiguous.
            int i8 = i3 << 1;
            input[i8] = output[0];
            input[i8 + 1] = output[1];
            input[i8 + 2] = output[2];
            input[i8 + 3] = output[3];
        }
        // Only the first length chars are kept, dropping any chars of the last block beyond that.
        return new String(input, 0, length);
    }

    /**
     * Called once, from the static initializer, to fill lookupKeys.
     */
    static void initLookupKeys() {
        lookupKeys = new int[]{};
    }
}
