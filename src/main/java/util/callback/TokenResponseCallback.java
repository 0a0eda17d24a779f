/*
 * Turns the outcome of one asynchronous OkHttp request for token requestors into a single listener
 * call. A transport failure becomes a network error, and a non-2xx response becomes a server
 * error. A successful body is parsed from JSON into TokenRequestor objects, each with an optional
 * array of PushMethods, and handed to onSuccess through a lambda. JSON keys and log messages are
 * built at run time by decodeString and decodeDigraph from static tables that initFields fills in
 * the static initializer. Most steps also rewrite the shared static counters stateIndex and
 * stateCounter with add-and-modulo-128 arithmetic, and some of their parities choose between
 * branches.
 */
package util.callback;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.PushMethods;
import com.galtador.tpcsdk.model.TokenRequestor;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec.CharCipherTables;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

/**
 * OkHttp invokes onFailure when the call cannot complete, and onResponse when any HTTP response
 * arrives, including error statuses.
 */
public class TokenResponseCallback implements Callback {
    /**
     * Subtracted from every character that decodeString looks up in charTable; initFields sets it
     * to 275, so a table entry of 300 yields the character with code 25.
     */
    private static int offsetBase;
    /**
     * Lookup table for decodeString, indexed by each input value shifted by the caller's offset;
     * it is assigned in initFields, so it holds nothing useful before the static initializer runs.
     */
    private static char[] charTable;
    /**
     * Selects the char-array branch of decodeString, which is consulted only when useReverseDecode
     * is false.
     */
    private static boolean useCharArrayDecode;
    /**
     * One of two static counters, starting at 1; each update takes the other counter plus a
     * constant, modulo 128.
     */
    private static int stateIndex = 1;
    /**
     * Checked first in decodeString; while it is true the reverse byte path is taken and the other
     * two paths are not reached.
     */
    private static boolean useReverseDecode;
    /**
     * Cell table for decodeDigraph; entries are picked by the indexes that CharCipherTables.cellAt
     * returns.
     */
    private static char[] altCharTable;
    /**
     * Key passed to every CharCipherTables lookup in decodeDigraph; initFields sets it to 7.
     */
    private static char xorKey;
    /**
     * Used as the tag of every Logger call in onResponse; assigned once in the static initializer,
     * after initFields.
     */
    private static final String empty;
    /**
     * Partner of stateIndex: updates alternate, with each counter derived from the other.
     */
    private static int stateCounter;

