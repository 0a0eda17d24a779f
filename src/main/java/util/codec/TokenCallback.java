/*
 * Turns the outcome of an OkHttp call into an array of Token objects for a TPC SDK listener.
 * OkHttp calls onFailure on a transport error, which is reported as a network error, and
 * onResponse otherwise. A non-2xx status becomes a server error. A 2xx body is parsed as JSON:
 * each entry of one array becomes a Token with its Device, TokenRequestor and PushMethods, and the
 * list is delivered through onSuccess inside a TPCResult. Every JSON key and log text is produced
 * at run time by decodeIntKeyed or decodeCharKeyed from the static cipher fields that
 * initCipherTables fills, and both callbacks and both decoders rewrite the static counters
 * flowCounter and flowIndex, which all instances share.
 */
package util.codec;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Device;
import com.galtador.tpcsdk.model.PushMethods;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec.crypto.StringCipher;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

/**
 * OkHttp callback that hands either one error or one successful token result to the listener it
 * was built with. An exception other than JSONException, such as an IOException while reading the
 * body, leaves onResponse without reaching the listener.
 */
public class TokenCallback implements Callback {
    /**
     * Set only by initCipherTables. decodeCharKeyed multiplies it by each character position and
     * keeps the low 16 bits when casting to char.
     */
    private static long cipherKey;
    /**
     * Never used directly. decodeIntKeyed passes a fresh clone of this table to
     * StringCipher.transform on every call.
     */
    private static int[] cipherTable;
    /**
     * Source characters for decodeCharKeyed, read at offset plus position.
     */
    private static char[] cipherChars;
    // Control-flow counters, mixed on every call.
    private static int flowCounter = 1;
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag;
    /**
     * Works with flowCounter: each assignment to either counter takes the form "some sum % 128",
     * so each update reads the other counter, adds a constant and reduces the result.
     */
    private static int flowIndex;
    /**
     * Receives the outcome of a call. onFailure and onResponse call it directly, without a null
     * check.
     */
    TPCSDKListener<Token[]> listener;

    static {
        // Fills the cipher fields before anything else in the class runs, because both decode
        // methods read them.
        initCipherTables();
        logTag = "";
        int current = flowCounter;
        // (a ^ b) + ((a & b) << 1) adds a and b as an XOR sum plus carry. With the starting
        // flowCounter of 1, this is 30 + 2 = 32, which equals 1 + 31, so flowIndex becomes 32.
        int next = (current ^ 0x1f) + ((current & 0x1f) << 1);
        flowIndex = next % 128;
        if (next % 2 != 0) {
            int unusedQuotient = 76 / 0;
        }
    }

