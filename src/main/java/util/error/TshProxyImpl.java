/*
 * Implements the TSHProxy interface. Each request method checks its arguments, packs them into a
 * JSON object and hands the JSON text to a TokenBackend, together with the caller's listener.
 * Every request path returns early when the listener is null. It reports TPC_SERVER_MISSING_PARAM
 * through onError when a required argument is absent, and TPC_SERVER_INVALID_SERVER_REQUEST when
 * putting a value into the JSON throws. JSON keys and most log text come from the private
 * decodeChars and decipherChars helpers, and the second of these depends on keys that initKeys
 * sets during class initialization. Two static counters, guardIndex and guardCounter, are
 * reassigned with % 128 at nearly every step, and several branches depend on their parity.
 */
package util.error;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.tpc.backend.TokenBackend;
import util.tpc.cipher.CharPairCipher;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns only its backend reference. Every other field is static, so the key values
 * and both counters are shared by all instances and all threads that use this class.
 */
public class TshProxyImpl implements TSHProxy {
    /**
     * Key value passed to CharPairCipher.decrypt in the second key position by decipherChars. It
     * is set once by initKeys during class initialization.
     */
    private static char cipherKeyA;
    /**
     * Amount subtracted from every shifted character in decodeChars, after the per-call offset has
     * been added. It is assigned by initKeys before any decoding can run.
     */
    private static int keyOffset;
    /**
     * Key value that decipherChars passes to CharPairCipher.decrypt in the first key position,
     * ahead of cipherKeyA.
     */
    private static char cipherKeyB;
    /**
     * Third key argument to CharPairCipher.decrypt in decipherChars. It is assigned by initKeys.
     */
    private static char cipherKeyC;
    /**
     * Fourth key argument to CharPairCipher.decrypt in decipherChars. It is assigned by initKeys.
     */
    private static char cipherKeyD;
    /**
     * Counter that the static initializer never assigns, so it holds the int default 0 until the
     * first method call. Methods store sums reduced with % 128 into it, alternating with
     * guardIndex.
     */
    private static int guardCounter;
    /**
     * Log tag used by every Logger call in this class. It holds the fully qualified class name.
     */
    private static String logTag;
    /**
     * Companion counter to guardCounter. Methods read one counter, add a constant and store the
     * result % 128 into the other, so each step depends on the one before.
     */
    private static int guardIndex;
    /**
     * Backend that receives the serialized JSON and the listener. It is final and set only by the
     * constructor, and it is never null-checked here, so a null backend makes the first forwarding
     * call throw NullPointerException.
     */
    private final TokenBackend delegate;

    static {
        guardIndex = 1;
        initKeys();
        // getName returns the binary class name, including the package prefix.
        logTag = TshProxyImpl.class.getName();
        // guardCounter has not been assigned yet, so it is still 0 and i is 69. guardIndex
        // therefore becomes 69 % 128 = 69, replacing the 1 stored just above.
        int i = guardCounter + 69;
        guardIndex = i % 128;
        // With i fixed at 69, which is odd, this branch is not entered during class
        // initialization.
        if (i % 2 == 0) {
            ((TshProxyImpl) null).baseHashCode();
            throw null;
        }
    }

    /**
     * Stores the backend as given, with no validation. Every request method later forwards through
     * it.
     */
    public TshProxyImpl(TokenBackend backend) {
        delegate = backend;
    }