    static {
        // Must come first because both decoders read the tables, flags, base and key that
        // initFields sets; instance methods cannot run before this static block has finished.
        initFields();
        empty = "";
        int step = stateIndex + 21;
        // With stateIndex at its initial value 1, step is 22, so stateCounter starts at 22.
        stateCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Receives the outcome; each path through onFailure and onResponse makes one call to it,
     * either onError or onSuccess.
     */
    TPCSDKListener<TokenRequestor[]> listener;

    /**
     * Stores the listener as given; a null listener is not rejected here, and the first callback
     * then dereferences it.
     */
    public TokenResponseCallback(TPCSDKListener<TokenRequestor[]> listener) {
        this.listener = listener;
    }

    /**
     * The IOException is wrapped by CardInfoValidator.networkError together with a message from
     * decodeString, and the result is reported through onError.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        int zero = 2 % 2;
        // For example, stateIndex 10 gives step 133, and 133 % 128 stores 5 in stateCounter.
        int step = stateIndex + 123;
        stateCounter = step % 128;
        int parity = step % 2;
        TPCSDKListener<TokenRequestor[]> listener = this.listener;
        int position = -(-TextUtils.indexOf("", '0', 0, 0));
        // The offset uses ((a | b) << 1) - (a ^ b), which equals a + b, so it is position + 0x80;
        // with a = 5 and b = 3 that is 14 - 6 = 8.
        listener.onError(CardInfoValidator.networkError(e,
                decodeString(null, ((position | 0x80) << 1) - (position & ~0x80 | ~position & 0x80), null,
                "")
                .intern()));
        int current = stateIndex;
        int low = current & ~0x37 | ~current & 0x37;
        int high = (current & 0x37) << 1;
        // low is current ^ 0x37 and high is the carry (current & 0x37) << 1, so the sum is current
        // + 0x37; for current 10 that is 61 + 4 = 65.
        int sum = (low & high) + (high | low);
        stateCounter = sum % 128;
        int sumParity = sum % 2;
    }

    /**
     * Successful responses end in onSuccess, or in onError with an invalid-server-response
     * exception when the JSON is malformed; unsuccessful statuses go to
     * CardInfoValidator.serverError.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int zero = 2 % 2;
        int entryState = stateCounter;
        // ~c equals -c - 1, so this reduces to (s ^ 0x55) + ((s & 0x55) << 1), which is s + 0x55.
        int entryStep = (entryState ^ 0x55) - ~-(-((entryState & 0x55) << 1)) - 1;
        stateIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        // isSuccessful accepts statuses 200 to 299; any other status, such as 404, takes the else
        // branch near the end.
        if (response.isSuccessful()) {
            int successState = stateCounter;
            // (s & 0x31) + (s | 0x31) is another form of s + 0x31.
            int successStep = (successState & 0x31) + (successState | 0x31);
            stateIndex = successStep % 128;
            int successParity = successStep % 2;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int timeoutSign = -~-(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int scrollDelay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
            int scrollBits = scrollDelay & 0x44;
            // -2 - ~x equals x - 1, so the length here is timeoutSign + 10. The debug message
            // below is logged only when this marker and the value it is compared with differ.
            String marker = decodeDigraph("",
                    -2 - ~((timeoutSign & 0xb) + (timeoutSign | 0xb)),
                    (byte) (scrollBits + (scrollDelay ^ 0x44 | scrollBits))).intern();
            int charPosition = -TextUtils.indexOf("", '0', 0, 0);
            int jumpTap = -(ViewConfiguration.getJumpTapTimeout() >> 16);
            int jumpLow = jumpTap & 0x1f;
            int jumpHigh = jumpTap | 0x1f;
            if (!marker.equals(decodeDigraph("",
                    ((charPosition ^ 6 | charPosition & 6) << 1) - (charPosition & ~6 | ~charPosition & 6),
                    (byte) (((jumpLow | jumpHigh) << 1) - (jumpHigh ^ jumpLow))).intern())) {
                int logState = stateCounter;
                int logLow = logState & ~0x31 | ~logState & 0x31;
                int logHigh = (logState & 0x31) << 1;
                // logLow and logHigh are the xor and the carry of stateCounter and 0x31, and (a ^
                // b) + ((a & b) << 1) adds them, giving stateCounter + 0x31.
                int logStep = (logLow ^ logHigh) + ((logHigh & logLow) << 1);
                stateIndex = logStep % 128;
                int logParity = logStep % 2;
                String tag = empty;
                int tapShift = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                int tapLow = tapShift & 0x2b;
                int tapHigh = tapShift ^ 0x2b | tapLow;
                int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                Logger.debug(tag,
                        decodeDigraph("",
                        (tapLow & tapHigh) + (tapHigh | tapLow),
                        (byte) ((bitsPerPixel & 0x3b) + (bitsPerPixel | 0x3b))).intern());
                int afterState = stateCounter;
                int afterStep = (afterState & 0x4d) - ~-(-(afterState | 0x4d)) - 1;
                stateIndex = afterStep % 128;
                if (afterStep % 2 == 0) {
                    int remainder = 4 % 3;
                }
            }

            // Collects one TokenRequestor per JSON array element; when the body is null it stays
            // empty and still reaches onSuccess as a zero-length array.
            ArrayList arrayList = new ArrayList<>();
            // Without a body, both parsing and the empty-list log are skipped.
            if (response.body() != null) {
                try {
                    // Any JSONException from here to the end of the loop jumps to the catch below
                    // and abandons the whole list. This includes invalid JSON text, a missing
                    // array key and a missing push-method field.
                    JSONObject object = new JSONObject(CardInfoValidator.readBody(response));
                    int resolvedSize = View.resolveSize(0, 0);
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int positionSign = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
                    // getJSONArray throws when the key is absent or does not hold an array, so
                    // such a response is reported as invalid rather than as an empty result.
                    JSONArray requestorArray = object.getJSONArray(decodeDigraph("",
                            ((resolvedSize ^ 0xf | resolvedSize & 0xf) << 1)
                            - (resolvedSize & ~0xf | ~resolvedSize & 0xf),
                            (byte) (((positionSign | 0xe) << 1) - (~positionSign & 0xe | positionSign & ~0xe))).intern());
                    int parsedState = stateIndex;
                    int parsedLow = parsedState & 3;
                    // ~-(-y) is ~y, so parsedLow - ~y - 1 is parsedLow + y; with y = s | 3 this is
                    // (s & 3) + (s | 3) = s + 3.
                    int parsedStep = parsedLow - ~-(-(parsedState ^ 3 | parsedLow)) - 1;
                    stateCounter = parsedStep % 128;
                    int parsedParity = parsedStep % 2;
                    int index = 0;
                    // The length is read again on each pass; index advances by one through the
                    // arithmetic at the end of the loop body.
                    while (index < requestorArray.length()) {
                        TokenRequestor tokenRequestor = new TokenRequestor();
                        JSONObject requestorObject = requestorArray.getJSONObject(index);
                        int fadeShift = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        int fadeBits = fadeShift & 0x7f;
                        // optString returns an empty string for a missing key, so an absent id,
                        // name, logo URL or logo id never fails the parse; the field just stays
                        // empty.
                        tokenRequestor.setId(requestorObject.optString(decodeString(null,
                                fadeBits + (fadeShift ^ 0x7f | fadeBits), null, "").intern()));
                        int greenShift = -~-Color.green(0);
                        int greenSum = ((greenShift | 0x7f) << 1) - (greenShift ^ 0x7f);
                        // greenSum is greenShift + 0x7f by the (a | b) << 1 - (a ^ b) identity,
                        // and ~greenSum + (greenSum << 1) equals greenSum - 1, so the offset is
                        // greenShift + 126.
                        tokenRequestor.setName(requestorObject.optString(decodeString(null, ~greenSum + (greenSum << 1),
                                null, "").intern()));
                        int measureSpec = -(-View.MeasureSpec.makeMeasureSpec(0, 0));
                        int specMix = ~measureSpec & 0x7f | measureSpec & ~0x7f;
                        int specCarry = (measureSpec & 0x7f) << 1;
                        // specMix and specCarry are the xor and the carry of measureSpec and 0x7f,
                        // so the offset works out to measureSpec + 0x7f.
                        tokenRequestor.setLogoURL(requestorObject.optString(decodeString(null,
                                (specMix ^ specCarry) + ((specCarry & specMix) << 1), null,
                                "").intern()));
                        int specMode = -View.MeasureSpec.getMode(0);
                        int digitIndex = -(-TextUtils.indexOf("", '0', 0));
                        int digitBits = digitIndex & 0xe;
                        int digitMix = ~digitBits & (digitIndex | 0xe);
                        int digitCarry = digitBits << 1;
                        tokenRequestor.setLogoId(requestorObject.optString(decodeDigraph("",
                                (specMode ^ 6) + ((specMode & 6) << 1),
                                (byte) (((digitMix | digitCarry) << 1) - (digitMix ^ digitCarry))).intern()));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int cpuSign = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                        int cpuHigh = (cpuSign ^ 0xc | cpuSign & 0xc) << 1;
                        int cpuLow = -(cpuSign & ~0xc | ~cpuSign & 0xc);
                        int defaultSize = -View.getDefaultSize(0, 0);
                        // optJSONArray returns null when the key is absent or not an array, so
                        // push methods are optional, unlike the fields read with getString below.
                        JSONArray pushArray = requestorObject.optJSONArray(decodeDigraph("",
                                ((cpuHigh | cpuLow) << 1) - (cpuLow ^ cpuHigh),
                                (byte) ((defaultSize ^ 0x74) + ((defaultSize & 0x74) << 1))).intern());
                        if (pushArray != null) {
                            int arrayState = stateCounter;
                            int arrayBits = arrayState & 0x5f;
                            int arrayHigh = -(-(arrayState ^ 0x5f | arrayBits));
                            int arrayStep = ((arrayBits | arrayHigh) << 1) - (arrayHigh ^ arrayBits);
                            stateIndex = arrayStep % 128;
                            int arrayParity = arrayStep % 2;
                        }
                        // Null and empty arrays both skip this block, so the requestor's push
                        // methods are left unset rather than set to an empty array.
                        if (pushArray != null && pushArray.length() > 0) {
                            ArrayList pushList = new ArrayList<>();
                            int listState = stateIndex;
                            int listStep = -2 - ~((listState ^ 0x2a) + ((listState & 0x2a) << 1));
                            stateCounter = listStep % 128;
                            int listParity = listStep % 2;
                            int pushIndex = 0;
                            while (pushIndex < pushArray.length()) {
                                JSONObject pushObject = pushArray.getJSONObject(pushIndex);
                                PushMethods pushMethod = new PushMethods();
                                // getString throws JSONException when the platform type or push
                                // handler is missing, and the catch below then discards every
                                // requestor parsed so far.
                                pushMethod.setPlatformType(pushObject.getString(decodeString(null,
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 128, null,
                                        "")
                                        .intern()));
                                int offsetAfter = -TextUtils.getOffsetAfter("", 0);
                                pushMethod.setPushHandler(pushObject.getString(decodeString(null,
                                        ((offsetAfter ^ 0x7f | offsetAfter & 0x7f) << 1)
                                        - ~-(offsetAfter & ~0x7f | ~offsetAfter & 0x7f) - 1, null,
                                        "")
                                        .intern()));
                                pushList.add(pushMethod);
                                // Advances pushIndex by one
                                int keptBits = pushIndex & ~0x23;
                                int doubled = (pushIndex ^ 0xffffffdc | keptBits) << 1;
                                int negated = -(~keptBits & (pushIndex | 0xffffffdc));
                                int partial = ((doubled | negated) << 1) - (doubled ^ negated);
                                int partialBits = partial & 0x25;
                                int partialHigh = (partial ^ 0x25 | partialBits) << 1;
                                int partialLow = -(~partialBits & (partial | 0x25));
                                pushIndex = (partialHigh & partialLow) + (partialHigh | partialLow);
                                int pushState = stateIndex;
                                int pushStateBits = pushState & 0x6f;
                                int pushStateHigh = pushState ^ 0x6f | pushStateBits;
                                int pushStep = ((pushStateBits | pushStateHigh) << 1) - (pushStateHigh ^ pushStateBits);
                                stateCounter = pushStep % 128;
                                int pushParity = pushStep % 2;
                            }
                            // Copied into a sized array because setPushMethods takes
                            // PushMethods[]; the order matches the JSON array.
                            PushMethods[] pushMethods = new PushMethods[pushList.size()];
                            pushList.toArray(pushMethods);
                            tokenRequestor.setPushMethods(pushMethods);
                            int doneState = stateIndex;
                            int doneBits = doneState & 0x23;
                            int doneHigh = -(-(doneState ^ 0x23 | doneBits));
                            int doneStep = (doneBits & doneHigh) + (doneHigh | doneBits);
                            stateCounter = doneStep % 128;
                            int doneParity = doneStep % 2;
                        } else {
                            int flingShift = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int flingLow = flingShift & 0xa;
                            int flingHigh = -(-(flingShift ^ 0xa | flingLow));
                            // No push methods were present; a diagnostic is logged only when this
                            // marker and the one it is compared with differ.
                            String pushMarker = decodeDigraph("",
                                    (flingLow & flingHigh) + (flingHigh | flingLow),
                                    (byte) (66 - ~-ImageFormat.getBitsPerPixel(0))).intern();
                            int sizeValue = View.resolveSize(0, 0);
                            int sizeMix = sizeValue ^ 7;
                            int sizeCarry = (sizeValue & 7) << 1;
                            int maxFling = -~-(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            int maxFlingSum = (maxFling & 0x1f) + (maxFling | 0x1f);
                            if (!pushMarker.equals(decodeDigraph("",
                                    (sizeMix & sizeCarry) + (sizeMix | sizeCarry), (byte) (~maxFlingSum + (maxFlingSum << 1))).intern())) {
                                int missingState = stateCounter;
                                int missingHigh = (missingState ^ 0xf | missingState & 0xf) << 1;
                                int missingLow = -(~missingState & 0xf | missingState & ~0xf);
                                int missingStep = ((missingHigh | missingLow) << 1) - (missingLow ^ missingHigh);
                                stateIndex = missingStep % 128;
                                String tag;
                                String message;
                                // missingStep is stateCounter + 15, and its parity picks which of
                                // two decoded messages is logged; for stateCounter 20, step 35 is
                                // odd, so the second message is used.
                                if (missingStep % 2 == 0) {
                                    tag = empty;
                                    message = decodeString(null, 30 >>> ExpandableListView.getPackedPositionChild(0L),
                                            null,
                                            "")
                                            .intern();
                                } else {
                                    tag = empty;
                                    message = decodeString(null, 124 - ~-~-ExpandableListView.getPackedPositionChild(0L),
                                            null,
                                            "")
                                            .intern();
                                }
                                Logger.debug(tag, message);
                            }
                        }
                        // Added even without push methods, so after the loop the list size equals
                        // the length of the JSON array.
                        arrayList.add(tokenRequestor);
                        int indexBit = index & 1;
                        // indexBit + ((index ^ 1) | indexBit) equals (index & 1) + (index | 1),
                        // which is index + 1; index 2 gives 0 + 3 = 3, and index 3 gives 1 + 3 =
                        // 4.
                        index = indexBit - ~(index ^ 1 | indexBit) - 1;
                        int addedState = stateCounter;
                        int addedHigh = (addedState ^ 0x69 | addedState & 0x69) << 1;
                        int addedLow = -(~addedState & 0x69 | addedState & ~0x69);
                        int addedStep = ((addedHigh | addedLow) << 1) - (addedLow ^ addedHigh);
                        stateIndex = addedStep % 128;
                        int addedParity = addedStep % 2;
                    }
                    int loopState = stateCounter;
                    int loopBits = loopState & 0x23;
                    int loopHigh = (loopState ^ 0x23 | loopBits) << 1;
                    int loopLow = -((loopState | 0x23) & ~loopBits);
                    int loopStep = ((loopHigh | loopLow) << 1) - (loopLow ^ loopHigh);
                    stateIndex = loopStep % 128;
                    int loopParity = loopStep % 2;
                } catch (JSONException e) {
                    int edgeSlop = -(ViewConfiguration.getEdgeSlop() >> 16);
                    int jumpTapShift = -(-(ViewConfiguration.getJumpTapTimeout() >> 16));
                    int jumpTapMix = jumpTapShift ^ 0x44;
                    int jumpTapHigh = (jumpTapShift & 0x44 | jumpTapMix) << 1;
                    int jumpTapLow = -jumpTapMix;
                    String errorMarker = decodeDigraph("",
                            (~edgeSlop & 0xa | edgeSlop & ~0xa) - ~-(-((edgeSlop & 0xa) << 1)) - 1,
                            (byte) ((jumpTapHigh & jumpTapLow) + (jumpTapHigh | jumpTapLow)))
                            .intern();
                    int threadLength = -2 - ~(7 - ~-(android.os.Process.myTid() >> 22));
                    int red = Color.red(0);
                    int redHigh = red | 0x1f;
                    int redDoubled = redHigh << 1;
                    int redLow = -(~(red & 0x1f) & redHigh);
                    if (!errorMarker.equals(decodeDigraph("", threadLength,
                            (byte) ((redDoubled & redLow) + (redLow | redDoubled))).intern())) {
                        // The exception message is logged only when the two decoded markers
                        // differ, but the error is reported to the listener either way.
                        Logger.error(empty, e.getMessage());
                        int errorState = stateCounter;
                        int errorHigh = errorState | 0x5f;
                        int errorDoubled = errorHigh << 1;
                        int errorLow = -(~(errorState & 0x5f) & errorHigh);
                        int errorStep = (errorDoubled & errorLow) + (errorLow | errorDoubled);
                        stateIndex = errorStep % 128;
                        int errorParity = errorStep % 2;
                    }
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
                    int reportedState = stateCounter;
                    int reportedBits = reportedState & 0x23;
                    int reportedStep = ((reportedState | 0x23) & ~reportedBits) + (reportedBits << 1);
                    stateIndex = reportedStep % 128;
                    int reportedParity = reportedStep % 2;
                    // Returning here keeps onSuccess from running after onError, and it also skips
                    // the final counter update at the end of the method.
                    return;
                }
                // A well-formed but empty array is logged as an error when the markers differ, yet
                // it is still delivered through onSuccess as an empty array.
                if (arrayList.size() == 0) {
                    int emptyState = stateIndex;
                    int emptyStep = (emptyState & ~0x71 | ~emptyState & 0x71) - ~((emptyState & 0x71) << 1) - 1;
                    stateCounter = emptyStep % 128;
                    int emptyParity = emptyStep % 2;
                    int green = -(-Color.green(0));
                    int greenBits = green & 0xa;
                    int offsetShift = -~-TextUtils.getOffsetAfter("", 0);
                    String emptyMarker = decodeDigraph("",
                            greenBits + (green ^ 0xa | greenBits), (byte) ((offsetShift & 0x44) + (offsetShift | 0x44) - 1)).intern();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                    int offsetBefore = -~-TextUtils.getOffsetBefore("", 0);
                    if (!emptyMarker.equals(decodeDigraph("", ((uptimeSign | 6) << 1) - (uptimeSign ^ 6),
                            (byte) (((offsetBefore | 0x1f) << 1) - (offsetBefore ^ 0x1f) - 1)).intern())) {
                        int warnState = stateCounter;
                        int warnHigh = (warnState ^ 0x4f | warnState & 0x4f) << 1;
                        int warnLow = -(~warnState & 0x4f | warnState & ~0x4f);
                        int warnStep = (warnHigh ^ warnLow) + ((warnLow & warnHigh) << 1);
                        stateIndex = warnStep % 128;
                        int warnParity = warnStep % 2;
                        String tag = empty;
                        int pidShift = android.os.Process.myPid() >> 22;
                        int sizeShift = -View.resolveSize(0, 0);
                        Logger.error(tag,
                                decodeDigraph("",
                                (pidShift ^ 0x47) + ((pidShift & 0x47) << 1), (byte) (((sizeShift | 0x10) << 1) - (sizeShift ^ 0x10)))
                                .intern());
                        int loggedState = stateIndex;
                        int loggedBits = loggedState & 0x37;
                        int loggedHigh = loggedState ^ 0x37 | loggedBits;
                        int loggedStep = ((loggedBits | loggedHigh) << 1) - (loggedHigh ^ loggedBits);
                        stateCounter = loggedStep % 128;
                        int loggedParity = loggedStep % 2;
                    }
                }
            }

            // The cast is needed because the list is raw; tokenRequestors is captured by the
            // lambda below, which returns this array.
            TokenRequestor[] tokenRequestors = (TokenRequestor[]) arrayList.toArray(new TokenRequestor[arrayList.size()]);
            // onSuccess receives a lambda rather than the array itself; the listener gets the
            // requestors by invoking it, and each invocation also rewrites both counters.
            this.listener.onSuccess(() -> {
                int lambdaZero = 2 % 2;
                int lambdaStep = stateCounter + 79;
                int lambdaState = stateIndex = lambdaStep % 128;
                int lambdaParity = lambdaStep % 2;
                int lambdaNext = -2 - ~(lambdaState + 90);
                stateCounter = lambdaNext % 128;
                if (lambdaNext % 2 != 0) {
                    throw null;
                }
                return tokenRequestors;
            });
            int successEndState = stateCounter;
            int successEndStep = ((successEndState | 0x47) << 1) - (successEndState ^ 0x47);
            stateIndex = successEndStep % 128;
            int successEndParity = successEndStep % 2;
        } else {
            TPCSDKListener<TokenRequestor[]> failureListener = this.listener;
            int length = 55 - View.resolveSize(0, 0);
            int textIndex = -~-TextUtils.indexOf("", "", 0, 0);
            // The non-2xx response is passed to CardInfoValidator.serverError with a decoded
            // message whose length argument is 55 - View.resolveSize(0, 0).
            failureListener.onError(CardInfoValidator.serverError(response,
                    decodeDigraph("",
                    length, (byte) ((textIndex & 0x50) + (textIndex | 0x50) - 1)).intern()));
            int failureStep = stateIndex + 97;
            stateCounter = failureStep % 128;
            int failureParity = failureStep % 2;
        }
        int exitState = stateIndex;
        // (s & 0x3b) + (s | 0x3b) is s + 0x3b; this update runs after the success and non-success
        // branches, but not after the JSON-error return.
        int exitStep = (exitState & 0x3b) + (exitState | 0x3b);
        stateCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            ((TokenResponseCallback) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string by looking its codes up in the character table
    private static String decodeString(String chars, int offset, int[] codes, String encoded) {
        // Any Throwable from the body goes through rethrow and propagates unchanged, so checked
        // exceptions leave this method without being declared.
        try {
            Object source = chars;
            int zero = 2 % 2;
            int step = stateCounter + 13;
            stateIndex = step % 128;
            int parity = step % 2;
            // bytes is null when encoded is null; only the reverse byte path reads it.
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            int index = 0;
            if (chars != null) {
                int charStep = stateCounter + 53;
                stateIndex = charStep % 128;
                if (charStep % 2 == 0) {
                    source = chars.toCharArray();
                    int crash = 61 / 0;
                } else {
                    source = chars.toCharArray();
                }
            }
            // source still holds chars unless toCharArray ran above, so for a null chars argument
            // this cast yields a null array.
            char[] charArray = (char[]) source;
            char[] table = charTable;
            int base = offsetBase;
            // initFields sets useReverseDecode to true and nothing in this class clears it, so
            // this branch is the one taken with those values.
            if (useReverseDecode) {
                int length = bytes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    // Output is reversed relative to input: for three bytes, result[0] comes from
                    // bytes[2] and result[2] from bytes[0]. Bytes are signed, so a byte of -1 with
                    // offset 127 reads entry 126, from which offsetBase is then subtracted.
                    result[index] = (char) (table[bytes[length - 1 - index] + offset] - base);
                }
                return new String(result);
            }
            // Unlike the byte path, the char-array and codes paths subtract offset from each input
            // value before the table lookup.
            if (useCharArrayDecode) {
                int decodeStep = stateCounter + 87;
                stateIndex = decodeStep % 128;
                int length;
                char[] result;
                if (decodeStep % 2 == 0) {
                    length = charArray.length;
                    result = new char[length];
                    index = 1;
                } else {
                    length = charArray.length;
                    result = new char[length];
                }
                for (; index < length; index++) {
                    int loopStep = stateCounter + 87;
                    stateIndex = loopStep % 128;
                    int loopParity = loopStep % 2;
                    result[index] = (char) (table[charArray[length - 1 - index] - offset] - base);
                }
                return new String(result);
            }
            // Fallback when both flags are false: codes is read in reverse against the same table
            // and base as the other paths.
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[codes[length - 1 - index] - offset] - base);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // rethrow never returns normally; the leading throw only lets this branch end as a
            // statement.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string two characters at a time using the cipher tables
    private static String decodeDigraph(String text, int length, byte shift) {
        // The result takes its length from the length argument, not from text, so any characters
        // of text beyond length are ignored.
        int zero = 2 % 2;
        int step = stateCounter + 123;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            ((TokenResponseCallback) null).hashCode();
            throw null;
        }
        char[] chars = text != null ? text.toCharArray() : null;
        char[] table = altCharTable;
        char key = xorKey;
        char[] result = new char[length];
        // An odd length leaves a final unpaired character that is only shifted back: length 5
        // decodes pairs 0-1 and 2-3, then result[4] is text[4] - shift.
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        // For length 0 or 1 the pair loop is skipped; a length of 1 was already handled by the
        // odd-length step.
        if (length > 1) {
            int pairStep = stateIndex + 113;
            stateCounter = pairStep % 128;
            int pairParity = pairStep % 2;
            for (int index = 0; index < length; index += 2) {
                char first = chars[index];
                int next = index + 1;
                char second = chars[next];
                // Doubled characters are not looked up in the tables; both are only shifted back,
                // like the unpaired tail.
                if (first == second) {
                    result[index] = (char) (first - shift);
                    result[next] = (char) (second - shift);
                } else {
                    int firstRow = CharCipherTables.rowOf(first, key);
                    int firstColumn = CharCipherTables.columnOf(first, key);
                    int secondRow = CharCipherTables.rowOf(second, key);
                    int secondColumn = CharCipherTables.columnOf(second, key);
                    // Same column: both characters move to the row given by nextIndex and keep
                    // their columns.
                    if (firstColumn == secondColumn) {
                        int firstShifted = CharCipherTables.nextIndex(firstRow, key);
                        int secondShifted = CharCipherTables.nextIndex(secondRow, key);
                        int firstCell = CharCipherTables.cellAt(firstShifted, firstColumn, key);
                        int secondCell = CharCipherTables.cellAt(secondShifted, secondColumn, key);
                        result[index] = table[firstCell];
                        result[next] = table[secondCell];
                    } else if (firstRow == secondRow) {
                        int firstShifted = CharCipherTables.nextIndex(firstColumn, key);
                        int secondShifted = CharCipherTables.nextIndex(secondColumn, key);
                        int firstCell = CharCipherTables.cellAt(firstRow, firstShifted, key);
                        int secondCell = CharCipherTables.cellAt(secondRow, secondShifted, key);
                        result[index] = table[firstCell];
                        result[next] = table[secondCell];
                    } else {
                        // Different row and column: each character takes the cell in its own row
                        // and the other character's column, so the pair swaps columns.
                        int firstCell = CharCipherTables.cellAt(firstRow, secondColumn, key);
                        int secondCell = CharCipherTables.cellAt(secondRow, firstColumn, key);
                        result[index] = table[firstCell];
                        result[next] = table[secondCell];
                    }
                }
            }
        }
        return new String(result);
    }

    /**
     * Sets the decoder tables, flags, base and key; the static initializer calls it first, and
     * calling it again restores the same values.
     */
    static void initFields() {
        useCharArrayDecode = true;
        offsetBase = 275;
        charTable = new char[]{};
        useReverseDecode = true;
        altCharTable = new char[]{};
        xorKey = 7;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and has no effect at run time, so the
        // original Throwable is thrown as is; the RuntimeException return type lets callers write
        // throw rethrow(e).
        throw (T) thrown;
    }
}