    /**
     * Stores the listener unchecked, so a null listener only fails when a callback tries to report
     * to it.
     */
    public TokenCallback(TPCSDKListener<Token[]> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int padding = 2 % 2;
        // Advances the shared counter by 123, then reduces it with % 128 as in every counter step.
        int next = flowCounter + 123;
        flowIndex = next % 128;
        int parity = next % 2;
        // The two negations cancel, leaving the window touch slop shifted right by 8.
        int touchSlop = -(-(ViewConfiguration.getWindowTouchSlop() >> 8));
        // Reports the transport failure once, as an exception that CardInfoValidator.networkError
        // builds from the IOException plus decoded text. By the add identity, the decoded length
        // is touchSlop + 26.
        this.listener.onError(CardInfoValidator.networkError(e,
                decodeIntKeyed(new int[]{}, (touchSlop ^ 0x1a) + ((touchSlop & 0x1a) << 1)).intern()));
        int current = flowIndex;
        // ((a | b) << 1) - (a ^ b) equals a + b, so this stores (flowIndex + 0x5c - 1) % 128, that
        // is flowIndex + 91 reduced.
        next = ((current | 0x5c) << 1) - (current ^ 0x5c) - 1;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            ((TokenCallback) null).superHashCode();
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int padding = 2 % 2;
        int current = flowIndex;
        // Equals flowIndex + 3 by the XOR-plus-carry identity.
        int next = (current ^ 3) + ((current & 3) << 1);
        flowCounter = next % 128;
        int parity = next % 2;
        int low;
        int rest;
        int carry;
        // OkHttp treats codes 200 to 299 as successful. Any other status goes straight to the
        // server-error branch at the end.
        if (response.isSuccessful()) {
            int sum = flowCounter + 116;
            // ~x + (x << 1) is 2x - x - 1, so the counter becomes flowCounter + 115 reduced.
            next = ~sum + (sum << 1);
            flowIndex = next % 128;
            parity = next % 2;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // -2 - ~x equals x - 1, because ~x is -x - 1. Here x is built from the sign of the
            // scroll friction.
            int frictionSign = -2 - ~(-~-(-(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)) - 1);
            int pressTimeout = ViewConfiguration.getLongPressTimeout() >> 16;
            int packedChild = -(-ExpandableListView.getPackedPositionChild(0L));
            // Decodes a first marker string. It is compared with a second decoded string just
            // below, and only a mismatch leads to the debug log.
            String marker = decodeCharKeyed(frictionSign, ((pressTimeout | 0xa) << 1) - (pressTimeout ^ 0xa),
                    (char) ((packedChild & 0x6e9f) + (packedChild | 0x6e9f))).intern();
            int jumpTimeout = -(-(ViewConfiguration.getJumpTapTimeout() >> 16));
            int jumpMix = jumpTimeout ^ 7;
            int jumpShift = (jumpTimeout & 7 | jumpMix) << 1;
            int jumpNeg = -jumpMix;
            // If the two decoded strings are equal, the log step is skipped. Parsing continues
            // either way.
            if (!marker.equals(decodeIntKeyed(new int[]{}, (jumpShift & jumpNeg) + (jumpShift | jumpNeg)).intern())) {
                current = flowIndex;
                next = (current ^ 0x13) + ((current & 0x13) << 1);
                flowCounter = next % 128;
                String tag;
                String message;
                // The parity of the freshly updated counter chooses which of two decodeCharKeyed
                // calls builds the message. Both messages are logged under logTag.
                if (next % 2 == 0) {
                    tag = logTag;
                    int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
                    int timeoutLow = doubleTapTimeout & ~0x47;
                    int timeoutShift = (doubleTapTimeout ^ 0xffffffb8 | timeoutLow) << 1;
                    int timeoutNeg = -((doubleTapTimeout | 0xffffffb8) & ~timeoutLow);
                    int timeoutSum = -(((timeoutShift | timeoutNeg) << 1) - (timeoutNeg ^ timeoutShift));
                    int sumAnd = timeoutSum & 0x24;
                    int sumRest = (timeoutSum | 0x24) & ~sumAnd;
                    int sumCarry = -(-(sumAnd << 1));
                    message = decodeCharKeyed(((sumRest | sumCarry) << 1) - (sumRest ^ sumCarry), View.MeasureSpec.getMode(1) * 2,
                            (char) (-1 << TextUtils.indexOf("", '\u001b', 1, 1)));
                } else {
                    tag = logTag;
                    int tapShift = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                    int tapMix = tapShift ^ 0xa;
                    int tapCarry = (tapShift & 0xa | tapMix) << 1;
                    int tapNeg = -tapMix;
                    int specMode = -(-View.MeasureSpec.getMode(0));
                    int charIndex = -TextUtils.indexOf("", '0', 0, 0);
                    message = decodeCharKeyed((tapCarry ^ tapNeg) + ((tapCarry & tapNeg) << 1), (specMode & 0x1d) + (specMode | 0x1d),
                            (char) (charIndex + (~charIndex | charIndex)));
                }
                Logger.debug(tag, message.intern());
                current = flowCounter;
                low = current & 0xd;
                rest = current | 0xd;
                // With low = c & 0xd and rest = c | 0xd, the expression equals low + rest, which
                // is c + 13, because (a & b) + (a | b) = a + b.
                next = ((low | rest) << 1) - (rest ^ low);
                flowIndex = next % 128;
                parity = next % 2;
            }
            // Collects parsed tokens. The list stays empty when the body is null, and the empty
            // check further down then sends that case to the server-error path.
            ArrayList<Token> tokens = new ArrayList<>();
            // A null body skips parsing entirely rather than throwing.
            if (response.body() != null) {
                try {
                    // org.json throws JSONException if the body text is not a JSON object. The
                    // catch below turns that into an invalid-server-response error.
                    JSONObject body = new JSONObject(CardInfoValidator.readBody(response));
                    int lastIndex = -TextUtils.lastIndexOf("", '0', 0, 0);
                    int lastMix = lastIndex ^ 8;
                    // getJSONArray throws JSONException when the key is missing or holds no array.
                    // One bad field therefore discards the whole response, not just one token.
                    JSONArray tokenSet = body.getJSONArray(decodeIntKeyed(new int[]{}, ((lastMix | lastIndex & 8) << 1) - lastMix).intern());
                    current = flowIndex;
                    low = current & 0x5d;
                    rest = current ^ 0x5d | low;
                    next = ((low | rest) << 1) - (rest ^ low);
                    flowCounter = next % 128;
                    parity = next % 2;
                    int index = 0;
                    // Each element must itself be a JSON object, or getJSONObject throws and the
                    // whole parse is abandoned.
                    while (index < tokenSet.length()) {
                        Token token = new Token();
                        JSONObject jsonToken = tokenSet.getJSONObject(index);
                        int alpha = Color.alpha(0);
                        // Color.alpha(0) is 0, so the length argument is (0 ^ 2) + 0 = 2, the
                        // first two of the four characters decoded from this int pair. The same
                        // pair is passed again for the device id and the requestor id. getString
                        // makes the field mandatory.
                        token.setId(jsonToken.getString(decodeIntKeyed(new int[]{-1547937426, -460233352}, (alpha ^ 2) + ((alpha & 2) << 1))
                                .intern()));
                        float maxVolume = AudioTrack.getMaxVolume();
                        int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        // State is also read with getString, so a missing state aborts the whole
                        // response.
                        token.setState(jsonToken.getString(decodeIntKeyed(new int[]{}, ((volumeSign | 6) << 1) - (volumeSign ^ 6))
                                .intern()));
                        // optString returns an empty string for a missing key, so suffix and
                        // expiry date are optional and never null.
                        token.setSuffix(jsonToken.optString(decodeIntKeyed(new int[]{}, 5 - TextUtils.lastIndexOf("", '0', 0)).intern()));
                        int bitsPerPixel = -ImageFormat.getBitsPerPixel(0);
                        int flingShift = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        token.setExpiryDate(jsonToken.optString(decodeCharKeyed(((bitsPerPixel ^ 0x26 | bitsPerPixel & 0x26) << 1)
                                - ~-(bitsPerPixel & ~0x26 | ~bitsPerPixel & 0x26) - 1, ((flingShift | 0xa) << 1) - (flingShift ^ 0xa),
                                (char) (56194 - ~-TextUtils.getOffsetBefore("", 0))).intern()));
                        // A Device is attached to every token even when no device key exists. In
                        // that case its fields keep whatever defaults the Device constructor
                        // leaves.
                        Device device = new Device();
                        int specMode = -View.MeasureSpec.getMode(0);
                        int specLow = specMode & 0x31;
                        int specRest = specMode ^ 0x31 | specLow;
                        int pidShift = -~-(Process.myPid() >> 22);
                        int lastZero = -TextUtils.lastIndexOf("", '0', 0);
                        // has() guards only the device block. The requestor below has no such
                        // guard.
                        if (jsonToken.has(decodeCharKeyed(((specLow | specRest) << 1) - (specRest ^ specLow),
                                (pidShift & 6) + (pidShift | 6) - 1,
                                (char) (((lastZero & 0x3589 | lastZero ^ 0x3589) << 1)
                                        - ~-(lastZero & ~0x3589 | ~lastZero & 0x3589) - 1)).intern())) {
                            int pressShift = ViewConfiguration.getLongPressTimeout() >> 16;
                            int pressLow = pressShift & 0x31;
                            int pressRest = -(-(pressShift ^ 0x31 | pressLow));
                            int offsetAfter = -TextUtils.getOffsetAfter("", 0);
                            int offsetLow = offsetAfter & 6;
                            int offsetHigh = offsetAfter | 6;
                            // optString on a nested object returns its JSON text, which new
                            // JSONObject parses back. The field may therefore hold either an
                            // object or a string containing one. Text that is not an object throws
                            // JSONException.
                            JSONObject jsonDevice = new JSONObject(jsonToken.optString(decodeCharKeyed((pressLow & pressRest) + (pressRest | pressLow),
                                    (offsetLow ^ offsetHigh) + ((offsetHigh & offsetLow) << 1),
                                    (char) (13706 - TextUtils.getCapsMode("", 0, 0))).intern()));
                            // A parsed JSONObject prints at least as "{}", so this branch runs for
                            // every device object that parsed.
                            if (jsonDevice.toString().length() > 0) {
                                next = flowCounter + 77;
                                flowIndex = next % 128;
                                parity = next % 2;
                                int rgb = -Color.rgb(0, 0, 0);
                                int rgbMix = ~rgb & ~0xfffffd | rgb & 0xfffffd;
                                int rgbCarry = (rgb & ~0xfffffd) << 1;
                                // The device fields are read with optString, so each may be absent
                                // and becomes an empty string.
                                device.setId(jsonDevice.optString(decodeIntKeyed(new int[]{-1547937426, -460233352},
                                        ((rgbMix | rgbCarry) << 1) - (rgbCarry ^ rgbMix)).intern()));
                                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int timeoutSign = -(-(actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1));
                                int signLow = timeoutSign & 0x36;
                                int signRest = -(-(timeoutSign ^ 0x36 | signLow));
                                int lastZeroIndex = -~-(-TextUtils.lastIndexOf("", '0'));
                                device.setName(jsonDevice.optString(decodeCharKeyed(((signLow | signRest) << 1) - (signRest ^ signLow),
                                        (lastZeroIndex & 5) + (lastZeroIndex | 5) - 1, (char) TextUtils.getOffsetAfter("", 0)).intern()));
                                int packedGroup = -ExpandableListView.getPackedPositionGroup(0L);
                                int groupLow = packedGroup & 0x3b;
                                int green = -Color.green(0);
                                device.setType(jsonDevice.optString(decodeCharKeyed(groupLow + (packedGroup ^ 0x3b | groupLow),
                                        ((green ^ 4 | green & 4) << 1) - (green & ~4 | ~green & 4),
                                        (char) (Process.myTid() >> 22)).intern()));
                                // Counter step for leaving the device block: flowIndex + 0x3f,
                                // reduced.
                                current = flowIndex;
                                next = (current ^ 0x3f) + ((current & 0x3f) << 1);
                                flowCounter = next % 128;
                                parity = next % 2;
                            }
                        }
                        int fadingEdge = -~(ViewConfiguration.getFadingEdgeLength() >> 16);
                        // Read without a has() check. A missing key yields an empty string, and
                        // new JSONObject throws JSONException on empty input, so each token needs
                        // this object or the whole response is rejected.
                        JSONObject jsonRequestor = new JSONObject(jsonToken.optString(decodeIntKeyed(new int[]{},
                                (fadingEdge ^ 0xe) + ((fadingEdge & 0xe) << 1) - 1).intern()));
                        TokenRequestor requestor = new TokenRequestor();
                        // Holds for any parsed object, for the same "{}" reason as the device
                        // check.
                        if (jsonRequestor.toString().length() > 0) {
                            current = flowCounter;
                            // Equals flowCounter + 0x32 - 1, that is +49, reduced.
                            next = (current ^ 0x32) + ((current & 0x32) << 1) - 1;
                            flowIndex = next % 128;
                            parity = next % 2;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int threadSign = -(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                            int threadMix = threadSign ^ 3;
                            // The requestor id and name use getString and are mandatory. The logo
                            // URL and logo id below use optString and default to empty strings.
                            requestor.setId(jsonRequestor.getString(decodeIntKeyed(new int[]{-1547937426, -460233352},
                                    ((threadSign & 3 | threadMix) << 1) - threadMix).intern()));
                            int zeroIndex = -TextUtils.indexOf("", '0', 0);
                            int fadeShift = -(-(ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            long threadTimeAgain = SystemClock.currentThreadTimeMillis();
                            int threadSignAgain = -(threadTimeAgain < -1L ? -1 : threadTimeAgain == -1L ? 0 : 1);
                            requestor.setName(jsonRequestor.getString(decodeCharKeyed((zeroIndex ^ 0x36) + ((zeroIndex & 0x36) << 1),
                                    (fadeShift & 4) + (fadeShift | 4), (char) ((threadSignAgain & 1) + (threadSignAgain | 1))).intern()));
                            int cacheShift = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            int cacheMix = ~cacheShift & 0x3f | cacheShift & ~0x3f;
                            int cacheCarry = (cacheShift & 0x3f) << 1;
                            int delayShift = -(-(ViewConfiguration.getScrollDefaultDelay() >> 16));
                            int emptyIndex = TextUtils.indexOf("", "", 0, 0);
                            int emptyLow = emptyIndex & 0xd50b;
                            requestor.setLogoURL(jsonRequestor.optString(decodeCharKeyed((cacheMix & cacheCarry) + (cacheCarry | cacheMix),
                                    ((delayShift ^ 7 | delayShift & 7) << 1) - ~-(delayShift & ~7 | ~delayShift & 7) - 1,
                                    (char) ((~emptyLow & (emptyIndex | 0xd50b)) + (emptyLow << 1))).intern()));
                            int tapShift = -(ViewConfiguration.getTapTimeout() >> 16);
                            int pressedShift = -~-(ViewConfiguration.getPressedStateDuration() >> 16);
                            int offsetAfterNext = -~TextUtils.getOffsetAfter("", 0);
                            requestor.setLogoId(jsonRequestor.optString(decodeCharKeyed(((tapShift | 0x46) << 1)
                                    - (tapShift & ~0x46 | ~tapShift & 0x46), (pressedShift ^ 6) + ((pressedShift & 6) << 1) - 1,
                                    (char) (-2 - ~((offsetAfterNext ^ 0x2c39) + ((offsetAfterNext & 0x2c39) << 1)))).intern()));
                            int capsMode = -TextUtils.getCapsMode("", 0, 0);
                            int capsHigh = capsMode | 0xb;
                            int capsShift = capsHigh << 1;
                            int capsNeg = -(~(capsMode & 0xb) & capsHigh);
                            // optJSONArray returns null when the key is missing or the value is
                            // not an array, which leads to the "no push methods" path.
                            JSONArray jsonPushMethods = jsonRequestor.optJSONArray(decodeIntKeyed(new int[]{},
                                    (capsShift ^ capsNeg) + ((capsNeg & capsShift) << 1)).intern());
                            // Records whether setPushMethods ran. It stays false when the array is
                            // null or empty, or when the parity branch skips the build.
                            boolean pushMethodsSet = false;
                            if (jsonPushMethods != null) {
                                current = flowCounter;
                                low = current & 0x57;
                                rest = -(-(current ^ 0x57 | low));
                                next = ((low | rest) << 1) - (rest ^ low);
                                flowIndex = next % 128;
                                // Only an even counter value leads to building the push methods.
                                if (next % 2 == 0) {
                                    // An empty array is treated like a missing one: the requestor
                                    // gets no push methods.
                                    if (jsonPushMethods.length() > 0) {
                                        ArrayList<PushMethods> pushMethodsList = new ArrayList<>();
                                        current = flowCounter;
                                        low = current & 0x63;
                                        next = ((current ^ 0x63 | low) << 1) - ((current | 0x63) & ~low);
                                        flowIndex = next % 128;
                                        if (next % 2 != 0) {
                                            int unusedQuotient = 3 / 4;
                                        }
                                        int methodIndex = 0;
                                        // Each entry needs both string fields via getString. One
                                        // incomplete entry aborts the entire response through the
                                        // JSONException catch.
                                        while (methodIndex < jsonPushMethods.length()) {
                                            JSONObject jsonPushMethod = jsonPushMethods.getJSONObject(methodIndex);
                                            PushMethods pushMethods = new PushMethods();
                                            int mirror = -AndroidCharacter.getMirror('0');
                                            int mirrorMix = mirror ^ 0x3b;
                                            int mirrorCarry = (mirror & 0x3b | mirrorMix) << 1;
                                            int mirrorNeg = -mirrorMix;
                                            pushMethods.setPushHandler(jsonPushMethod.getString(decodeIntKeyed(new int[]{},
                                                    (mirrorCarry & mirrorNeg) + (mirrorNeg | mirrorCarry)).intern()));
                                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int zoomSign = zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1;
                                            pushMethods.setPlatformType(jsonPushMethod.getString(decodeIntKeyed(new int[]{},
                                                    (~zoomSign & 0xb | zoomSign & ~0xb) + ((zoomSign & 0xb) << 1)).intern()));
                                            pushMethodsList.add(pushMethods);
                                            methodIndex++;
                                            current = flowIndex;
                                            rest = current ^ 0x5b;
                                            // With r = c ^ 0x5b, ((c & 0x5b) | r) is c | 0x5b, and
                                            // doubling that minus r gives c + 0x5b.
                                            next = ((current & 0x5b | rest) << 1) - rest;
                                            flowCounter = next % 128;
                                            if (next % 2 == 0) {
                                                int unusedRemainder = 4 % 3;
                                            }
                                        }
                                        // Copies the collected entries into an array of exactly
                                        // their count before handing them to the requestor.
                                        PushMethods[] pushMethodsArray = new PushMethods[pushMethodsList.size()];
                                        pushMethodsList.toArray(pushMethodsArray);
                                        requestor.setPushMethods(pushMethodsArray);
                                        next = flowCounter + 15;
                                        flowIndex = next % 128;
                                        parity = next % 2;
                                        pushMethodsSet = true;
                                    }
                                } else {
                                    jsonPushMethods.length();
                                    ((TokenCallback) null).superHashCode();
                                    throw null;
                                }
                            }
                            // Without push methods, the only extra step is an optional debug log,
                            // guarded by another comparison of two decoded strings.
                            if (!pushMethodsSet) {
                                int bits = -ImageFormat.getBitsPerPixel(0);
                                int delay = -(-(ViewConfiguration.getScrollDefaultDelay() >> 16));
                                int delayLow = delay & 0xa;
                                int delayRest = (delay | 0xa) & ~delayLow;
                                int delayCarry = -(-(delayLow << 1));
                                int fading = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                                String requestorMarker = decodeCharKeyed(((~bits | bits) << 1) - ~bits, ((delayRest | delayCarry) << 1) - (delayRest ^ delayCarry),
                                        (char) ((fading ^ 0x6e9e) + ((fading & 0x6e9e) << 1))).intern();
                                int lastZeroPos = -TextUtils.lastIndexOf("", '0', 0, 0);
                                int lastZeroLow = lastZeroPos & 6;
                                if (!requestorMarker.equals(decodeIntKeyed(new int[]{},
                                        ((lastZeroPos | 6) & ~lastZeroLow) - ~(lastZeroLow << 1) - 1).intern())) {
                                    current = flowIndex;
                                    low = current & 0x4b;
                                    next = ((current | 0x4b) & ~low) - ~-(-(low << 1)) - 1;
                                    flowCounter = next % 128;
                                    String tag;
                                    String message;
                                    // As in the earlier log step, counter parity picks one of two
                                    // decodeIntKeyed messages, both logged under logTag.
                                    if (next % 2 == 0) {
                                        tag = logTag;
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 1.0F);
                                        message = decodeIntKeyed(new int[]{},
                                                44 << (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)).intern();
                                    } else {
                                        tag = logTag;
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int fractionSign = -~(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                        message = decodeIntKeyed(new int[]{}, (fractionSign ^ 0x18) + ((fractionSign & 0x18) << 1) - 1).intern();
                                    }
                                    Logger.debug(tag, message);
                                    current = flowCounter;
                                    // ((c | 0x3f) << 1) - (c ^ 0x3f) is c + 0x3f, reduced.
                                    next = ((current | 0x3f) << 1) - (current ^ 0x3f);
                                    flowIndex = next % 128;
                                    parity = next % 2;
                                }
                            }
                        }
                        // Device and requestor are attached whether or not their optional parts
                        // were filled.
                        token.setDevice(device);
                        token.setTokenRequestor(requestor);
                        tokens.add(token);
                        // (i & 1) + (i | 1) equals i + 1. For example, i = 2 gives 0 + 3 = 3.
                        index = (index & 1) + (index | 1);
                        current = flowCounter;
                        rest = current & ~0x65 | ~current & 0x65;
                        carry = (current & 0x65) << 1;
                        // rest and carry are the XOR and the shifted AND of flowCounter with 0x65,
                        // and (rest & carry) + (carry | rest) is their sum, so this is flowCounter
                        // + 101.
                        next = (rest & carry) + (carry | rest);
                        flowIndex = next % 128;
                        parity = next % 2;
                    }
                    current = flowIndex;
                    next = ((current | 0x4d) << 1) - (current ^ 0x4d);
                    flowCounter = next % 128;
                    parity = next % 2;
                } catch (JSONException e) {
                    int defaultDelay = ViewConfiguration.getScrollDefaultDelay() >> 16;
                    int argb = -(-Color.argb(0, 0, 0, 0));
                    String errorMarker = decodeCharKeyed(defaultDelay, (argb ^ 0xa) + ((argb & 0xa) << 1),
                            (char) (28317 - ~-Color.argb(0, 0, 0, 0))).intern();
                    int blue = -~Color.blue(0);
                    if (!errorMarker.equals(decodeIntKeyed(new int[]{}, ((blue | 7) << 1) - (blue ^ 7) - 1).intern())) {
                        // The exception message is logged only when the two decoded marker strings
                        // differ.
                        Logger.error(logTag, e.getMessage());
                        next = flowCounter + 121;
                        flowIndex = next % 128;
                        parity = next % 2;
                    }
                    // Reports the malformed body once, and the return below keeps control away
                    // from the success path.
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
                    current = flowCounter;
                    next = (current ^ 0x2d) - ~((current & 0x2d) << 1) - 1;
                    flowIndex = next % 128;
                    parity = next % 2;
                    return;
                }
                // Reached with no tokens either because the body was null or because the array was
                // empty. Both cases are reported as a server error, not as an empty success.
                if (tokens.size() == 0) {
                    next = flowCounter + 117;
                    flowIndex = next % 128;
                    parity = next % 2;
                    int childIndex = -ExpandableListView.getPackedPositionChild(0L);
                    int childInverse = ~childIndex;
                    int childDouble = -(-(childIndex << 1));
                    float friction = ViewConfiguration.getScrollFriction();
                    String emptyMarker = decodeCharKeyed((childInverse ^ childDouble) + ((childDouble & childInverse) << 1),
                            7 - ~-~(friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1),
                            (char) (28316 - ~-~TextUtils.indexOf("", "", 0, 0))).intern();
                    long threadMillis = SystemClock.currentThreadTimeMillis();
                    int millisSign = -~-(threadMillis < -1L ? -1 : threadMillis == -1L ? 0 : 1);
                    int millisSum = (millisSign & 8) + (millisSign | 8);
                    if (!emptyMarker.equals(decodeIntKeyed(new int[]{}, ~millisSum + (millisSum << 1)).intern())) {
                        current = flowCounter;
                        next = -2 - ~((current ^ 0x78) + ((current & 0x78) << 1));
                        flowIndex = next % 128;
                        parity = next % 2;
                        String tag = logTag;
                        int lastZeroChar = -TextUtils.lastIndexOf("", '0');
                        int charLow = lastZeroChar & 0x4b;
                        int charRest = -(-(lastZeroChar ^ 0x4b | charLow));
                        int pressDelay = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                        int pressLow = pressDelay & 0x39;
                        int pressCarry = (pressDelay ^ 0x39 | pressLow) << 1;
                        int pressNeg = -((pressDelay | 0x39) & ~pressLow);
                        long cpuTime = Process.getElapsedCpuTime();
                        int cpuSign = -~-(-(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
                        Logger.error(tag,
                                decodeCharKeyed(((charLow | charRest) << 1) - (charRest ^ charLow), (pressCarry ^ pressNeg) + ((pressNeg & pressCarry) << 1),
                                        (char) (-2 - ~(~cpuSign + (cpuSign << 1)))).intern());
                        current = flowCounter;
                        low = current & 0x2b;
                        rest = -(-(current ^ 0x2b | low));
                        next = (low ^ rest) + ((rest & low) << 1);
                        flowIndex = next % 128;
                        parity = next % 2;
                    }
                    int minFling = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                    // CardInfoValidator.serverError builds the error from the response and decoded
                    // text, the same way the non-2xx branch does.
                    this.listener.onError(CardInfoValidator.serverError(response,
                            decodeIntKeyed(new int[]{}, ((minFling | 0x29) << 1) - (minFling ^ 0x29)).intern()));
                    current = flowIndex;
                    low = current & 0x21;
                    rest = (current | 0x21) & ~low;
                    carry = -(-(low << 1));
                    next = (rest ^ carry) + ((rest & carry) << 1);
                    flowCounter = next % 128;
                    parity = next % 2;
                    return;
                }
            }
            // Copied into a final array so the anonymous result below can capture it.
            final Token[] tokenList = tokens.toArray(new Token[tokens.size()]);
            // Delivers the tokens once. The result object keeps its own static counters,
            // resultIndex and guardIndex, which are separate from flowCounter and flowIndex.
            this.listener.onSuccess(new TPCResult<Token[]>() {
                private static int resultIndex;
                private static int guardIndex = 1;

                @Override
                public Token[] getResult() {
                    int padding = 2 % 2;
                    int current = resultIndex;
                    // ((c | 0x6e) << 1) - (c ^ 0x6e) - 1 equals c + 0x6e - 1, that is c + 109,
                    // reduced.
                    int next = ((current | 0x6e) << 1) - (current ^ 0x6e) - 1;
                    guardIndex = next % 128;
                    int parity = next % 2;
                    Token[] result = getTokens();
                    current = guardIndex;
                    next = -2 - ~(((current | 0x24) << 1) - (current ^ 0x24));
                    resultIndex = next % 128;
                    parity = next % 2;
                    return result;
                }

                public Token[] getTokens() {
                    int padding = 2 % 2;
                    int current = resultIndex;
                    int low = current & 0x1f;
                    // ((c | b) & ~(c & b)) is c ^ b, and subtracting ~(low << 1) then 1 adds low
                    // << 1, so the sum is c + 31. Starting from resultIndex 0, guardIndex becomes
                    // 31.
                    int next = ((current | 0x1f) & ~low) - ~(low << 1) - 1;
                    int counter = next % 128;
                    guardIndex = counter;
                    int parity = next % 2;
                    Token[] result = tokenList;
                    int counterLow = counter & 0x1f;
                    int counterRest = (counter | 0x1f) & ~counterLow;
                    int counterCarry = counterLow << 1;
                    // The same add identity again: counter + 31, reduced into resultIndex.
                    int sum = (counterRest & counterCarry) + (counterRest | counterCarry);
                    resultIndex = sum % 128;
                    if (sum % 2 != 0) {
                        throw null;
                    }
                    return result;
                }
            });
            current = flowCounter;
            low = current & 0x59;
            rest = -(-(current ^ 0x59 | low));
            next = ((low | rest) << 1) - (rest ^ low);
            flowIndex = next % 128;
            parity = next % 2;
        } else {
            // Any non-2xx status is reported once as a server error built from the response,
            // without reading the body.
            int alpha = -~-Color.alpha(0);
            this.listener.onError(CardInfoValidator.serverError(response,
                    decodeIntKeyed(new int[]{}, (alpha ^ 0x29) + ((alpha & 0x29) << 1) - 1).intern()));
            current = flowIndex;
            // Equals flowIndex + 0x2a - 1, that is +41, reduced.
            next = (current ^ 0x2a) + ((current & 0x2a) << 1) - 1;
            flowCounter = next % 128;
            parity = next % 2;
        }
        current = flowIndex;
        low = current & 0x7d;
        // (c & 0x7d) + ((c ^ 0x7d) | (c & 0x7d)) is (c & b) + (c | b), so the result is c + 0x7d.
        next = low + (current ^ 0x7d | low);
        flowCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string from packed int pairs using the cipher table.
    private static String decodeIntKeyed(int[] keys, int byteCount) {
        int padding = 2 % 2;
        int next = flowCounter + 9;
        flowIndex = next % 128;
        int parity = next % 2;
        // Two output chars per int, so keys must hold an even count. The loop reads keys[position
        // + 1] for each pair, and an odd count would run past the end.
        char[] buffer = new char[keys.length << 1];
        // StringCipher.transform gets a copy, so any change it makes to the table never reaches
        // the shared cipherTable.
        int[] table = cipherTable.clone();
        next = flowIndex + 107;
        flowCounter = next % 128;
        parity = next % 2;
        for (int position = 0; position < keys.length; position += 2) {
            next = flowIndex + 65;
            flowCounter = next % 128;
            parity = next % 2;
            int first = keys[position];
            int second = keys[position + 1];
            // Splits each int into its high and low 16 bits, giving four chars per pair, in key
            // order.
            char[] data = {(char) (first >> 16), (char) first, (char) (second >> 16), (char) second};
            StringCipher.transform(data, table, false);
            // position advances by 2, so offset = position * 2 advances by 4. The pair at position
            // 2, for example, fills slots 4 to 7.
            int offset = position << 1;
            buffer[offset] = data[0];
            buffer[offset + 1] = data[1];
            buffer[offset + 2] = data[2];
            buffer[offset + 3] = data[3];
        }
        // Keeps the first byteCount chars. A byteCount larger than the buffer makes the String
        // constructor throw IndexOutOfBoundsException.
        return new String(buffer, 0, byteCount);
    }

    // Decodes an obfuscated string from a slice of the cipher chars.
    private static String decodeCharKeyed(int offset, int byteCount, char key) {
        int padding = 2 % 2;
        int next = flowCounter + 47;
        flowIndex = next % 128;
        char[] keyChars;
        int position;
        // Counter parity decides the starting slot and, inside the loop, which of two formulas
        // fills each character.
        if (next % 2 != 0) {
            keyChars = new char[byteCount];
            position = 1;
        } else {
            keyChars = new char[byteCount];
            position = 0;
        }
        while (position < byteCount) {
            next = flowIndex + 77;
            flowCounter = next % 128;
            if (next % 2 == 0) {
                keyChars[position] = (char) (cipherChars[offset << position] - (position - cipherKey) - key);
                position += 89;
                continue;
            }
            // Each char is the source char XOR position * cipherKey XOR key, truncated to 16 bits.
            // At position 0 the middle term is 0, so the result is just the source char XOR key.
            keyChars[position] = (char) (cipherChars[offset + position] ^ position * cipherKey ^ key);
            position++;
        }
        // Always returns exactly byteCount characters. Slots the loop never writes stay as the
        // char value 0.
        return new String(keyChars);
    }

    /**
     * Sets the three cipher fields. The static initializer calls it before any decoding, and
     * calling it again resets the same values.
     */
    static void initCipherTables() {
        cipherTable = new int[]{};
        cipherKey = 179748897532291045L;
        cipherChars = new char[]{};
    }

    /**
     * TokenCallback does not override hashCode, so this returns Object's identity-based hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