    /**
     * Requests media assets for one id. With a null listener it only logs and returns. A null or
     * empty assetId is reported as TPC_SERVER_MISSING_PARAM. Otherwise assetId goes into a
     * one-field JSON object whose text is passed to TokenBackend.fetchAssets along with the
     * listener, which expects MediaData[].
     */
    @Override
    public void getAsset(String assetId, TPCSDKListener<MediaData[]> listener) {
        int i = 2 % 2;
        // These lines add 11 to guardCounter without using +. i2 is counter ^ 11 and i3 is the
        // carry bits (counter & 11) << 1, so i2 + i3 equals counter + 11. For example, counter 5
        // gives i2 = 14 and i3 = 2, and the result is 16.
        int counter1 = guardCounter;
        int i1 = counter1 & 0xb;
        int i2 = (counter1 | 0xb) & ~i1;
        int i3 = i1 << 1;
        // (a & b) + (a | b) equals a + b for any ints, because the bits counted twice by the OR
        // are exactly the bits of the AND. So i4 is i2 + i3.
        int i4 = (i2 & i3) + (i2 | i3);
        guardIndex = i4 % 128;
        // The labeled block holds the null-listener handling. A non-null listener leaves it with
        // break and goes on to the assetId check. A null listener runs the rest of the block and
        // returns.
        listenerCheck: {
            if (i4 % 2 == 0) {
                int i5 = 84 / 0;
                if (listener != null) {
                    break listenerCheck;
                }
            } else if (listener != null) {
                break listenerCheck;
            }
            int i5 = -(-View.MeasureSpec.getMode(0));
            int i6 = i5 ^ 0x78;
            int i7 = -(-((i5 & 0x78) << 1));
            int i8 = 10 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int i9 = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int i10 = i9 & 0xb;
            // A string built by decodeChars is compared with one built by decipherChars. Only when
            // they differ is the INVALID_CALLBACK_LISTENER_LOG text written at error level. In
            // both cases the method returns without a callback, since there is no listener to
            // call.
            if (!decodeChars((i6 & i7) + (i7 | i6), i8, "",
                    ((i9 | 0xb) & ~i10) - ~(i10 << 1) - 1, true).intern()
                    .equals(decipherChars("",
                    6 - ~-(-Drawable.resolveOpacity(0, 0))).intern())) {
                int counter2 = guardCounter;
                // (c ^ 0x40) + ((c & 0x40) << 1) is c + 64, so i11 is guardCounter + 63. For
                // example, 70 gives 133, which is stored as 133 % 128 = 5.
                int i11 = (counter2 ^ 0x40) + ((counter2 & 0x40) << 1) - 1;
                guardIndex = i11 % 128;
                if (i11 % 2 == 0) {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                    throw null;
                }
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }
            int index1 = guardIndex;
            // i11 is index1 ^ 0x67, written with AND, OR and NOT. i12 holds the carry bits. Their
            // sum gives guardCounter = (guardIndex + 103) % 128.
            int i11 = index1 & ~0x67 | ~index1 & 0x67;
            int i12 = (index1 & 0x67) << 1;
            int i13 = (i11 & i12) + (i12 | i11);
            guardCounter = i13 % 128;
            int i14 = i13 % 2;
            return;
        }
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one is
        // rejected. The listener is known to be non-null here, so onError can be called directly.
        if (TextUtils.isEmpty(assetId)) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
            int counter2 = guardCounter;
            // (c & 0x5d) + (c | 0x5d) is c + 93. For example, guardCounter 10 gives 8 + 95 = 103,
            // so guardIndex becomes 103.
            int i5 = (counter2 & 0x5d) + (counter2 | 0x5d);
            guardIndex = i5 % 128;
            if (i5 % 2 == 0) {
                ((TshProxyImpl) null).baseHashCode();
                throw null;
            }
            return;
        }
        int i5 = -TextUtils.lastIndexOf("", '0', 0);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int i6 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        int i7 = i6 ^ 0xa;
        int i8 = (i6 & 0xa | i7) << 1;
        int i9 = -i7;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int i10 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        String decoded = decodeChars((~i5 & 0x77 | i5 & ~0x77) - ~-(-((i5 & 0x77) << 1)) - 1, (i8 & i9) + (i8 | i9),
                "", ((i10 | 9) << 1) - ~-(i10 ^ 9) - 1, true)
                .intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int i11 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        int i12 = i11 ^ 8;
        int i13 = (i11 & 8 | i12) << 1;
        int i14 = -i12;
        // Only when the two decoded strings differ is a debug line written, made of a decoded
        // prefix followed by assetId. The comparison never changes what is sent to the backend.
        if (!decoded.equals(decipherChars("", (i13 & i14) + (i13 | i14)).intern())) {
            String tag = logTag;
            // ~-~x equals -x - 2, so i15 is 103 plus the result of TextUtils.indexOf("", ""). That
            // value is the offset argument of the decodeChars call below.
            int i15 = 101 - ~-~TextUtils.indexOf("", "");
            int i16 = -~Drawable.resolveOpacity(0, 0);
            int i17 = -TextUtils.lastIndexOf("", '0');
            int i18 = i17 & 0x1e;
            int i19 = -(-(i17 ^ 0x1e | i18));
            Logger.debug(tag,
                    decodeChars(i15, (i16 ^ 0x1c) + ((i16 & 0x1c) << 1) - 1,
                    "",
                    (i18 & i19) + (i19 | i18), true).intern() + assetId);
            int index1 = guardIndex;
            int i20 = index1 & 0x57;
            int i21 = (index1 | 0x57) & ~i20;
            int i22 = -(-(i20 << 1));
            // ((a | b) << 1) - (a ^ b) is another spelling of a + b. With a = index ^ 0x57 and b
            // the carries, guardCounter becomes (guardIndex + 87) % 128.
            int i23 = ((i21 | i22) << 1) - (i21 ^ i22);
            guardCounter = i23 % 128;
            int i24 = i23 % 2;
        }
        // The object starts empty and gets a single entry. The labeled block lets the catch clause
        // skip the success-path counter update with break.
        JSONObject json = new JSONObject();
        requestBuilt: {
            try {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int i15 = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                int i16 = i15 & 8;
                int i17 = i15 ^ 8 | i16;
                // assetId is stored under a key produced by decipherChars. It is non-empty here,
                // because the empty and null cases returned above.
                json.put(decipherChars("",
                        ((i16 | i17) << 1) - (i17 ^ i16)).intern(), assetId);
            } catch (JSONException e) {
                int i15 = -TextUtils.indexOf("", "", 0);
                int i16 = -(-ExpandableListView.getPackedPositionGroup(0L));
                int i17 = i16 & 0xa;
                int i18 = i16 | 0xa;
                int blue = Color.blue(0);
                // Inside the handler, the exception message is logged at error level only when the
                // decodeChars and decipherChars results differ.
                if (!decodeChars(((i15 ^ 0x78 | i15 & 0x78) << 1) - (i15 & ~0x78 | ~i15 & 0x78),
                        ((i17 | i18) << 1) - (i18 ^ i17), "",
                        (blue ^ 0xa) + ((blue & 0xa) << 1), true).intern()
                        .equals(decipherChars("",
                        6 - ~-~-(-android.os.Process.getGidForName(""))).intern())) {
                    Logger.error(logTag, e.getMessage());
                    int counter2 = guardCounter;
                    int i19 = counter2 & 9;
                    int i20 = ((counter2 ^ 9 | i19) << 1) - ((counter2 | 9) & ~i19);
                    guardIndex = i20 % 128;
                    int i21 = i20 % 2;
                }
                // The listener learns that the request body could not be built, through the
                // INVALID_SERVER_REQUEST type rather than the exception itself.
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                int index1 = guardIndex;
                // (x & 3) + (x | 3) is x + 3. For example, 69 gives 1 + 71 = 72.
                int i19 = (index1 & 3) + (index1 | 3);
                guardCounter = i19 % 128;
                if (i19 % 2 != 0) {
                    int i20 = 3 % 5;
                }
                break requestBuilt;
            }
            int counter2 = guardCounter;
            // (c ^ 0x1f) + ((c & 0x1f) << 1) adds 31 to guardCounter, the XOR part plus the
            // carries.
            int i15 = (counter2 ^ 0x1f) + ((counter2 & 0x1f) << 1);
            guardIndex = i15 % 128;
            int i16 = i15 % 2;
        }
        // The JSON is serialized once and handed over as a string, with the caller's listener
        // passed along unchanged for the backend to answer.
        delegate.fetchAssets(json.toString(), listener);
        int index1 = guardIndex;
        int i15 = index1 & 0x4f;
        // (x ^ m | x & m) is x | m, and ~-y is y - 1, so the whole expression reduces to ((x | m)
        // << 1) - (x ^ m), which is x + 79. For example, 50 becomes 129, stored as 1.
        int i16 = ((index1 ^ 0x4f | i15) << 1) - ~-((index1 | 0x4f) & ~i15) - 1;
        guardCounter = i16 % 128;
        int i17 = i16 % 2;
    }

    /**
     * Public entry for token lists. It adds no checks of its own and calls requestTokenList with
     * flag false, so the JSON it produces always carries false in the flag field.
     */
    @Override
    public void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener) {
        int i = 2 % 2;
        int counter1 = guardCounter;
        // ((c | m) << 1) - ~-(c ^ m) - 1 simplifies to 2(c | m) - (c ^ m), which is c + 71.
        // Starting from guardCounter 0 after class loading, guardIndex becomes 71.
        int i1 = ((counter1 | 0x47) << 1) - ~-(~counter1 & 0x47 | counter1 & ~0x47) - 1;
        guardIndex = i1 % 128;
        int i2 = i1 % 2;
        // All validation, JSON building and forwarding happen in requestTokenList, which also
        // handles a null listener or a null cardInfo.
        requestTokenList(cardInfo, false, listener);
        int index1 = guardIndex;
        // (x ^ 0x5f) + ((x & 0x5f) << 1) adds 95 to guardIndex before the store into guardCounter.
        int i3 = (index1 ^ 0x5f) + ((index1 & 0x5f) << 1);
        guardCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Shared token-list request. It needs a listener, a cardInfo, and a non-empty scheme and
     * encrypted payload on that card. It sends scheme, encrypted payload and flag as JSON to
     * TokenBackend.fetchTokenList. Any failed argument check lands on the single
     * TPC_SERVER_MISSING_PARAM report at the end.
     */
    public void requestTokenList(CardInfo cardInfo, boolean flag, TPCSDKListener<Token[]> listener) {
        int i = 2 % 2;
        int index1 = guardIndex;
        // i1 is guardIndex + 90, and ~i1 + (i1 << 1) is i1 - 1, so i2 is guardIndex + 89. For
        // example, 71 gives 160, stored as 32.
        int i1 = ((index1 | 0x5a) << 1) - (index1 ^ 0x5a);
        int i2 = ~i1 + (i1 << 1);
        int i3 = i2 % 128;
        guardCounter = i3;
        if (i2 % 2 != 0) {
            throw null;
        }
        // Without a listener nothing can be reported to the caller, so this branch only logs and
        // updates counters before returning.
        if (listener == null) {
            // ((i3 | 0x45) << 1) - (i3 ^ 0x45) equals i3 + 69. It starts from the value just
            // stored in guardCounter.
            int i4 = ((i3 | 0x45) << 1) - (i3 ^ 0x45);
            guardIndex = i4 % 128;
            int i5 = i4 % 2;
            int i6 = -Color.argb(0, 0, 0, 0);
            int i7 = i6 & 0x78;
            int i8 = (i6 | 0x78) & ~i7;
            int i9 = -(-(i7 << 1));
            int i10 = -~-(-(ViewConfiguration.getJumpTapTimeout() >> 16));
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int i11 = 8 - ~-~(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            // The error log below runs only when the two decoded strings differ. The return at the
            // end of the branch is reached either way.
            if (!decodeChars(((i8 | i9) << 1) - (i8 ^ i9), (i10 ^ 0xa) + ((i10 & 0xa) << 1) - 1,
                    "", ~i11 + (i11 << 1), true).intern()
                    .equals(decipherChars("",
                    7 - TextUtils.getOffsetBefore("", 0)).intern())) {
                int counter1 = guardCounter;
                // (c & m) - ~(c | m) - 1 equals (c & m) + (c | m), which is c + 71, because -~y is
                // y + 1.
                int i12 = (counter1 & 0x47) - ~(counter1 | 0x47) - 1;
                guardIndex = i12 % 128;
                int i13 = i12 % 2;
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int counter2 = guardCounter;
                int i14 = counter2 | 0x41;
                // ~(c & m) & (c | m) is c ^ m, so this again reduces to 2(c | m) - (c ^ m), which
                // is guardCounter + 65.
                int i15 = (i14 << 1) - ~-(~(counter2 & 0x41) & i14) - 1;
                guardIndex = i15 % 128;
                int i16 = i15 % 2;
            }
            int index2 = guardIndex;
            int i12 = (index2 ^ 0x30) + ((index2 & 0x30) << 1);
            // ~i12 + (i12 << 1) is i12 - 1, so guardCounter becomes guardIndex + 48 - 1, that is
            // guardIndex + 47.
            int i13 = ~i12 + (i12 << 1);
            guardCounter = i13 % 128;
            int i14 = i13 % 2;
            return;
        }
        // A null cardInfo skips the whole nested block and falls to the MISSING_PARAM report. That
        // report also covers an empty scheme or an empty encrypted payload.
        if (cardInfo != null) {
            // i4 is i3 + 54 and i5 is i4 - 1, so guardIndex becomes guardCounter + 53.
            int i4 = (i3 ^ 0x36) + ((i3 & 0x36) << 1);
            int i5 = ~i4 + (i4 << 1);
            guardIndex = i5 % 128;
            int i6 = i5 % 2;
            // The scheme must be non-empty, because it is sent as the first JSON field.
            if (!TextUtils.isEmpty(cardInfo.getScheme())) {
                int i7 = guardIndex + 105;
                guardCounter = i7 % 128;
                int i8 = i7 % 2;
                // The encrypted payload is the second required field. Only when it is non-empty
                // does the method go on to build and forward the request.
                if (!TextUtils.isEmpty(cardInfo.getEncryptedPayload())) {
                    int i9 = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                    int i10 = -~-(ViewConfiguration.getEdgeSlop() >> 16);
                    int gidForName = android.os.Process.getGidForName("");
                    String decoded = decodeChars((i9 & 0x78) + (i9 | 0x78), ((i10 | 0xa) << 1) - (i10 ^ 0xa) - 1,
                            "",
                            ((gidForName | 0xb) << 1) - (gidForName ^ 0xb), true).intern();
                    int i11 = 7 - ~-Color.alpha(0);
                    // i11 reduces to 8 minus Color.alpha(0), and ~i11 + (i11 << 1) passes i11 - 1
                    // as the length to decipherChars.
                    if (!decoded.equals(decipherChars("", ~i11 + (i11 << 1))
                            .intern())) {
                        int index2 = guardIndex;
                        int i12 = index2 & ~0x6d | ~index2 & 0x6d;
                        int i13 = -(-((index2 & 0x6d) << 1));
                        // i12 is index ^ 0x6d and i13 the carries, and ((a | b) << 1) - (b ^ a)
                        // sums them, giving guardIndex + 109.
                        int i14 = ((i12 | i13) << 1) - (i13 ^ i12);
                        guardCounter = i14 % 128;
                        String tag;
                        String message;
                        // The parity of the new counter only picks which expression supplies the
                        // decipherChars length for the debug message. Both paths log under logTag.
                        if (i14 % 2 != 0) {
                            tag = logTag;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            message = decipherChars("",
                                    101 >>> (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1));
                        } else {
                            tag = logTag;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i15 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            int i16 = i15 | 0x16;
                            message = decipherChars("",
                                    (i16 << 1) - ~-(~(i15 & 0x16) & i16) - 1);
                        }
                        Logger.debug(tag, message.intern());
                    }
                    // The request object holds three fields: scheme, encrypted payload and the
                    // boolean flag.
                    JSONObject json = new JSONObject();
                    requestBuilt: {
                        try {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int i12 = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            int i13 = i12 & 0x7b;
                            int i14 = i12 | 0x7b;
                            int i15 = -(-TextUtils.getCapsMode("", 0, 0));
                            int i16 = i15 & 4;
                            int i17 = i15 ^ 4 | i16;
                            int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                            int i18 = bitsPerPixel & 7;
                            // The last argument, false, means this key is decoded without the
                            // reversal step. Only shifting and rotation are applied.
                            json.put(decodeChars((i13 ^ i14) + ((i14 & i13) << 1), ((i16 | i17) << 1) - (i17 ^ i16),
                                    "",
                                    (~i18 & (bitsPerPixel | 7)) - ~-(-(i18 << 1)) - 1, false).intern(),
                                    cardInfo.getScheme());
                            int i19 = 123 - ~TextUtils.indexOf("", '0', 0, 0);
                            int i20 = -(-View.getDefaultSize(0, 0));
                            int i21 = i20 & 4;
                            int i22 = i20 | 4;
                            int i23 = -(ViewConfiguration.getTapTimeout() >> 16);
                            int i24 = i23 & 0x10;
                            int i25 = -(-(i23 ^ 0x10 | i24));
                            // The encrypted payload is sent exactly as provided by
                            // cardInfo.getEncryptedPayload().
                            json.put(decodeChars(i19, (i21 ^ i22) + ((i22 & i21) << 1),
                                    "",
                                    ((i24 | i25) << 1) - (i25 ^ i24), true).intern(), cardInfo.getEncryptedPayload());
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i26 = -(-(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                            int i27 = i26 & 0x78;
                            int i28 = android.os.Process.myTid() >> 22;
                            int i29 = i28 & 0xb;
                            int i30 = i28 ^ 0xb | i29;
                            int i31 = -TextUtils.indexOf("", '0', 0);
                            int i32 = ~i31 & 0x13 | i31 & ~0x13;
                            int i33 = -(-((i31 & 0x13) << 1));
                            // flag is stored as a JSON boolean, not a string. getTokenList always
                            // supplies false here.
                            json.put(decodeChars(((i26 | 0x78) & ~i27) + (i27 << 1), (i29 ^ i30) + ((i30 & i29) << 1),
                                    "",
                                    (i32 ^ i33) + ((i33 & i32) << 1), true).intern(), flag);
                        } catch (JSONException e) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int i12 = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
                            int i13 = i12 & 0x78;
                            int i14 = (i12 ^ 0x78 | i13) << 1;
                            int i15 = -((i12 | 0x78) & ~i13);
                            int i16 = -~-TextUtils.indexOf("", "", 0, 0);
                            int i17 = -TextUtils.indexOf("", '0');
                            int i18 = (i17 ^ 9 | i17 & 9) << 1;
                            int i19 = -(i17 & ~9 | ~i17 & 9);
                            // The argument -2 - ~y equals y - 1, so the rotation is ((i16 | 0xa)
                            // << 1) - (i16 ^ 0xa) - 1, which is i16 + 9.
                            String message = decodeChars((i14 & i15) + (i15 | i14), -2 - ~(((i16 | 0xa) << 1) - (i16 ^ 0xa)),
                                    "",
                                    ((i18 | i19) << 1) - (i19 ^ i18), true).intern();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            if (!message.equals(decipherChars("",
                                    -2 - ~(7
                                    - ~-~-(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)))
                                    .intern())) {
                                // The raw exception message is logged only when the two decoded
                                // strings differ.
                                Logger.error(logTag, e.getMessage());
                                int counter1 = guardCounter;
                                int i20 = counter1 & 0xb;
                                int i21 = i20 + (counter1 ^ 0xb | i20);
                                guardIndex = i21 % 128;
                                if (i21 % 2 == 0) {
                                    int i22 = 3 % 4;
                                }
                            }
                            // The build failure is reported as TPC_SERVER_INVALID_SERVER_REQUEST,
                            // separately from the missing-parameter case.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int counter1 = guardCounter;
                            // ((c | m) << 1) - ~-(c ^ m) - 1 reduces to c + 99 and is stored into
                            // guardIndex.
                            int i20 = ((counter1 | 0x63) << 1) - ~-(counter1 ^ 0x63) - 1;
                            guardIndex = i20 % 128;
                            int i21 = i20 % 2;
                            break requestBuilt;
                        }
                        int counter1 = guardCounter;
                        // i13 is 2(c | 0x45) and i14 is -(c ^ 0x45). Their sum, written as (a & b)
                        // + (a | b), is guardCounter + 69.
                        int i12 = counter1 | 0x45;
                        int i13 = i12 << 1;
                        int i14 = -(~(counter1 & 0x45) & i12);
                        int i15 = (i13 & i14) + (i14 | i13);
                        guardIndex = i15 % 128;
                        int i16 = i15 % 2;
                    }
                    // The backend receives the JSON text and the same listener, which expects
                    // Token[].
                    delegate.fetchTokenList(json.toString(), listener);
                    int index2 = guardIndex;
                    // ((x ^ m | x & m) << 1) is 2(x | m), and the subtracted term is x ^ m, so
                    // guardCounter becomes guardIndex + 13.
                    int i12 = ((index2 ^ 0xd | index2 & 0xd) << 1) - (~index2 & 0xd | index2 & ~0xd);
                    guardCounter = i12 % 128;
                    if (i12 % 2 != 0) {
                        int i13 = 15 / 0;
                    }
                    return;
                }
            }
        }
        // Reached when cardInfo is null or either card field is empty. The listener is non-null
        // here, because the null case returned earlier.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int index2 = guardIndex;
        int i4 = index2 & 0x17;
        int i5 = (index2 | 0x17) & ~i4;
        int i6 = i4 << 1;
        // i5 is index ^ 0x17 and i6 the carries, and ((a | b) << 1) - (a ^ b) adds them, so the
        // result is guardIndex + 23.
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        guardCounter = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Payload request taking three strings, all of which must be non-empty. They are stored in the
     * JSON in reverse argument order, third first, and the text goes to TokenBackend.fetchPayload
     * with a String listener.
     */
    @Override
    public void getPayload(String firstParam, String secondParam, String thirdParam,
            TPCSDKListener<String> listener) {
        int i = 2 % 2;
        // guardIndex + 107 is stored % 128 into guardCounter. i2 keeps that reduced value for the
        // null-listener branch.
        int i1 = guardIndex + 107;
        int i2 = i1 % 128;
        guardCounter = i2;
        if (i1 % 2 != 0) {
            throw null;
        }
        if (listener == null) {
            // (i2 ^ m | i2 & m) is i2 | m and the subtracted term is i2 ^ m, so guardIndex becomes
            // guardCounter + 107.
            int i3 = ((i2 ^ 0x6b | i2 & 0x6b) << 1) - (i2 & ~0x6b | ~i2 & 0x6b);
            guardIndex = i3 % 128;
            int i4 = i3 % 2;
            int i5 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int i6 = i5 & 0x78;
            int i7 = -(-(i5 ^ 0x78 | i6));
            int i8 = -Drawable.resolveOpacity(0, 0);
            int i9 = i8 ^ 0xa;
            int i10 = (i8 & 0xa | i9) << 1;
            int i11 = -i9;
            int i12 = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            int i13 = i12 & 0xa;
            String decoded = decodeChars(((i6 | i7) << 1) - (i7 ^ i6), ((i10 | i11) << 1) - (i10 ^ i11),
                    "", ((i12 | 0xa) & ~i13) - ~(i13 << 1) - 1,
                    true).intern();
            int i14 = -(android.os.Process.myTid() >> 22);
            int i15 = (i14 ^ 7 | i14 & 7) << 1;
            int i16 = -(i14 & ~7 | ~i14 & 7);
            // The INVALID_CALLBACK_LISTENER_LOG error is written only when the decoded strings
            // differ, then the method returns without any callback.
            if (!decoded.equals(decipherChars("",
                    (i15 ^ i16) + ((i16 & i15) << 1)).intern())) {
                int i17 = guardCounter + 15;
                guardIndex = i17 % 128;
                int i18 = i17 % 2;
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int index1 = guardIndex;
                int i19 = index1 & 0x37;
                int i20 = index1 | 0x37;
                // (i19 & i20) + (i20 | i19), with i19 = x & 0x37 and i20 = x | 0x37, is (x & m) +
                // (x | m), which is x + 55.
                int i21 = (i19 & i20) + (i20 | i19);
                guardCounter = i21 % 128;
                int i22 = i21 % 2;
            }
            int index1 = guardIndex;
            // The two halves reduce to 2(x | 0x2d) - (x ^ 0x2d), which is guardIndex + 45.
            int i17 = ((index1 ^ 0x2d | index1 & 0x2d) << 1) - (~index1 & 0x2d | index1 & ~0x2d);
            guardCounter = i17 % 128;
            int i18 = i17 % 2;
            return;
        }
        // firstParam is checked first. An empty value skips both inner checks and ends in the
        // MISSING_PARAM report.
        if (!TextUtils.isEmpty(firstParam)) {
            int counter1 = guardCounter;
            int i3 = counter1 & 0x21;
            int i4 = (counter1 | 0x21) & ~i3;
            int i5 = -(-(i3 << 1));
            // The sum of i4 = counter ^ 0x21 and its carries i5 gives guardCounter + 33.
            int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
            guardIndex = i6 % 128;
            int i7 = i6 % 2;
            if (!TextUtils.isEmpty(secondParam)) {
                int counter2 = guardCounter;
                int i8 = counter2 ^ 0x33;
                int i9 = (counter2 & 0x33) << 1;
                // i8 is counter ^ 0x33 and i9 the carries, and (a & b) + (a | b) adds them, giving
                // guardCounter + 51.
                int i10 = (i8 & i9) + (i9 | i8);
                guardIndex = i10 % 128;
                if (i10 % 2 == 0) {
                    TextUtils.isEmpty(thirdParam);
                    ((TshProxyImpl) null).baseHashCode();
                    throw null;
                }
                // thirdParam is the last required value. Only when all three strings are non-empty
                // is the JSON built.
                if (!TextUtils.isEmpty(thirdParam)) {
                    int i11 = -~-(-(ViewConfiguration.getTouchSlop() >> 8));
                    int i12 = -(-TextUtils.lastIndexOf("", '0'));
                    int red = Color.red(0);
                    String decoded = decodeChars(((i11 | 0x78) << 1) - (i11 ^ 0x78) - 1, (i12 ^ 0xb) + ((i12 & 0xb) << 1),
                            "", ((red | 0xa) << 1) - (red ^ 0xa),
                            true).intern();
                    int i13 = -View.MeasureSpec.getSize(0);
                    int i14 = i13 & 7;
                    int i15 = i13 | 7;
                    // When the decoded strings differ, a fixed decoded message is logged at debug
                    // level. None of the three parameters appears in it.
                    if (!decoded.equals(decipherChars("",
                            (i14 & i15) + (i15 | i14)).intern())) {
                        int counter3 = guardCounter;
                        int i16 = counter3 & 0x17;
                        int i17 = -(-(counter3 ^ 0x17 | i16));
                        int i18 = (i16 ^ i17) + ((i17 & i16) << 1);
                        guardIndex = i18 % 128;
                        int i19 = i18 % 2;
                        String tag = logTag;
                        int i20 = -(-TextUtils.getOffsetBefore("", 0));
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int i21 = 7 - ~(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                        int i22 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        Logger.debug(tag,
                                decodeChars((~i20 & 0x65 | i20 & ~0x65) + ((i20 & 0x65) << 1), i21,
                                "",
                                ((i22 | 0x15) << 1) - (i22 ^ 0x15), false).intern());
                        // A plain addition of 41 to guardCounter, stored in guardIndex.
                        int i23 = guardCounter + 41;
                        guardIndex = i23 % 128;
                        int i24 = i23 % 2;
                    }
                    JSONObject json = new JSONObject();
                    requestBuilt: {
                        try {
                            int deadChar = KeyEvent.getDeadChar(0, 0);
                            int i16 = deadChar & 6;
                            // thirdParam is put first, under a key whose decipherChars length
                            // depends on KeyEvent.getDeadChar(0, 0).
                            json.put(decipherChars("", i16 + (deadChar ^ 6 | i16))
                                    .intern(), thirdParam);
                            int i17 = -(-View.resolveSize(0, 0));
                            int i18 = i17 & 0x7f;
                            int i19 = (i17 ^ 0x7f | i18) << 1;
                            int i20 = -((i17 | 0x7f) & ~i18);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int i21 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                            int i22 = -(ViewConfiguration.getTapTimeout() >> 16);
                            json.put(decodeChars((i19 & i20) + (i20 | i19), i21, "",
                                    (i22 ^ 3) + ((i22 & 3) << 1), false).intern(), secondParam);
                            int i23 = -~-TextUtils.indexOf("", "", 0);
                            int i24 = (i23 & 0x11) + (i23 | 0x11);
                            // i24 is i23 + 17 and ~i24 + (i24 << 1) is i24 - 1, so the key length
                            // is i23 + 16.
                            json.put(decipherChars("",
                                    ~i24 + (i24 << 1)).intern(), firstParam);
                        } catch (JSONException e) {
                            int lastIndexOf = TextUtils.lastIndexOf("", '0');
                            int i16 = lastIndexOf ^ 0x79;
                            int i17 = (lastIndexOf & 0x79) << 1;
                            int i18 = -~-(-Drawable.resolveOpacity(0, 0));
                            int i19 = (i18 & 0xa) + (i18 | 0xa);
                            String message = decodeChars((i16 & i17) + (i17 | i16), ~i19 + (i19 << 1),
                                    "",
                                    9 - TextUtils.lastIndexOf("", '0', 0, 0), true).intern();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            // The exception message is written only when the decodeChars result
                            // differs from the decipherChars one, whose length is 6 plus the sign
                            // of the zoom controls timeout.
                            if (!message.equals(decipherChars("",
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 6).intern())) {
                                Logger.error(logTag, e.getMessage());
                                int counter3 = guardCounter;
                                int i20 = counter3 & 0x4d;
                                int i21 = ((counter3 | 0x4d) & ~i20) - ~(i20 << 1) - 1;
                                guardIndex = i21 % 128;
                                int i22 = i21 % 2;
                            }
                            // Reports that the JSON could not be built. break then skips the
                            // success-path counter update.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int counter3 = guardCounter;
                            int i20 = (counter3 & 0x1c) + (counter3 | 0x1c);
                            // i20 is counter + 28 and i21 is i20 - 1, so guardIndex becomes
                            // guardCounter + 27.
                            int i21 = ~i20 + (i20 << 1);
                            guardIndex = i21 % 128;
                            int i22 = i21 % 2;
                            break requestBuilt;
                        }
                        int counter3 = guardCounter;
                        int i16 = counter3 & 0x79;
                        // i17 is 2(c | 0x79) and i18 is -(c ^ 0x79). Their sum is guardCounter +
                        // 121, reduced % 128.
                        int i17 = (counter3 ^ 0x79 | i16) << 1;
                        int i18 = -((counter3 | 0x79) & ~i16);
                        int i19 = (i17 & i18) + (i18 | i17);
                        guardIndex = i19 % 128;
                        int i20 = i19 % 2;
                    }
                    // The three values travel in one JSON string, and the String listener goes to
                    // the backend unchanged.
                    delegate.fetchPayload(json.toString(), listener);
                    int counter3 = guardCounter;
                    int i16 = counter3 & 9;
                    int i17 = counter3 | 9;
                    // (x & 9) + (x | 9) simplifies to guardCounter + 9.
                    int i18 = (i16 & i17) + (i17 | i16);
                    guardIndex = i18 % 128;
                    if (i18 % 2 == 0) {
                        throw null;
                    }
                    return;
                }
            }
        }
        // Reached when any of the three strings is null or empty. The listener is guaranteed
        // non-null here.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int counter1 = guardCounter;
        int i3 = counter1 & 0xd;
        int i4 = -(-(counter1 ^ 0xd | i3));
        // i4 is counter | 0xd, so (i3 | i4) << 1 minus (i4 ^ i3) gives i3 + i4, which is
        // guardCounter + 13.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        guardIndex = i5 % 128;
        if (i5 % 2 == 0) {
            ((TshProxyImpl) null).baseHashCode();
            throw null;
        }
    }

    /**
     * Card-art request with the same three required strings as getPayload. They are stored in
     * argument order and sent to TokenBackend.fetchCardArt, whose listener expects one MediaData.
     */
    @Override
    public void getCardArt(String firstParam, String secondParam, String thirdParam,
            TPCSDKListener<MediaData> listener) {
        int i = 2 % 2;
        int index1 = guardIndex;
        // index1 keeps the guardIndex read at entry, and the null-listener branch computes from
        // that same value again.
        int i1 = index1 + 63;
        guardCounter = i1 % 128;
        int i2 = i1 % 2;
        if (listener == null) {
            // This starts again from the entry value of guardIndex, so the value just stored is
            // replaced and guardCounter ends up as entry guardIndex + 11.
            int i3 = (index1 ^ 0xb) + ((index1 & 0xb) << 1);
            guardCounter = i3 % 128;
            int i4 = i3 % 2;
            int i5 = -~-(-KeyEvent.getDeadChar(0, 0));
            int i6 = ((i5 | 0x78) << 1) - (i5 ^ 0x78);
            int i7 = -(android.os.Process.myTid() >> 22);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int i8 = -~-(-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
            String decoded = decodeChars(~i6 + (i6 << 1), ((i7 | 0xa) << 1) - (i7 ^ 0xa),
                    "", (i8 & 9) + (i8 | 9) - 1, true).intern();
            int i9 = -TextUtils.getTrimmedLength("");
            int i10 = i9 & 7;
            int i11 = (i9 ^ 7 | i10) << 1;
            int i12 = -((i9 | 7) & ~i10);
            // As in the other methods, the missing-listener message is logged only when the
            // decodeChars and decipherChars results differ.
            if (!decoded.equals(decipherChars("",
                    ((i11 | i12) << 1) - (i12 ^ i11)).intern())) {
                int index2 = guardIndex;
                // ((x | 0x79) << 1) - (x ^ 0x79) is x + 121. For example, 10 gives 131, stored as
                // 3.
                int i13 = ((index2 | 0x79) << 1) - (index2 ^ 0x79);
                guardCounter = i13 % 128;
                int i14 = i13 % 2;
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int index3 = guardIndex;
                int i15 = index3 & 0x4b;
                // i16 is (x & 0x4b) + (x | 0x4b), that is guardIndex + 75.
                int i16 = i15 + (index3 ^ 0x4b | i15);
                guardCounter = i16 % 128;
                int i17 = i16 % 2;
            }
            int counter1 = guardCounter;
            // (c ^ m) - ~((c & m) << 1) - 1 is (c ^ m) + ((c & m) << 1), which is guardCounter +
            // 103.
            int i13 = (counter1 ^ 0x67) - ~((counter1 & 0x67) << 1) - 1;
            guardIndex = i13 % 128;
            int i14 = i13 % 2;
            return;
        }
        // Any break out of missingParam jumps to the TPC_SERVER_MISSING_PARAM report after the
        // block. A normal completion ends in return instead.
        missingParam: {
            if (!TextUtils.isEmpty(firstParam)) {
                int index2 = guardIndex;
                int i3 = index2 & 0x47;
                // i4 is (x & 0x47) + (x | 0x47), so guardCounter becomes guardIndex + 71.
                int i4 = i3 + (index2 ^ 0x47 | i3);
                guardCounter = i4 % 128;
                if (i4 % 2 != 0) {
                    TextUtils.isEmpty(secondParam);
                    throw null;
                }
                if (!TextUtils.isEmpty(secondParam)) {
                    int counter1 = guardCounter;
                    int i5 = counter1 ^ 7;
                    // i6 is 2(c | 7) - (c ^ 7), which is c + 7. For example, 10 gives 30 - 13 =
                    // 17.
                    int i6 = ((counter1 & 7 | i5) << 1) - i5;
                    guardIndex = i6 % 128;
                    if (i6 % 2 == 0) {
                        boolean empty = TextUtils.isEmpty(thirdParam);
                        int i7 = 72 / 0;
                        if (empty) {
                            break missingParam;
                        }
                    } else if (TextUtils.isEmpty(thirdParam)) {
                        // An empty or null thirdParam leaves through missingParam, so all three
                        // strings must be non-empty.
                        break missingParam;
                    }
                    int i7 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                    int i8 = (i7 ^ 0x78 | i7 & 0x78) << 1;
                    int i9 = -(i7 & ~0x78 | ~i7 & 0x78);
                    int i10 = 10 - ~TextUtils.getOffsetBefore("", 0);
                    int i11 = -TextUtils.indexOf("", '0', 0, 0);
                    String decoded = decodeChars((i8 & i9) + (i9 | i8), ~i10 + (i10 << 1),
                            "", (i11 & 9) + (i11 | 9), true)
                            .intern();
                    int i12 = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
                    // When the strings differ, a fixed debug message from decipherChars is logged.
                    // Its length expression adds 0x15 to Color.alpha(0).
                    if (!decoded.equals(decipherChars("",
                            ((i12 | 7) << 1) - (i12 ^ 7)).intern())) {
                        int index3 = guardIndex;
                        // (x & 0x51) + (x | 0x51) gives guardIndex + 81.
                        int i13 = (index3 & 0x51) + (index3 | 0x51);
                        guardCounter = i13 % 128;
                        int i14 = i13 % 2;
                        String tag = logTag;
                        int alpha = Color.alpha(0);
                        int i15 = alpha ^ 0x15;
                        Logger.debug(tag,
                                decipherChars("",
                                ((alpha & 0x15 | i15) << 1) - i15).intern());
                        int counter2 = guardCounter;
                        // (c & 0x72) + (c | 0x72) - 1 is guardCounter + 113.
                        int i16 = (counter2 & 0x72) + (counter2 | 0x72) - 1;
                        guardIndex = i16 % 128;
                        int i17 = i16 % 2;
                    }
                    // The request holds firstParam, secondParam and thirdParam under three decoded
                    // keys.
                    JSONObject json = new JSONObject();
                    requestBuilt: {
                        try {
                            int i13 = -~-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            json.put(decipherChars("",
                                    -2 - ~((i13 ^ 6) + ((i13 & 6) << 1))).intern(), firstParam);
                            int i14 = -(-(android.os.Process.myPid() >> 22));
                            int i15 = i14 & 0x7f;
                            int i16 = -TextUtils.indexOf("", '0');
                            int i17 = -Color.red(0);
                            int i18 = ~i17 & 3 | i17 & ~3;
                            int i19 = (i17 & 3) << 1;
                            // i15 - ~(i14 ^ 0x7f | i15) - 1 is (i14 & m) + (i14 | m), so the
                            // offset is i14 + 127. The length comes from -TextUtils.indexOf("",
                            // '0').
                            json.put(decodeChars(i15 - ~(i14 ^ 0x7f | i15) - 1, i16, "",
                                    (i18 & i19) + (i19 | i18), false).intern(), secondParam);
                            int i20 = -(ViewConfiguration.getPressedStateDuration() >> 16);
                            int i21 = i20 & 4;
                            // thirdParam is stored last. Its key length is the sum of the carry
                            // form i21 + (i20 ^ 4 | i21), that is i20 + 4.
                            json.put(decipherChars("", i21 + (i20 ^ 4 | i21)).intern(), thirdParam);
                        } catch (JSONException e) {
                            int i13 = -~-(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int i14 = -(-(ViewConfiguration.getTouchSlop() >> 8));
                            int i15 = i14 & 0xa;
                            int i16 = i14 ^ 0xa | i15;
                            int i17 = -TextUtils.indexOf("", "");
                            int i18 = i17 ^ 0xa;
                            int i19 = (i17 & 0xa | i18) << 1;
                            int i20 = -i18;
                            String message = decodeChars((i13 ^ 0x78) + ((i13 & 0x78) << 1) - 1, (i15 & i16) + (i16 | i15),
                                    "",
                                    ((i19 | i20) << 1) - (i19 ^ i20), true).intern();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // The exception text is logged at error level only on a mismatch
                            // between the two decoded strings.
                            if (!message.equals(decipherChars("",
                                    7 - ~-(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                                Logger.error(logTag, e.getMessage());
                                int counter2 = guardCounter;
                                int i21 = (counter2 ^ 1) + ((counter2 & 1) << 1);
                                guardIndex = i21 % 128;
                                int i22 = i21 % 2;
                            }
                            // The JSON build failure is reported as
                            // TPC_SERVER_INVALID_SERVER_REQUEST.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int counter2 = guardCounter;
                            // ((c | 0x49) << 1) - (c ^ 0x49) stores guardCounter + 73 into
                            // guardIndex.
                            int i21 = ((counter2 | 0x49) << 1) - (counter2 ^ 0x49);
                            guardIndex = i21 % 128;
                            int i22 = i21 % 2;
                            break requestBuilt;
                        }
                        int counter2 = guardCounter;
                        int i13 = (counter2 | 0x65) << 1;
                        int i14 = -(~counter2 & 0x65 | counter2 & ~0x65);
                        // i13 is 2(c | 0x65) and i14 is -(c ^ 0x65), and ((a | b) << 1) - (b ^ a)
                        // adds them, giving c + 101.
                        int i15 = ((i13 | i14) << 1) - (i14 ^ i13);
                        guardIndex = i15 % 128;
                        int i16 = i15 % 2;
                    }
                    // The backend receives the JSON text, and the listener that expects a single
                    // MediaData.
                    delegate.fetchCardArt(json.toString(), listener);
                    int counter2 = guardCounter;
                    int i13 = counter2 & 0x6d;
                    // ((c | m) & ~(c & m)) is c ^ m. Adding the carries (c & m) << 1 gives
                    // guardCounter + 109.
                    int i14 = ((counter2 | 0x6d) & ~i13) + (i13 << 1);
                    guardIndex = i14 % 128;
                    int i15 = i14 % 2;
                    return;
                }
            }
        }
        // Reached when any of the three strings is null or empty.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int index2 = guardIndex;
        // (x ^ 0x71), written with AND, OR and NOT, plus the carries, stores guardIndex + 113 into
        // guardCounter.
        int i3 = (index2 & ~0x71 | ~index2 & 0x71) + ((index2 & 0x71) << 1);
        guardCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Card-list request. firstParam and secondParam must be non-empty and
     * CardInfoValidator.isValidDeviceInfo must accept deviceInfo, while thirdParam is sent without
     * a check. The device's OS version, model and manufacturer go into a nested JSON object, and
     * the result is sent to TokenBackend.fetchCardList.
     */
    @Override
    public void getCardList(String firstParam, String secondParam, String thirdParam,
            DeviceInfo deviceInfo, TPCSDKListener<Card[]> listener) {
        int i = 2 % 2;
        int index1 = guardIndex;
        // guardCounter gets guardIndex + 77. The null-listener branch below recomputes the same
        // sum from the saved index1.
        int i1 = index1 + 77;
        guardCounter = i1 % 128;
        int i2 = i1 % 2;
        if (listener == null) {
            int i3 = index1 & 0x4d;
            int i4 = (index1 ^ 0x4d | i3) << 1;
            int i5 = -((index1 | 0x4d) & ~i3);
            // i4 is 2(x | 0x4d) and i5 is -(x ^ 0x4d), so i6 is x + 77, the same value already
            // stored on entry.
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            guardCounter = i6 % 128;
            int i7 = i6 % 2;
            int i8 = -ImageFormat.getBitsPerPixel(0);
            int i9 = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int i10 = -~ExpandableListView.getPackedPositionChild(0L);
            String decoded = decodeChars((i8 ^ 0x77) + ((i8 & 0x77) << 1), (i9 & 0xa) + (i9 | 0xa),
                    "", -2 - ~((i10 ^ 0xb) + ((i10 & 0xb) << 1)),
                    true).intern();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int i11 = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            int i12 = i11 | 7;
            int i13 = i12 << 1;
            int i14 = -(~(i11 & 7) & i12);
            // The error log inside happens only when the decoded strings differ. Both parity paths
            // write the same INVALID_CALLBACK_LISTENER_LOG text.
            if (!decoded.equals(decipherChars("",
                    (i13 ^ i14) + ((i14 & i13) << 1)).intern())) {
                int counter1 = guardCounter;
                int i15 = counter1 ^ 0x41;
                int i16 = (counter1 & 0x41) << 1;
                // i15 is c ^ 0x41 and i16 the carries, so guardIndex becomes guardCounter + 65.
                int i17 = (i15 & i16) + (i16 | i15);
                guardIndex = i17 % 128;
                if (i17 % 2 == 0) {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                    ((TshProxyImpl) null).baseHashCode();
                    throw null;
                }
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int counter2 = guardCounter;
                int i18 = counter2 & 0x1f;
                int i19 = (counter2 ^ 0x1f | i18) << 1;
                int i20 = -((counter2 | 0x1f) & ~i18);
                // i19 is 2(c | 0x1f) and i20 is -(c ^ 0x1f). Their sum, guardCounter + 31, is
                // stored in guardIndex.
                int i21 = ((i19 | i20) << 1) - (i20 ^ i19);
                guardIndex = i21 % 128;
                int i22 = i21 % 2;
            }
            int counter1 = guardCounter;
            // ((c | 0x1e) << 1) - (c ^ 0x1e) - 1 is c + 30 - 1, that is guardCounter + 29.
            int i15 = ((counter1 | 0x1e) << 1) - (counter1 ^ 0x1e) - 1;
            guardIndex = i15 % 128;
            if (i15 % 2 == 0) {
                throw null;
            }
            return;
        }
        // A null or empty firstParam skips all later checks and ends in TPC_SERVER_MISSING_PARAM.
        if (!TextUtils.isEmpty(firstParam)) {
            int i3 = guardCounter + 101;
            guardIndex = i3 % 128;
            if (i3 % 2 == 0) {
                TextUtils.isEmpty(secondParam);
                ((TshProxyImpl) null).baseHashCode();
                throw null;
            }
            // secondParam is required as well. thirdParam, by contrast, is never checked before
            // being put into the JSON.
            if (!TextUtils.isEmpty(secondParam)) {
                int i4 = guardIndex + 5;
                guardCounter = i4 % 128;
                if (i4 % 2 != 0) {
                    CardInfoValidator.isValidDeviceInfo(deviceInfo);
                    ((TshProxyImpl) null).baseHashCode();
                    throw null;
                }
                // deviceInfo is checked by CardInfoValidator, and only when it is accepted are its
                // getters called below.
                if (CardInfoValidator.isValidDeviceInfo(deviceInfo)) {
                    int i5 = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                    int i6 = i5 & 0x79;
                    int i7 = (i5 | 0x79) & ~i6;
                    int i8 = -(-(i6 << 1));
                    int i9 = -Color.blue(0);
                    int green = Color.green(0);
                    // When the decoded strings differ, a fixed debug message is logged, and then
                    // the counters are updated.
                    if (!decodeChars((i7 ^ i8) + ((i7 & i8) << 1), ((i9 ^ 0xa | i9 & 0xa) << 1) - (i9 & ~0xa | ~i9 & 0xa),
                            "",
                            (green ^ 0xa) + ((green & 0xa) << 1), true).intern()
                            .equals(decipherChars("",
                            5 - ~-~(ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                        int counter1 = guardCounter;
                        int i10 = counter1 & 9;
                        int i11 = i10 - ~(counter1 ^ 9 | i10) - 1;
                        guardIndex = i11 % 128;
                        int i12 = i11 % 2;
                        String tag = logTag;
                        int offsetAfter = TextUtils.getOffsetAfter("", 0);
                        int i13 = offsetAfter & 0x16;
                        int i14 = (offsetAfter | 0x16) & ~i13;
                        int i15 = -(-(i13 << 1));
                        Logger.debug(tag,
                                decipherChars("",
                                (i14 ^ i15) + ((i14 & i15) << 1)).intern());
                        int index2 = guardIndex;
                        int i16 = (index2 ^ 0x1c) + ((index2 & 0x1c) << 1);
                        // i16 is x + 28 and i17 is i16 - 1, so guardCounter becomes guardIndex +
                        // 27.
                        int i17 = ~i16 + (i16 << 1);
                        guardCounter = i17 % 128;
                        if (i17 % 2 != 0) {
                            int i18 = 3 % 4;
                        }
                    }
                    JSONObject json = new JSONObject();
                    // i10 is declared outside the labeled block because both the success path and
                    // the catch clause assign it. Java's definite-assignment rule then allows the
                    // % 2 read after the block.
                    int i10;
                    requestBuilt: {
                        try {
                            // A separate object is filled with the device fields and stored as a
                            // nested value under its own key.
                            JSONObject deviceJson = new JSONObject();
                            int i11 = -TextUtils.getTrimmedLength("");
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // The OS version key is decoded without reversal, and its rotation is
                            // the sign of the scroll friction.
                            deviceJson.put(decodeChars(((i11 | 0x7d) << 1) - (i11 ^ 0x7d),
                                    scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1,
                                    "",
                                    ExpandableListView.getPackedPositionGroup(0L) + 9, false).intern(),
                                    deviceInfo.getOsVersion());
                            int i12 = -(-android.os.Process.getGidForName(""));
                            // The model is stored under a decipherChars key whose length is i12 +
                            // 6.
                            deviceJson.put(decipherChars("", (i12 ^ 6) + ((i12 & 6) << 1))
                                    .intern(), deviceInfo.getModel());
                            // The manufacturer key length is 12 minus TextUtils.indexOf("", "").
                            deviceJson.put(decipherChars("",
                                    12 - TextUtils.indexOf("", "")).intern(), deviceInfo.getManufacturer());
                            int i13 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                            int i14 = i13 ^ 0x11;
                            int i15 = (i13 & 0x11 | i14) << 1;
                            int i16 = -i14;
                            // i15 + i16 is 2(i13 | 0x11) - (i13 ^ 0x11), that is i13 + 17, which
                            // is passed as the key length for firstParam.
                            json.put(decipherChars("",
                                    ((i15 | i16) << 1) - (i15 ^ i16)).intern(), firstParam);
                            int i17 = -KeyEvent.getDeadChar(0, 0);
                            int i18 = i17 & 0x7f;
                            int i19 = (i17 | 0x7f) & ~i18;
                            int i20 = -(-(i18 << 1));
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int i21 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                            int indexOf = TextUtils.indexOf("", "");
                            int i22 = (indexOf ^ 3 | indexOf & 3) << 1;
                            int i23 = -(~indexOf & 3 | indexOf & ~3);
                            json.put(decodeChars((i19 ^ i20) + ((i19 & i20) << 1), i21, "",
                                    (i22 & i23) + (i23 | i22), false).intern(), secondParam);
                            int i24 = -~KeyEvent.getDeadChar(0, 0);
                            int i25 = -(-Color.red(0));
                            int i26 = i25 & 1;
                            int i27 = -(-View.MeasureSpec.getMode(0));
                            // thirdParam is stored as given. It may be null or empty, because only
                            // the first two strings were checked.
                            json.put(decodeChars(((i24 | 0x7f) << 1) - (i24 ^ 0x7f) - 1, i26 + (i25 ^ 1 | i26),
                                    "",
                                    ((i27 ^ 5 | i27 & 5) << 1) - (i27 & ~5 | ~i27 & 5), false).intern(), thirdParam);
                            int i28 = -(-Color.alpha(0));
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i29 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            int green1 = Color.green(0);
                            int i30 = green1 | 0xa;
                            // The nested device object is added last. Putting a JSONObject value
                            // stores the object itself, so it serializes as a nested object rather
                            // than a string.
                            json.put(decodeChars(((i28 | 0x78) << 1) - (i28 ^ 0x78), i29,
                                    "",
                                    (i30 << 1) - ~-(~(green1 & 0xa) & i30) - 1, true).intern(), deviceJson);
                        } catch (JSONException e) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int i11 = -(-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                            int i12 = i11 & 0x77;
                            int i13 = -(-(i11 ^ 0x77 | i12));
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int i14 = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            int i15 = i14 & 0xa;
                            int i16 = i14 ^ 0xa | i15;
                            // The error log in this handler runs only when the decodeChars result
                            // and the decipherChars result differ.
                            if (!decodeChars((i12 & i13) + (i13 | i12), (i15 ^ i16) + ((i16 & i15) << 1),
                                    "", Color.argb(0, 0, 0, 0) + 10,
                                    true).intern()
                                    .equals(decipherChars("",
                                    -2 - ~(7 - ~-(-Color.blue(0)))).intern())) {
                                Logger.error(logTag, e.getMessage());
                                int counter1 = guardCounter;
                                int i17 = counter1 & 0x23;
                                int i18 = counter1 ^ 0x23 | i17;
                                int i19 = (i17 & i18) + (i18 | i17);
                                guardIndex = i19 % 128;
                                int i20 = i19 % 2;
                            }
                            // The listener receives TPC_SERVER_INVALID_SERVER_REQUEST. The next
                            // statements assign i10 on this path.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int index2 = guardIndex;
                            // (x & 0x4f) + (x | 0x4f) is guardIndex + 79, which becomes i10 for
                            // the parity read after the block.
                            i10 = (index2 & 0x4f) + (index2 | 0x4f);
                            guardCounter = i10 % 128;
                            break requestBuilt;
                        }
                        int counter1 = guardCounter;
                        int i11 = counter1 & 0x59;
                        // The expression reduces to 2(c | 0x59) - (c ^ 0x59), that is guardCounter
                        // + 89.
                        i10 = ((counter1 ^ 0x59 | i11) << 1) - ~-((counter1 | 0x59) & ~i11) - 1;
                        guardIndex = i10 % 128;
                    }
                    int i11 = i10 % 2;
                    // The JSON text and the Card[] listener go to the backend.
                    delegate.fetchCardList(json.toString(), listener);
                    int index2 = guardIndex;
                    int i12 = index2 ^ 0x1f;
                    // i12 is x ^ 0x1f, so 2(x | 0x1f) - i12 gives guardIndex + 31.
                    int i13 = ((index2 & 0x1f | i12) << 1) - i12;
                    guardCounter = i13 % 128;
                    int i14 = i13 % 2;
                    return;
                }
            }
        }
        // Reached when firstParam or secondParam is empty, or when deviceInfo fails validation.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int index2 = guardIndex;
        int i3 = index2 & 0x6d;
        int i4 = index2 ^ 0x6d | i3;
        // i3 is x & 0x6d and i4 is x | 0x6d, so the result is x + 109 before the % 128 store.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        guardCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Sends a token-state update. tokenAction must be non-null, with a non-empty getAction(), and
     * firstParam must be non-empty, while the other three strings are sent unchecked. The JSON
     * goes to TokenBackend.postTokenState, and the listener expects a Boolean.
     */
    @Override
    public void updateTokenState(String firstParam, String secondParam, String thirdParam,
            String fourthParam, TokenAction tokenAction,
            TPCSDKListener<Boolean> listener) {
        int i = 2 % 2;
        int counter1 = guardCounter;
        int i1 = counter1 + 8;
        // i1 is guardCounter + 8 and ~i1 + (i1 << 1) is i1 - 1, so guardIndex becomes guardCounter
        // + 7.
        int i2 = ~i1 + (i1 << 1);
        guardIndex = i2 % 128;
        int i3 = i2 % 2;
        if (listener == null) {
            int i4 = (counter1 | 0x1d) << 1;
            int i5 = -(counter1 ^ 0x1d);
            // This starts from counter1, the guardCounter read at entry, and stores counter1 + 29
            // into guardIndex, replacing the value set just before.
            int i6 = (i4 & i5) + (i5 | i4);
            guardIndex = i6 % 128;
            int i7 = i6 % 2;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int i8 = 121 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            int i9 = -~(ViewConfiguration.getTapTimeout() >> 16);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int i10 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            String decoded = decodeChars(i8, (i9 ^ 0xa) + ((i9 & 0xa) << 1) - 1,
                    "", (i10 ^ 9) + ((i10 & 9) << 1), true).intern();
            int i11 = -~-(-(ViewConfiguration.getMaximumFlingVelocity() >> 16));
            // Only a mismatch between the two decoded strings leads to the
            // INVALID_CALLBACK_LISTENER_LOG error.
            if (!decoded.equals(decipherChars("",
                    (i11 ^ 7) + ((i11 & 7) << 1) - 1).intern())) {
                int counter2 = guardCounter;
                int i12 = counter2 & 0x6f;
                // i12 - ~(c ^ m | i12) - 1 is (c & m) + (c | m), that is guardCounter + 111.
                int i13 = i12 - ~(counter2 ^ 0x6f | i12) - 1;
                guardIndex = i13 % 128;
                if (i13 % 2 == 0) {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                    int i14 = 30 / 0;
                } else {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                }
            }
            int counter2 = guardCounter;
            // XOR written with AND, OR and NOT, plus the carries, gives guardCounter + 61.
            int i12 = (counter2 & ~0x3d | ~counter2 & 0x3d) + ((counter2 & 0x3d) << 1);
            guardIndex = i12 % 128;
            int i13 = i12 % 2;
            return;
        }
        // A null tokenAction goes straight to the MISSING_PARAM report without any call on it.
        if (tokenAction != null) {
            int i4 = counter1 & 0x39;
            int i5 = -(-(counter1 ^ 0x39 | i4));
            // This uses counter1 from entry again. ((i4 | i5) << 1) - (i5 ^ i4), with i4 = c &
            // 0x39 and i5 = c | 0x39, is c + 57.
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            guardIndex = i6 % 128;
            if (i6 % 2 == 0) {
                TextUtils.isEmpty(tokenAction.getAction());
                throw null;
            }
            // The action string and firstParam are the only values tested here. An empty value in
            // either leads to TPC_SERVER_MISSING_PARAM.
            if (!TextUtils.isEmpty(tokenAction.getAction()) && !TextUtils.isEmpty(firstParam)) {
                float length = PointF.length(0.0F, 0.0F);
                int i7 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                int i8 = i7 & 0x78;
                int i9 = -(-(i7 ^ 0x78 | i8));
                int i10 = -(-Drawable.resolveOpacity(0, 0));
                int i11 = i10 ^ 0xa;
                int i12 = (i10 & 0xa) << 1;
                int i13 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                int i14 = i13 ^ 0xa;
                if (!decodeChars((i8 & i9) + (i9 | i8), ((i11 | i12) << 1) - (i12 ^ i11),
                        "", ((i13 & 0xa | i14) << 1) - i14, true)
                        .intern()
                        .equals(decipherChars("",
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7).intern())) {
                    int index1 = guardIndex;
                    int i15 = index1 ^ 7;
                    int i16 = (index1 & 7) << 1;
                    // i15 is x ^ 7 and i16 the carries, and ((a | b) << 1) - (b ^ a) adds them,
                    // giving guardIndex + 7.
                    int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                    guardCounter = i17 % 128;
                    int i18 = i17 % 2;
                    String tag = logTag;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int i19 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                    int i20 = i19 & 0x1b;
                    int i21 = (i19 | 0x1b) & ~i20;
                    int i22 = i20 << 1;
                    // i21 is i19 ^ 0x1b and i22 the carries, so the message length passed to
                    // decipherChars is i19 + 27.
                    Logger.debug(tag,
                            decipherChars("",
                            (i21 & i22) + (i21 | i22)).intern());
                    int index2 = guardIndex;
                    // (x & 0xc) + (x | 0xc) - 1 stores guardIndex + 11 into guardCounter.
                    int i23 = (index2 & 0xc) + (index2 | 0xc) - 1;
                    guardCounter = i23 % 128;
                    int i24 = i23 % 2;
                }
                JSONObject json = new JSONObject();
                // i15 is assigned on both the success and the failure path, so the parity read
                // after the block compiles.
                int i15;
                requestBuilt: {
                    try {
                        int i16 = -ExpandableListView.getPackedPositionGroup(0L);
                        int i17 = ~i16 & 7 | i16 & ~7;
                        int i18 = (i16 & 7) << 1;
                        // (i17 & i18) + (i18 | i17), with i17 = i16 ^ 7 and i18 the carries, gives
                        // a key length of i16 + 7 for firstParam.
                        json.put(decipherChars("",
                                (i17 & i18) + (i18 | i17)).intern(), firstParam);
                        json.put(decipherChars("",
                                14 - ~-~-(-TextUtils.getOffsetAfter("", 0))).intern(), secondParam);
                        int i19 = -(-Color.red(0));
                        float maxVolume = AudioTrack.getMaxVolume();
                        int i20 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        int i21 = i20 & 4;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int i22 = -(-(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                        json.put(decodeChars((i19 ^ 0x7c) + ((i19 & 0x7c) << 1), ((i20 | 4) & ~i21) - ~(i21 << 1) - 1,
                                "", (i22 ^ 6) - ~-(-((i22 & 6) << 1)) - 1, false)
                                .intern(), tokenAction.getAction());
                        int i23 = -KeyEvent.getDeadChar(0, 0);
                        int i24 = i23 & 0x7a;
                        int i25 = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                        int i26 = ~i25 & 5 | i25 & ~5;
                        int i27 = (i25 & 5) << 1;
                        int i28 = -(-TextUtils.indexOf("", '0', 0));
                        int i29 = ~i28 & 7 | i28 & ~7;
                        int i30 = (i28 & 7) << 1;
                        json.put(decodeChars(((i23 | 0x7a) & ~i24) - ~-(-(i24 << 1)) - 1,
                                (i26 ^ i27) + ((i27 & i26) << 1), "",
                                ((i29 | i30) << 1) - (i29 ^ i30), false).intern(), thirdParam);
                        int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
                        json.put(decipherChars("",
                                (~packedPositionChild & 0x12 | packedPositionChild & ~0x12)
                                - ~((packedPositionChild & 0x12) << 1) - 1).intern(), fourthParam);
                    } catch (JSONException e) {
                        int i16 = -TextUtils.lastIndexOf("", '0');
                        int i17 = (i16 ^ 0x77 | i16 & 0x77) << 1;
                        int i18 = -(i16 & ~0x77 | ~i16 & 0x77);
                        int deadChar = KeyEvent.getDeadChar(0, 0);
                        int i19 = deadChar & 0xa;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int i20 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        int i21 = i20 & 0xa;
                        String message = decodeChars((i17 & i18) + (i18 | i17), ((deadChar | 0xa) & ~i19) - ~-(-(i19 << 1)) - 1,
                                "", i21 + (i20 ^ 0xa | i21), true)
                                .intern();
                        int i22 = -AndroidCharacter.getMirror('0');
                        int i23 = i22 & 0x37;
                        int i24 = i22 ^ 0x37 | i23;
                        // The exception message is logged only when the decodeChars and
                        // decipherChars results differ.
                        if (!message.equals(decipherChars("",
                                (i23 ^ i24) + ((i24 & i23) << 1)).intern())) {
                            Logger.error(logTag, e.getMessage());
                            int i25 = guardCounter + 79;
                            guardIndex = i25 % 128;
                            int i26 = i25 % 2;
                        }
                        // The failure is reported as TPC_SERVER_INVALID_SERVER_REQUEST, and i15 is
                        // then assigned for the shared parity check.
                        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                        int counter2 = guardCounter;
                        int i25 = counter2 & 0x2f;
                        int i26 = (counter2 | 0x2f) & ~i25;
                        int i27 = -(-(i25 << 1));
                        // i26 is c ^ 0x2f and i27 the carries, and their sum gives guardCounter +
                        // 47.
                        i15 = ((i26 | i27) << 1) - (i26 ^ i27);
                        guardIndex = i15 % 128;
                        break requestBuilt;
                    }
                    int index1 = guardIndex;
                    int i16 = (index1 ^ 5 | index1 & 5) << 1;
                    int i17 = -(~index1 & 5 | index1 & ~5);
                    // i16 is 2(x | 5) and i17 is -(x ^ 5), so i15 is guardIndex + 5.
                    i15 = (i16 ^ i17) + ((i17 & i16) << 1);
                    guardCounter = i15 % 128;
                }
                int i16 = i15 % 2;
                // A post call rather than a fetch, with the Boolean listener passed through.
                delegate.postTokenState(json.toString(), listener);
                int index1 = guardIndex;
                int i17 = index1 & 0x4b;
                // ~-(-y) equals -y - 1, so the expression is (x ^ m) + ((x & m) << 1), which is
                // guardIndex + 75.
                int i18 = ((index1 | 0x4b) & ~i17) - ~-(-(i17 << 1)) - 1;
                guardCounter = i18 % 128;
                if (i18 % 2 != 0) {
                    throw null;
                }
                return;
            }
        }
        // Reached when tokenAction is null, or when its action or firstParam is empty.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int counter2 = guardCounter;
        int i4 = (counter2 & 0x50) + (counter2 | 0x50);
        // i4 is guardCounter + 80 and i5 is i4 - 1, so guardIndex becomes guardCounter + 79.
        int i5 = ~i4 + (i4 << 1);
        guardIndex = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Asks for eligible token requestors. firstParam and secondParam must be non-empty, while
     * thirdParam is stored unchecked. The JSON fields are ordered first, third, second, and the
     * text goes to TokenBackend.fetchEligibleTokenRequestors.
     */
    @Override
    public void getEligibleTokenRequestors(String firstParam, String secondParam, String thirdParam,
            TPCSDKListener<TokenRequestor[]> listener) {
        int i = 2 % 2;
        int counter1 = guardCounter;
        int i1 = counter1 ^ 0x59;
        int i2 = -(-((counter1 & 0x59) << 1));
        // i1 is c ^ 0x59 and i2 the carries, so i3 is guardCounter + 89. i4 keeps the reduced
        // value for later use.
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        int i4 = i3 % 128;
        guardIndex = i4;
        int i5 = i3 % 2;
        if (listener == null) {
            int i6 = counter1 & 1;
            // i6 - ~(c ^ 1 | i6) - 1 is (c & 1) + (c | 1), that is guardCounter + 1.
            int i7 = i6 - ~(counter1 ^ 1 | i6) - 1;
            guardIndex = i7 % 128;
            int i8 = i7 % 2;
            int i9 = 119 - TextUtils.lastIndexOf("", '0');
            int i10 = -Color.green(0);
            int i11 = i10 & 0xa;
            int i12 = -(-(i10 ^ 0xa | i11));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int i13 = -(-(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
            int i14 = i13 & 9;
            // The offset i9 is 119 minus TextUtils.lastIndexOf("", '0'). The missing-listener
            // error is logged only on a mismatch.
            if (!decodeChars(i9, (i11 & i12) + (i12 | i11), "",
                    i14 - ~-(-(i13 ^ 9 | i14)) - 1, true).intern()
                    .equals(decipherChars("",
                    Drawable.resolveOpacity(0, 0) + 7).intern())) {
                int counter2 = guardCounter;
                // (c ^ 0x25) + ((c & 0x25) << 1) gives guardCounter + 37.
                int i15 = (counter2 ^ 0x25) + ((counter2 & 0x25) << 1);
                guardIndex = i15 % 128;
                if (i15 % 2 == 0) {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                    throw null;
                }
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
            }
            int index1 = guardIndex;
            // -2 - ~y is y - 1, and y is index + 110, so guardCounter becomes guardIndex + 109.
            int i15 = -2 - ~((index1 & 0x6e) + (index1 | 0x6e));
            guardCounter = i15 % 128;
            int i16 = i15 % 2;
            return;
        }
        missingParam: {
            // A null firstParam goes straight to the missing-parameter report. The isEmpty test
            // below also catches a zero-length value.
            if (firstParam != null) {
                int i6 = i4 & ~0x7d | ~i4 & 0x7d;
                int i7 = -(-((i4 & 0x7d) << 1));
                // i6 is i4 ^ 0x7d and i7 the carries, and ((a | b) << 1) - (b ^ a) sums them,
                // giving i4 + 125.
                int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
                guardCounter = i8 % 128;
                int i9 = i8 % 2;
                if (!TextUtils.isEmpty(firstParam)) {
                    int index1 = guardIndex;
                    int i10 = index1 & 0x5f;
                    // (x ^ 0x5f) plus the carries (x & 0x5f) << 1 gives guardIndex + 95.
                    int i11 = ((index1 | 0x5f) & ~i10) + (i10 << 1);
                    guardCounter = i11 % 128;
                    if (i11 % 2 != 0) {
                        boolean empty = TextUtils.isEmpty(secondParam);
                        int i12 = 2 / 0;
                        if (empty) {
                            break missingParam;
                        }
                    } else if (TextUtils.isEmpty(secondParam)) {
                        // An empty or null secondParam leaves through missingParam, so the JSON is
                        // never built for it.
                        break missingParam;
                    }
                    int i12 = -(-Color.alpha(0));
                    int i13 = i12 ^ 0x78;
                    int i14 = (i12 & 0x78) << 1;
                    int i15 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                    int i16 = -Color.red(0);
                    int i17 = (i16 | 0xa) << 1;
                    int i18 = -(i16 ^ 0xa);
                    String decoded = decodeChars((i13 & i14) + (i14 | i13), (i15 ^ 0xa) + ((i15 & 0xa) << 1),
                            "", ((i17 | i18) << 1) - (i18 ^ i17),
                            true).intern();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    // Only when the decoded strings differ is a fixed decoded message written at
                    // debug level.
                    if (!decoded.equals(decipherChars("",
                            5 - ~-~(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                        int counter2 = guardCounter;
                        int i19 = counter2 & ~0x53 | ~counter2 & 0x53;
                        int i20 = (counter2 & 0x53) << 1;
                        // i19 is c ^ 0x53 and i20 the carries, so guardIndex becomes guardCounter
                        // + 83.
                        int i21 = ((i19 | i20) << 1) - (i20 ^ i19);
                        guardIndex = i21 % 128;
                        int i22 = i21 % 2;
                        String tag = logTag;
                        int i23 = -TextUtils.getTrimmedLength("");
                        int i24 = i23 & 0x6e;
                        int i25 = -(-(i23 | 0x6e));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int i26 = -(-(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                        Logger.debug(tag,
                                decodeChars((i24 ^ i25) + ((i25 & i24) << 1),
                                ((i26 | 0x15) << 1) - (~i26 & 0x15 | i26 & ~0x15),
                                "",
                                36 - ~(ViewConfiguration.getScrollBarSize() >> 8), false).intern());
                        int i27 = guardCounter + 68;
                        // i27 is guardCounter + 68 and ~i27 + (i27 << 1) is i27 - 1, giving
                        // guardCounter + 67.
                        int i28 = ~i27 + (i27 << 1);
                        guardIndex = i28 % 128;
                        int i29 = i28 % 2;
                    }
                    JSONObject json = new JSONObject();
                    requestBuilt: {
                        try {
                            int lastIndexOf = TextUtils.lastIndexOf("", '0');
                            int i19 = lastIndexOf & 0x7b;
                            int i20 = lastIndexOf ^ 0x7b | i19;
                            int i21 = -~-(-TextUtils.getOffsetBefore("", 0));
                            int indexOf = TextUtils.indexOf("", "");
                            int i22 = indexOf & 6;
                            int i23 = ~i22 & (indexOf | 6);
                            int i24 = -(-(i22 << 1));
                            // firstParam goes under a key decoded without reversal, whose offset
                            // is the sum of lastIndexOf and 0x7b.
                            json.put(decodeChars((i19 ^ i20) + ((i20 & i19) << 1), (i21 ^ 4) + ((i21 & 4) << 1) - 1,
                                    "", ((i23 | i24) << 1) - (i24 ^ i23), false)
                                    .intern(), firstParam);
                            int indexOf1 = TextUtils.indexOf("", "", 0, 0);
                            int i25 = indexOf1 & 0x79;
                            int i26 = -(-(indexOf1 ^ 0x79 | i25));
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int i27 = -(-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                            int i28 = i27 & 1;
                            int i29 = i27 | 1;
                            int i30 = -View.MeasureSpec.getSize(0);
                            int i31 = i30 & 0x13;
                            // thirdParam may be null or empty here, because it was never checked.
                            json.put(decodeChars(((i25 | i26) << 1) - (i26 ^ i25), ((i28 | i29) << 1) - (i29 ^ i28),
                                    "",
                                    ((i30 ^ 0x13 | i31) << 1) - ~-((i30 | 0x13) & ~i31) - 1, true).intern(), thirdParam);
                            int i32 = -Color.argb(0, 0, 0, 0);
                            int i33 = i32 & 0x7b;
                            int i34 = -(-(i32 ^ 0x7b | i33));
                            int i35 = 4 - ~android.os.Process.getGidForName("");
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int i36 = -(-(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                            int i37 = i36 & 0xf;
                            int i38 = (i36 ^ 0xf | i37) << 1;
                            int i39 = -((i36 | 0xf) & ~i37);
                            // secondParam is stored last, under a key decoded with reversal.
                            json.put(decodeChars(((i33 | i34) << 1) - (i34 ^ i33), i35,
                                    "",
                                    (i38 & i39) + (i39 | i38), true).intern(), secondParam);
                        } catch (JSONException e) {
                            int i19 = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int i20 = 9 - ~-(ViewConfiguration.getFadingEdgeLength() >> 16);
                            int i21 = -(-AndroidCharacter.getMirror('0'));
                            int i22 = i21 & ~0x25;
                            if (!decodeChars((i19 ^ 0x78) + ((i19 & 0x78) << 1), i20,
                                    "",
                                    ((i21 ^ 0xffffffda | i22) << 1) - ~-((i21 | 0xffffffda) & ~i22) - 1, true).intern()
                                    .equals(decipherChars("",
                                    6 - ~-(android.os.Process.myPid() >> 22)).intern())) {
                                // The exception message is logged only on a mismatch between the
                                // two decoded strings.
                                Logger.error(logTag, e.getMessage());
                                int counter2 = guardCounter;
                                // XOR of counter and 0x61 plus the carries gives guardCounter +
                                // 97.
                                int i23 = (counter2 & ~0x61 | 0x61 & ~counter2) - ~((counter2 & 0x61) << 1) - 1;
                                guardIndex = i23 % 128;
                                int i24 = i23 % 2;
                            }
                            // Reports the build failure. break then skips the success-path counter
                            // update.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int index2 = guardIndex;
                            int i23 = index2 & 0x71;
                            int i24 = (index2 | 0x71) & ~i23;
                            int i25 = i23 << 1;
                            // i24 is x ^ 0x71 and i25 the carries, so guardCounter becomes
                            // guardIndex + 113.
                            int i26 = (i24 ^ i25) + ((i24 & i25) << 1);
                            guardCounter = i26 % 128;
                            int i27 = i26 % 2;
                            break requestBuilt;
                        }
                        int index2 = guardIndex;
                        int i19 = index2 | 0x63;
                        int i20 = i19 << 1;
                        int i21 = -(~(index2 & 0x63) & i19);
                        // i20 is 2(x | 0x63) and i21 is -(x ^ 0x63), so i22 is guardIndex + 99.
                        int i22 = ((i20 | i21) << 1) - (i21 ^ i20);
                        guardCounter = i22 % 128;
                        if (i22 % 2 != 0) {
                            int i23 = 3 / 5;
                        }
                    }
                    // The TokenRequestor[] listener is passed along with the JSON text.
                    delegate.fetchEligibleTokenRequestors(json.toString(), listener);
                    int i19 = guardCounter + 111;
                    guardIndex = i19 % 128;
                    int i20 = i19 % 2;
                    return;
                }
            }
        }
        // Reached when firstParam is null or empty, or when secondParam is empty.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int index1 = guardIndex;
        int i6 = index1 & 0x61;
        // ((x | 0x61) & ~(x & 0x61)) is x ^ 0x61. Adding the carries gives guardIndex + 97.
        int i7 = ((index1 | 0x61) & ~i6) + (i6 << 1);
        guardCounter = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Callback payload request. It needs the listener, a cardInfo with non-empty scheme, encrypted
     * payload, authorization code and device id, a callbackObject with non-empty URL and type, and
     * a non-empty secondParam. firstParam and flag are sent as given. The callback fields form a
     * nested JSON object, and the text goes to TokenBackend.fetchCallbackPayload.
     */
    public void requestPayload(CardInfo cardInfo, String firstParam, boolean flag, CallbackObject callbackObject,
            String secondParam, TPCSDKListener<String> listener) {
        int i = 2 % 2;
        int counter1 = guardCounter;
        int i1 = counter1 & 0x43;
        int i2 = -(-(counter1 | 0x43));
        // i1 is c & 0x43 and i2 is c | 0x43, and (i1 & i2) + (i1 | i2) is i1 + i2, that is
        // guardCounter + 67.
        int i3 = (i1 & i2) + (i1 | i2);
        int i4 = i3 % 128;
        guardIndex = i4;
        int i5 = i3 % 2;
        if (listener == null) {
            int i6 = counter1 & 0x7d;
            // The result is (c ^ 0x7d) + ((c & 0x7d) << 1), so guardIndex becomes entry
            // guardCounter + 125.
            int i7 = ((counter1 | 0x7d) & ~i6) - ~-(-(i6 << 1)) - 1;
            guardIndex = i7 % 128;
            int i8 = i7 % 2;
            int i9 = -(-(KeyEvent.getMaxKeyCode() >> 16));
            int i10 = i9 & 0x78;
            int i11 = -~-(-(ViewConfiguration.getScrollBarFadeDuration() >> 16));
            int i12 = KeyEvent.getMaxKeyCode() >> 16;
            int i13 = i12 & 0xa;
            int i14 = -(-(i12 | 0xa));
            String decoded = decodeChars(i10 + (i9 ^ 0x78 | i10), -2 - ~(((i11 | 0xa) << 1) - (i11 ^ 0xa)),
                    "", ((i13 | i14) << 1) - (i14 ^ i13), true)
                    .intern();
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int i15 = -(-(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
            // A mismatch between the two decoded strings triggers the
            // INVALID_CALLBACK_LISTENER_LOG error log.
            if (!decoded.equals(decipherChars("",
                    ((i15 ^ 8 | i15 & 8) << 1) - ~-(i15 & ~8 | ~i15 & 8) - 1).intern())) {
                int counter2 = guardCounter;
                int i16 = counter2 ^ 0x65;
                int i17 = (counter2 & 0x65 | i16) << 1;
                int i18 = -i16;
                // i17 is 2(c | 0x65) and i18 is -(c ^ 0x65), so i19 is guardCounter + 101.
                int i19 = ((i17 | i18) << 1) - (i17 ^ i18);
                guardIndex = i19 % 128;
                if (i19 % 2 == 0) {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                    int i20 = 7 / 0;
                } else {
                    Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                }
                int counter3 = guardCounter;
                // (c ^ 0x29) + ((c & 0x29) << 1) gives guardCounter + 41.
                int i20 = (counter3 ^ 0x29) + ((counter3 & 0x29) << 1);
                guardIndex = i20 % 128;
                int i21 = i20 % 2;
            }
            int index1 = guardIndex;
            // The expression reduces to 2(x | 0x71) - (x ^ 0x71), that is guardIndex + 113.
            int i16 = ((index1 ^ 0x71 | index1 & 0x71) << 1) - ~-(~index1 & 0x71 | index1 & ~0x71) - 1;
            guardCounter = i16 % 128;
            int i17 = i16 % 2;
            return;
        }
        // Each failed check in the nested chain below either falls out of this block or breaks out
        // of it, reaching the single TPC_SERVER_MISSING_PARAM report.
        missingParam: {
            if (cardInfo != null) {
                // i4 is the guardIndex value stored at entry, so guardCounter becomes i4 + 67.
                int i6 = ((i4 | 0x43) << 1) - (i4 ^ 0x43);
                guardCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    ((TshProxyImpl) null).baseHashCode();
                    throw null;
                }
                // A null callbackObject is rejected here, before its URL and type are read further
                // down.
                if (callbackObject != null && !TextUtils.isEmpty(cardInfo.getScheme())) {
                    int i7 = guardCounter + 5;
                    guardIndex = i7 % 128;
                    if (i7 % 2 == 0) {
                        TextUtils.isEmpty(cardInfo.getEncryptedPayload());
                        throw null;
                    }
                    if (!TextUtils.isEmpty(cardInfo.getEncryptedPayload())) {
                        int index1 = guardIndex;
                        // i8 is 2(x | 0x1f) and i9 is -(x ^ 0x1f), so i10 is guardIndex + 31.
                        int i8 = (index1 ^ 0x1f | index1 & 0x1f) << 1;
                        int i9 = -(~index1 & 0x1f | index1 & ~0x1f);
                        int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
                        guardCounter = i10 % 128;
                        int i11 = i10 % 2;
                        // The authorization code is required in this method, though getTokenList
                        // does not send it.
                        if (!TextUtils.isEmpty(cardInfo.getAuthorizationCode())) {
                            int index2 = guardIndex;
                            int i12 = index2 & 3;
                            int i13 = index2 ^ 3 | i12;
                            // i12 is x & 3 and i13 is x | 3, and their sum gives guardIndex + 3.
                            int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                            guardCounter = i14 % 128;
                            int i15 = i14 % 2;
                            // The device id is the fourth card field that must be non-empty.
                            if (!TextUtils.isEmpty(cardInfo.getDeviceId())) {
                                int counter2 = guardCounter;
                                // -2 - ~y is y - 1, and y is counter + 50, so guardIndex becomes
                                // guardCounter + 49.
                                int i16 = -2 - ~(((counter2 | 0x32) << 1) - (counter2 ^ 0x32));
                                guardIndex = i16 % 128;
                                if (i16 % 2 == 0) {
                                    boolean empty = TextUtils.isEmpty(secondParam);
                                    int i17 = 34 / 0;
                                    if (empty) {
                                        break missingParam;
                                    }
                                } else if (!!TextUtils.isEmpty(secondParam)) {
                                    break missingParam;
                                }
                                int counter3 = guardCounter;
                                int i17 = counter3 & 0x3f;
                                int i18 = (counter3 ^ 0x3f | i17) << 1;
                                int i19 = -((counter3 | 0x3f) & ~i17);
                                // i18 is 2(c | 0x3f) and i19 is -(c ^ 0x3f), so i20 is
                                // guardCounter + 63.
                                int i20 = ((i18 | i19) << 1) - (i19 ^ i18);
                                guardIndex = i20 % 128;
                                int i21 = i20 % 2;
                                // The callback URL and type are checked only after all card fields
                                // and secondParam have passed.
                                if (!TextUtils.isEmpty(callbackObject.getUrl())) {
                                    int index3 = guardIndex;
                                    // ((x | 0x29) << 1) - (x ^ 0x29) gives guardIndex + 41.
                                    int i22 = ((index3 | 0x29) << 1) - (index3 ^ 0x29);
                                    guardCounter = i22 % 128;
                                    int i23 = i22 % 2;
                                    if (!TextUtils.isEmpty(callbackObject.getType())) {
                                        int i24 = 120 - View.getDefaultSize(0, 0);
                                        int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                        int i25 = -TextUtils.getOffsetAfter("", 0);
                                        int i26 = i25 & 0xa;
                                        // When the strings differ, a fixed debug message is
                                        // logged, built by one of two decodeChars calls chosen by
                                        // counter parity.
                                        if (!decodeChars(i24,
                                                ((packedPositionType | 0xa) << 1) - (packedPositionType ^ 0xa),
                                                "",
                                                ((i25 | 0xa) & ~i26) + (i26 << 1), true).intern()
                                                .equals(decipherChars("",
                                                6 - ~-Drawable.resolveOpacity(0, 0)).intern())) {
                                            int counter4 = guardCounter;
                                            // (c ^ 0x2d) + ((c & 0x2d) << 1) gives guardCounter +
                                            // 45.
                                            int i27 = (counter4 ^ 0x2d) + ((counter4 & 0x2d) << 1);
                                            guardIndex = i27 % 128;
                                            if (i27 % 2 == 0) {
                                                Logger.debug(logTag,
                                                        decodeChars(7 % (ViewConfiguration.getJumpTapTimeout() << 22),
                                                        94 >>> (ViewConfiguration.getMinimumFlingVelocity() >>> 81),
                                                        "",
                                                        -2 - ~(89 - ~-View.MeasureSpec.getSize(1)), false).intern());
                                            } else {
                                                String tag = logTag;
                                                int i28 = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                                                int i29 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 22;
                                                int i30 = -View.MeasureSpec.getSize(0);
                                                int i31 = i30 & 0x1e;
                                                int i32 = ~i31 & (i30 | 0x1e);
                                                int i33 = i31 << 1;
                                                Logger.debug(tag,
                                                        decodeChars((~i28 & 0x6d | i28 & ~0x6d) + ((i28 & 0x6d) << 1), i29,
                                                        "",
                                                        ((i32 | i33) << 1) - (i32 ^ i33), false).intern());
                                            }
                                        }
                                        // The request carries the four card fields, firstParam,
                                        // flag, the nested callback object and secondParam.
                                        JSONObject json = new JSONObject();
                                        requestBuilt: {
                                            try {
                                                int i27 = 119 - ~-~-TextUtils.lastIndexOf("", '0', 0, 0);
                                                float minVolume = AudioTrack.getMinVolume();
                                                int i28 = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                                float length = PointF.length(0.0F, 0.0F);
                                                int i29 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                                int i30 = i29 & 6;
                                                int i31 = (i29 ^ 6 | i30) << 1;
                                                int i32 = -((i29 | 6) & ~i30);
                                                json.put(decodeChars(i27, (i28 ^ 4) + ((i28 & 4) << 1),
                                                        "", (i31 & i32) + (i32 | i31),
                                                        false).intern(), cardInfo.getScheme());
                                                char mirror = AndroidCharacter.getMirror('0');
                                                int i33 = mirror & 0x4b;
                                                int i34 = -(-(mirror ^ 0x4b | i33));
                                                int i35 = -Color.red(0);
                                                json.put(decodeChars(((i33 | i34) << 1) - (i34 ^ i33),
                                                        (i35 ^ 4) + ((i35 & 4) << 1),
                                                        "",
                                                        TextUtils.getOffsetBefore("", 0) + 16, true).intern(),
                                                        cardInfo.getEncryptedPayload());
                                                int i36 = -TextUtils.getOffsetBefore("", 0);
                                                int i37 = ~i36 & 0x11 | i36 & ~0x11;
                                                int i38 = (i36 & 0x11) << 1;
                                                json.put(decipherChars("",
                                                        (i37 & i38) + (i38 | i37)).intern(),
                                                        cardInfo.getAuthorizationCode());
                                                int i39 = 117 - ~-(ViewConfiguration.getLongPressTimeout() >> 16);
                                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                                int i40 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                                                int i41 = -View.MeasureSpec.makeMeasureSpec(0, 0);
                                                int i42 = i41 | 8;
                                                json.put(decodeChars(~i39 + (i39 << 1), i40,
                                                        "",
                                                        (i42 << 1) - (~(i41 & 8) & i42), true).intern(),
                                                        cardInfo.getDeviceId());
                                                int i43 = 119 - ~-~-(-View.getDefaultSize(0, 0));
                                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                int i44 = currentThreadTimeMillis < -1L ? -1
                                                        : currentThreadTimeMillis == -1L ? 0 : 1;
                                                int i45 = ~i44 & 1 | i44 & ~1;
                                                int i46 = (i44 & 1) << 1;
                                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                                int i47 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                                int i48 = ~i47 & 0x14 | i47 & ~0x14;
                                                int i49 = (i47 & 0x14) << 1;
                                                json.put(decodeChars(i43, (i45 ^ i46) + ((i46 & i45) << 1),
                                                        "",
                                                        (i48 ^ i49) + ((i49 & i48) << 1), true).intern(), firstParam);
                                                float length1 = PointF.length(0.0F, 0.0F);
                                                int i50 = -(-(length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1));
                                                int i51 = 5 - Color.green(0);
                                                int i52 = android.os.Process.myTid() >> 22;
                                                json.put(decodeChars((i50 & 0x74) + (i50 | 0x74), i51,
                                                        "",
                                                        (i52 ^ 0x11) + ((i52 & 0x11) << 1), true).intern(), flag);
                                                // A separate object holds the callback URL and type,
                                                // and it is nested into the main request below.
                                                JSONObject callbackJson = new JSONObject();
                                                float length2 = PointF.length(0.0F, 0.0F);
                                                int i53 = -(length2 > 0.0F ? 1 : length2 == 0.0F ? 0 : -1);
                                                int i54 = i53 & 3;
                                                int i55 = i53 ^ 3 | i54;
                                                callbackJson.put(decipherChars("",
                                                        (i54 ^ i55) + ((i55 & i54) << 1)).intern(), callbackObject.getUrl());
                                                int i56 = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                                int i57 = (i56 ^ 4 | i56 & 4) << 1;
                                                int i58 = -(i56 & ~4 | ~i56 & 4);
                                                callbackJson.put(decipherChars("",
                                                        ((i57 | i58) << 1) - (i58 ^ i57)).intern(), callbackObject.getType());
                                                int i59 = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                                int i60 = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                                                int i61 = i60 ^ 3;
                                                int i62 = -(-((i60 & 3) << 1));
                                                json.put(decodeChars((i59 ^ 0x77) + ((i59 & 0x77) << 1),
                                                        (i61 & i62) + (i62 | i61),
                                                        "",
                                                        Color.blue(0) + 8, false).intern(), callbackJson);
                                                int i63 = -View.MeasureSpec.getSize(0);
                                                int i64 = i63 & 0x7a;
                                                int i65 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                                                int i66 = -~-(ViewConfiguration.getScrollDefaultDelay() >> 16);
                                                json.put(decodeChars(i64 + (i63 ^ 0x7a | i64),
                                                        (~i65 & 4 | i65 & ~4) + ((i65 & 4) << 1),
                                                        "",
                                                        (i66 ^ 0xb) + ((i66 & 0xb) << 1) - 1, true).intern(), secondParam);
                                            } catch (JSONException e) {
                                                int i27 = -TextUtils.indexOf("", '0');
                                                int i28 = i27 & 0x77;
                                                int i29 = (i27 | 0x77) & ~i28;
                                                int i30 = -(-(i28 << 1));
                                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                                int i31 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                                int i32 = ~i31 & 0xb | i31 & ~0xb;
                                                int i33 = -(-((i31 & 0xb) << 1));
                                                String message = decodeChars(((i29 | i30) << 1) - (i29 ^ i30),
                                                        ((i32 | i33) << 1) - (i33 ^ i32),
                                                        "",
                                                        View.MeasureSpec.getSize(0) + 10, true).intern();
                                                int i34 = -TextUtils.getTrimmedLength("");
                                                int i35 = i34 & 7;
                                                // The exception message is logged only when the
                                                // decodeChars and decipherChars results differ.
                                                if (!message.equals(decipherChars("",
                                                        i35 - ~-(-(i34 ^ 7 | i35)) - 1).intern())) {
                                                    Logger.error(logTag, e.getMessage());
                                                    int counter4 = guardCounter;
                                                    int i36 = counter4 ^ 0xb;
                                                    // i36 is c ^ 0xb. The expression is 2(c | 0xb) -
                                                    // i36, which is guardCounter + 11.
                                                    int i37 = ((counter4 & 0xb | i36) << 1) - ~-i36 - 1;
                                                    guardIndex = i37 % 128;
                                                    int i38 = i37 % 2;
                                                }
                                                // A failure to build the JSON is reported as
                                                // TPC_SERVER_INVALID_SERVER_REQUEST.
                                                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                                                int counter4 = guardCounter;
                                                int i36 = counter4 & 0x45;
                                                int i37 = (counter4 | 0x45) & ~i36;
                                                int i38 = i36 << 1;
                                                // i37 is c ^ 0x45 and i38 the carries, so guardIndex
                                                // becomes guardCounter + 69.
                                                int i39 = ((i37 | i38) << 1) - (i37 ^ i38);
                                                guardIndex = i39 % 128;
                                                int i40 = i39 % 2;
                                                break requestBuilt;
                                            }
                                            // -2 - ~(c + 54) is c + 53, stored % 128 into
                                            // guardIndex.
                                            int i27 = -2 - ~(guardCounter + 54);
                                            guardIndex = i27 % 128;
                                            int i28 = i27 % 2;
                                        }
                                        // The JSON text and the String listener are handed to the
                                        // backend's callback-payload call.
                                        delegate.fetchCallbackPayload(json.toString(), listener);
                                        int index4 = guardIndex;
                                        // (x & 0x4f) + (x | 0x4f) gives guardIndex + 79.
                                        int i27 = (index4 & 0x4f) + (index4 | 0x4f);
                                        guardCounter = i27 % 128;
                                        if (i27 % 2 != 0) {
                                            throw null;
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for a null cardInfo or callbackObject, or for any empty required field.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int counter2 = guardCounter;
        int i6 = ((counter2 | 0x12) << 1) - (counter2 ^ 0x12);
        // i6 is counter + 18 and i7 is i6 - 1, so guardIndex becomes guardCounter + 17.
        int i7 = ~i6 + (i6 << 1);
        guardIndex = i7 % 128;
        if (i7 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Payload request for a given OEM pay type. It needs a non-empty oemType, a cardInfo accepted
     * by CardInfoValidator.isValidCardInfo, and a non-empty secondParam. firstParam is also
     * required for every type except HUAWEI_PAY, and the product id is added only for SAMSUNG_PAY.
     * The oemType string and the JSON text go to TokenBackend.fetchOemPayload with a byte[]
     * listener.
     */
    public void requestPayloadWithType(OEMPayType oemPayType, CardInfo cardInfo, String firstParam,
            String secondParam, TPCSDKListener<byte[]> listener) {
        int i = 2 % 2;
        int index1 = guardIndex;
        int i1 = index1 ^ 0x49;
        int i2 = -(-((index1 & 0x49) << 1));
        // i1 is x ^ 0x49 and i2 the carries, and ((a | b) << 1) - (a ^ b) sums them, so
        // guardCounter becomes guardIndex + 73.
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        int i4 = i3 % 128;
        guardCounter = i4;
        int i5 = i3 % 2;
        if (listener == null) {
            int i6 = index1 & 5;
            // ~i6 & (x | 5) is x ^ 5, and the subtracted part adds the carries, so guardCounter
            // becomes entry guardIndex + 5.
            int i7 = (~i6 & (index1 | 5)) - ~-(-(i6 << 1)) - 1;
            guardCounter = i7 % 128;
            int i8 = i7 % 2;
            int i9 = 119 - ~-(-(ViewConfiguration.getPressedStateDuration() >> 16));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int i10 = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            int i11 = i10 & 0xb;
            String decoded = decodeChars(i9, ((i10 ^ 0xb | i11) << 1) - ~-((i10 | 0xb) & ~i11) - 1,
                    "", 10 - TextUtils.getCapsMode("", 0, 0), true)
                    .intern();
            int i12 = -~-ExpandableListView.getPackedPositionGroup(0L);
            // The missing-listener error is logged only when the decoded strings differ.
            if (!decoded.equals(decipherChars("",
                    (i12 ^ 7) + ((i12 & 7) << 1) - 1).intern())) {
                int counter1 = guardCounter;
                int i13 = counter1 & 0x1b;
                // This reduces to 2(c | 0x1b) - (c ^ 0x1b), that is guardCounter + 27.
                int i14 = ((counter1 ^ 0x1b | i13) << 1) - ((counter1 | 0x1b) & ~i13);
                guardIndex = i14 % 128;
                int i15 = i14 % 2;
                Logger.error(logTag, TPCSDKExceptionType.INVALID_CALLBACK_LISTENER_LOG.getErrorMsg());
                int counter2 = guardCounter;
                // (c & 0x71) + (c | 0x71) gives guardCounter + 113.
                int i16 = (counter2 & 0x71) + (counter2 | 0x71);
                guardIndex = i16 % 128;
                int i17 = i16 % 2;
            }
            int counter1 = guardCounter;
            int i13 = counter1 & 0xb;
            int i14 = counter1 ^ 0xb | i13;
            // i13 is c & 0xb and i14 is c | 0xb, and their sum is guardCounter + 11.
            int i15 = (i13 ^ i14) + ((i14 & i13) << 1);
            guardIndex = i15 % 128;
            if (i15 % 2 == 0) {
                int i16 = 66 / 0;
            }
            return;
        }
        missingParam: {
            // A null oemPayType goes straight to TPC_SERVER_MISSING_PARAM.
            if (oemPayType != null) {
                // i4 still holds guardCounter as reduced at entry. Adding 31 here builds on that
                // value rather than re-reading the field.
                i4 += 31;
                guardIndex = i4 % 128;
                if (i4 % 2 == 0) {
                    boolean empty = TextUtils.isEmpty(oemPayType.getOemType());
                    int i6 = 88 / 0;
                    if (empty) {
                        break missingParam;
                    }
                } else if (TextUtils.isEmpty(oemPayType.getOemType())) {
                    break missingParam;
                }
                // The card is checked as a whole by CardInfoValidator, not field by field as in
                // the other methods.
                if (CardInfoValidator.isValidCardInfo(cardInfo)) {
                    int index2 = guardIndex;
                    // ((x | 0x4b) << 1) - (x ^ 0x4b) gives guardIndex + 75.
                    int i6 = ((index2 | 0x4b) << 1) - (index2 ^ 0x4b);
                    guardCounter = i6 % 128;
                    if (i6 % 2 != 0) {
                        int i7 = 1 / 0;
                        if (secondParam == null) {
                            break missingParam;
                        }
                    } else if (secondParam == null) {
                        break missingParam;
                    }
                    // secondParam must also be non-empty. The null case was already routed out
                    // just above.
                    if (!TextUtils.isEmpty(secondParam)) {
                        JSONObject json = new JSONObject();
                        requestBuilt: {
                            // A single variable receives the exception from whichever catch clause
                            // runs. Each of them then breaks to jsonFailed, where the shared error
                            // handling reads it.
                            JSONException e;
                            // Breaking out of jsonFailed lands on the error-reporting code after
                            // the block. The success path leaves through break requestBuilt.
                            jsonFailed: {
                                // Leaving huaweiCheck by break continues at productIdCheck. For
                                // HUAWEI_PAY this happens right after the three card fields are
                                // put, skipping the firstParam requirement.
                                huaweiCheck: {
                                    try {
                                        int i7 = -TextUtils.getOffsetBefore("", 0);
                                        int i8 = i7 & 0x7b;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int i9 = -~-(globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        int i10 = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                                        json.put(decodeChars(i8 - ~(i7 ^ 0x7b | i8) - 1, ((i9 | 5) << 1) - (i9 ^ 5) - 1,
                                                "",
                                                ((i10 | 0x10) << 1) - (i10 ^ 0x10), true).intern(),
                                                cardInfo.getEncryptedPayload());
                                        float length = PointF.length(0.0F, 0.0F);
                                        int i11 = -~-(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int i12 = -(currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1);
                                        int i13 = i12 & 5;
                                        int capsMode = TextUtils.getCapsMode("", 0, 0);
                                        json.put(decodeChars((i11 & 0x7a) + (i11 | 0x7a) - 1, i13 + (i12 ^ 5 | i13),
                                                "",
                                                ((capsMode ^ 6 | capsMode & 6) << 1) - (capsMode & ~6 | ~capsMode & 6),
                                                false).intern(), cardInfo.getScheme());
                                        int i14 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                                        int i15 = i14 & 0x11;
                                        int i16 = (i14 ^ 0x11 | i15) << 1;
                                        int i17 = -((i14 | 0x11) & ~i15);
                                        json.put(decipherChars("",
                                                (i16 ^ i17) + ((i17 & i16) << 1)).intern(), cardInfo.getAuthorizationCode());
                                        // Compared by reference, which works because enum
                                        // constants are singletons.
                                        if (oemPayType == OEMPayType.HUAWEI_PAY) {
                                            break huaweiCheck;
                                        }
                                    } catch (JSONException e1) {
                                        e = e1;
                                        break jsonFailed;
                                    }
                                    int counter1 = guardCounter;
                                    int i7 = counter1 & 0x39;
                                    // -(-y) is y, and ~y subtracted gives +y + 1, so i8 is (c &
                                    // 0x39) + (c | 0x39), that is guardCounter + 57.
                                    int i8 = i7 - ~-(-(counter1 ^ 0x39 | i7)) - 1;
                                    guardIndex = i8 % 128;
                                    if (i8 % 2 != 0) {
                                        debugLog: {
                                            try {
                                                // Java rejects a catch for a checked exception that
                                                // its try block cannot throw. This unreachable throw
                                                // keeps the JSONException catch clause legal.
                                                if (false) {
                                                    throw (JSONException) null;
                                                }
                                                // For types other than HUAWEI_PAY, a non-empty
                                                // firstParam lets the request continue to
                                                // productIdCheck. Otherwise the code below reports a
                                                // missing parameter.
                                                if (firstParam != null && !TextUtils.isEmpty(firstParam)) {
                                                    break huaweiCheck;
                                                }
                                                int i9 = 118 - ~-~-View.MeasureSpec.makeMeasureSpec(0, 0);
                                                int i10 = -(-TextUtils.getOffsetAfter("", 0));
                                                int i11 = i10 & 0xa;
                                                int i12 = -(-(i10 ^ 0xa | i11));
                                                int i13 = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                                int i14 = i13 & 0xa;
                                                int i15 = -(-(i13 ^ 0xa | i14));
                                                String decoded = decodeChars(i9, (i11 & i12) + (i12 | i11),
                                                        "",
                                                        ((i14 | i15) << 1) - (i15 ^ i14), true).intern();
                                                int i16 = -TextUtils.indexOf("", "", 0, 0);
                                                int i17 = i16 & 7;
                                                int i18 = (i16 | 7) & ~i17;
                                                int i19 = i17 << 1;
                                                // Equal strings skip the error log and go directly
                                                // to the onError report.
                                                if (decoded.equals(decipherChars("",
                                                        (i18 ^ i19) + ((i18 & i19) << 1)).intern())) {
                                                    break debugLog;
                                                }
                                            } catch (JSONException e1) {
                                                e = e1;
                                                break jsonFailed;
                                            }
                                            int counter2 = guardCounter;
                                            int i9 = counter2 ^ 7;
                                            int i10 = (counter2 & 7) << 1;
                                            // i9 is c ^ 7 and i10 the carries, so i11 is
                                            // guardCounter + 7. Its parity then chooses the log
                                            // message.
                                            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                                            guardIndex = i11 % 128;
                                            int i12 = i11 % 2;
                                            try {
                                                if (false) {
                                                    throw (JSONException) null;
                                                }
                                                String tag;
                                                String message;
                                                // Both branches log under logTag. They differ only
                                                // in the length expression passed to decipherChars.
                                                if (i12 == 0) {
                                                    tag = logTag;
                                                    int i13 = -~-Color.blue(0);
                                                    int i14 = ((i13 | 0x76) << 1) - (i13 ^ 0x76);
                                                    // ~i14 + (i14 << 1) is i14 - 1, and i14 is i13 +
                                                    // 0x76, so the message length is i13 + 117.
                                                    message = decipherChars("",
                                                            ~i14 + (i14 << 1)).intern();
                                                } else {
                                                    tag = logTag;
                                                    int i13 = -Color.blue(0);
                                                    int i14 = ~i13 & 0x16 | i13 & ~0x16;
                                                    int i15 = (i13 & 0x16) << 1;
                                                    message = decipherChars("",
                                                            (i14 ^ i15) + ((i15 & i14) << 1)).intern();
                                                }
                                                // The message is logged at error level, without the
                                                // parameters themselves.
                                                Logger.error(tag, message);
                                            } catch (JSONException e1) {
                                                e = e1;
                                                break jsonFailed;
                                            }
                                            int index3 = guardIndex;
                                            // The expression reduces to 2(x | 0x77) - (x ^ 0x77),
                                            // that is guardIndex + 119.
                                            int i13 = ((index3 ^ 0x77 | index3 & 0x77) << 1) - (0x77 & ~index3 | index3 & ~0x77);
                                            guardCounter = i13 % 128;
                                            int i14 = i13 % 2;
                                        }
                                        try {
                                            if (false) {
                                                throw (JSONException) null;
                                            }
                                            // An empty firstParam for a non-Huawei type is
                                            // reported as a missing parameter. The partly filled
                                            // JSON is dropped and nothing is forwarded.
                                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
                                        } catch (JSONException e1) {
                                            e = e1;
                                            break jsonFailed;
                                        }
                                        int index3 = guardIndex;
                                        // ((x | 0x79) << 1) - (x ^ 0x79) gives guardIndex + 121.
                                        int i9 = ((index3 | 0x79) << 1) - (index3 ^ 0x79);
                                        guardCounter = i9 % 128;
                                        int i10 = i9 % 2;
                                        return;
                                    }
                                    try {
                                        try {
                                            if (false) {
                                                throw (JSONException) null;
                                            }
                                            throw null;
                                        } catch (JSONException e1) {
                                            e = e1;
                                            break jsonFailed;
                                        }
                                    } catch (Throwable e1) {
                                        throw e1;
                                    }
                                }
                                // Breaking out of productIdCheck skips the product-id field and
                                // reaches the success-path bookkeeping that ends the request
                                // build.
                                productIdCheck: {
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int i7 = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        int i8 = i7 & 0xc;
                                        int i9 = (i7 | 0xc) & ~i8;
                                        int i10 = -(-(i8 << 1));
                                        json.put(decipherChars("",
                                                (i9 ^ i10) + ((i9 & i10) << 1)).intern(), firstParam);
                                        float minVolume = AudioTrack.getMinVolume();
                                        int i11 = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        int i12 = i11 & 0x75;
                                        int i13 = i11 ^ 0x75 | i12;
                                        json.put(decodeChars((i12 & i13) + (i13 | i12),
                                                -TextUtils.lastIndexOf("", '0', 0),
                                                "",
                                                6 - ~-ImageFormat.getBitsPerPixel(0), true).intern(), secondParam);
                                        int i14 = -(-(ViewConfiguration.getFadingEdgeLength() >> 16));
                                        int i15 = i14 & 0xb;
                                        json.put(decipherChars("",
                                                ((i14 ^ 0xb | i15) << 1) - ~-((i14 | 0xb) & ~i15) - 1).intern(),
                                                cardInfo.getIssuerAppId());
                                        // Only SAMSUNG_PAY goes on to the product-id handling.
                                        // Every other type leaves productIdCheck here.
                                        if (oemPayType != OEMPayType.SAMSUNG_PAY) {
                                            break productIdCheck;
                                        }
                                    } catch (JSONException e1) {
                                        e = e1;
                                        break jsonFailed;
                                    }
                                    // A plain addition of 87 to guardIndex, stored in
                                    // guardCounter.
                                    int i7 = guardIndex + 87;
                                    guardCounter = i7 % 128;
                                    int i8 = i7 % 2;
                                    try {
                                        if (false) {
                                            throw (JSONException) null;
                                        }
                                        // A null product id is skipped, so the field is not sent.
                                        if (cardInfo.getProductId() == null) {
                                            break productIdCheck;
                                        }
                                    } catch (JSONException e1) {
                                        e = e1;
                                        break jsonFailed;
                                    }
                                    int counter1 = guardCounter;
                                    int i9 = counter1 & 0x73;
                                    int i10 = -(-(counter1 ^ 0x73 | i9));
                                    // i9 is c & 0x73 and i10 is c | 0x73, and ((a | b) << 1) - (b
                                    // ^ a) adds them, giving guardCounter + 115.
                                    int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                                    guardIndex = i11 % 128;
                                    int i12 = i11 % 2;
                                    productIdPresent: {
                                        boolean empty;
                                        try {
                                            if (false) {
                                                throw (JSONException) null;
                                            }
                                            // On this parity path, an empty product id leaves
                                            // productIdCheck, and a non-empty one skips to the put
                                            // below through productIdPresent.
                                            if (i12 != 0) {
                                                if (cardInfo.getProductId().isEmpty()) {
                                                    break productIdCheck;
                                                }
                                                break productIdPresent;
                                            }
                                            empty = cardInfo.getProductId().isEmpty();
                                        } catch (JSONException e1) {
                                            e = e1;
                                            break jsonFailed;
                                        }
                                        try {
                                            try {
                                                if (false) {
                                                    throw (JSONException) null;
                                                }
                                                int i13 = 37 / 0;
                                            } catch (JSONException e1) {
                                                e = e1;
                                                break jsonFailed;
                                            }
                                        } catch (Throwable e1) {
                                            throw e1;
                                        }
                                        // !! cancels out. An empty product id leaves
                                        // productIdCheck without being stored.
                                        if (!!empty) {
                                            break productIdCheck;
                                        }
                                    }
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int i13 = currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1;
                                        int i14 = i13 & 8;
                                        json.put(decipherChars("",
                                                i14 + (i13 ^ 8 | i14)).intern(), cardInfo.getProductId());
                                    } catch (JSONException e1) {
                                        e = e1;
                                        break jsonFailed;
                                    }
                                    int index3 = guardIndex;
                                    int i13 = index3 & 0x1f;
                                    int i14 = -(-(index3 ^ 0x1f | i13));
                                    // i13 is x & 0x1f and i14 is x | 0x1f, so guardCounter becomes
                                    // guardIndex + 31.
                                    int i15 = (i13 & i14) + (i14 | i13);
                                    guardCounter = i15 % 128;
                                    int i16 = i15 % 2;
                                }
                                int index3 = guardIndex;
                                int i7 = index3 | 0x59;
                                // ~(x & m) & (x | m) is x ^ m, so i8 is 2(x | 0x59) - (x ^ 0x59),
                                // that is guardIndex + 89.
                                int i8 = (i7 << 1) - (~(index3 & 0x59) & i7);
                                guardCounter = i8 % 128;
                                int i9 = i8 % 2;
                                // Leaving requestBuilt here skips the failure handling that
                                // follows jsonFailed.
                                break requestBuilt;
                            }
                            // Execution reaches this point only through a break out of jsonFailed,
                            // with e holding the caught JSONException.
                            int i7 = -TextUtils.getCapsMode("", 0, 0);
                            int i8 = i7 ^ 0x78;
                            int i9 = (i7 & 0x78 | i8) << 1;
                            int i10 = -i8;
                            int i11 = -(-TextUtils.lastIndexOf("", '0', 0));
                            int mode = View.MeasureSpec.getMode(0);
                            int i12 = mode & 0xa;
                            int i13 = -(-(mode ^ 0xa | i12));
                            // The exception message is logged only when the decodeChars and
                            // decipherChars results differ.
                            if (!decodeChars((i9 ^ i10) + ((i9 & i10) << 1), (i11 & 0xb) + (i11 | 0xb),
                                    "",
                                    (i12 ^ i13) + ((i13 & i12) << 1), true).intern()
                                    .equals(decipherChars("",
                                    7 - View.MeasureSpec.getSize(0)).intern())) {
                                Logger.error(logTag, e.getMessage());
                                int counter1 = guardCounter;
                                int i14 = (counter1 & 0x41) - ~(counter1 | 0x41) - 1;
                                guardIndex = i14 % 128;
                                int i15 = i14 % 2;
                            }
                            // After the build failure is reported, the counter is updated and the
                            // requestBuilt block ends.
                            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int i14 = guardCounter + 7;
                            guardIndex = i14 % 128;
                            int i15 = i14 % 2;
                        }
                        // The OEM type string is passed as a separate argument, ahead of the JSON
                        // text and the byte[] listener.
                        delegate.fetchOemPayload(oemPayType.getOemType(), json.toString(), listener);
                        int index3 = guardIndex;
                        int i7 = index3 & 0x5b;
                        int i8 = (index3 | 0x5b) & ~i7;
                        int i9 = -(-(i7 << 1));
                        // i8 is x ^ 0x5b and i9 the carries, and their sum gives guardIndex + 91.
                        int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
                        guardCounter = i10 % 128;
                        int i11 = i10 % 2;
                        return;
                    }
                }
            }
        }
        // Reached for a null oemPayType, an empty oemType, a rejected cardInfo, or an empty
        // secondParam.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
        int counter1 = guardCounter;
        // (c & 0x37) + (c | 0x37) gives guardCounter + 55.
        int i6 = (counter1 & 0x37) + (counter1 | 0x37);
        guardIndex = i6 % 128;
        if (i6 % 2 == 0) {
            ((TshProxyImpl) null).baseHashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string by shifting each character, rotating the result and optionally reversing it.
    private static String decodeChars(int offset, int rotation, String source, int length, boolean reverse) {
        // value stays as source when source is null. chars is then null, so any positive length
        // throws NullPointerException in the loop, while length 0 returns an empty string.
        Object value = source;
        int i3 = 2 % 2;
        if (source != null) {
            int i4 = guardIndex + 117;
            guardCounter = i4 % 128;
            if (i4 % 2 != 0) {
                source.toCharArray();
                throw null;
            }
            // The characters are read through this array. The source string itself is not changed
            // by the steps below.
            value = source.toCharArray();
        }
        char[] chars = (char[]) value;
        // The output length comes from the length argument, not from the source. A source shorter
        // than length throws ArrayIndexOutOfBoundsException, and a negative length throws
        // NegativeArraySizeException.
        char[] result = new char[length];
        for (int i4 = 0; i4 < length; i4++) {
            // Each character is shifted by offset and then by -keyOffset. Both casts to char wrap
            // modulo 65536, so the result equals (source char + offset - keyOffset) modulo 65536.
            // For example, 'c' (99) with offset 20 and keyOffset 18 gives 'e' (101).
            result[i4] = (char) ((result[i4] = (char) (chars[i4] + offset)) - keyOffset);
        }
        // This rotates left by rotation places. For example, "abcde" with rotation 2 becomes
        // "cdeab". A rotation above length makes length - rotation negative, and System.arraycopy
        // then throws IndexOutOfBoundsException. Zero or a negative rotation leaves the order
        // unchanged.
        if (rotation > 0) {
            int i4 = guardCounter + 17;
            guardIndex = i4 % 128;
            int i5 = i4 % 2;
            // A copy is needed because the two arraycopy calls write into result at positions the
            // other call still has to read. Copying from a snapshot keeps both halves intact.
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int i6 = length - rotation;
            System.arraycopy(copy, 0, result, i6, rotation);
            System.arraycopy(copy, rotation, result, 0, i6);
        }
        if (reverse) {
            // Reversal writes into a fresh array so that no character is overwritten before it is
            // read. For example, "cdeab" becomes "baedc".
            char[] reversed = new char[length];
            int i4 = 0;
            while (i4 < length) {
                int i5 = guardCounter + 79;
                guardIndex = i5 % 128;
                if (i5 % 2 == 0) {
                    reversed[i4] = result[(length >> i4) / 0];
                    i4 += 100;
                    continue;
                }
                // Position i takes the character mirrored from the end, at index length - i - 1.
                reversed[i4] = result[length - i4 - 1];
                i4++;
            }
            result = reversed;
        }
        // The String is built from the final array, which holds the shifted, rotated and reversed
        // characters.
        String text = new String(result);
        int i4 = guardIndex + 35;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;
        return text;
    }

    // Decodes an obfuscated string two characters at a time with the static cipher keys.
    private static String decipherChars(String source, int length) {
        // A null source leaves chars null, so the read of chars.length throws
        // NullPointerException.
        Object value = source;
        int i1 = 2 % 2;
        if (source != null) {
            int i2 = guardCounter + 57;
            guardIndex = i2 % 128;
            int i3 = i2 % 2;
            value = source.toCharArray();
        }
        char[] chars = (char[]) value;
        // The working array has the full source length. Only the first length characters reach the
        // returned string.
        char[] result = new char[chars.length];
        // The loop steps two characters at a time and reads chars[i2 + 1]. An odd-length source
        // therefore throws ArrayIndexOutOfBoundsException on its last character.
        for (int i2 = 0; i2 < chars.length; i2 += 2) {
            int i3 = guardIndex + 119;
            guardCounter = i3 % 128;
            int i4 = i3 % 2;
            char c = chars[i2];
            int i5 = i2 + 1;
            // Each pair is copied into its own two-element array before being passed to
            // CharPairCipher.
            char[] pair = {c, chars[i5]};
            // Both output characters are read back from pair after this call, so the decrypted
            // values must be left in that array. The four key fields must already be set by
            // initKeys.
            CharPairCipher.decrypt(pair, cipherKeyB, cipherKeyA, cipherKeyC, cipherKeyD);
            result[i2] = pair[0];
            result[i5] = pair[1];
        }
        // length must lie between 0 and the source length, or this constructor throws
        // StringIndexOutOfBoundsException. Any characters past length are dropped.
        String text = new String(result, 0, length);
        int i2 = guardCounter + 5;
        guardIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return text;
    }

    /**
     * Assigns the five values used by the two decoding helpers. The static initializer calls it
     * before logTag is set, and calling it again writes the same constants.
     */
    static void initKeys() {
        // Subtracted from every character in decodeChars, after that call's offset has been added.
        keyOffset = 18;
        cipherKeyC = '\u694c';
        cipherKeyD = '\u7406';
        cipherKeyB = '\ue2f8';
        cipherKeyA = '\ud573';
    }

    /**
     * Because the class declares no superclass, super.hashCode() is Object's identity-based hash
     * of this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
