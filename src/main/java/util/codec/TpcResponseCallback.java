/*
 * Adapts an OkHttp asynchronous callback to a TPCSDKListener. A transport failure becomes a
 * network error, and an unsuccessful response becomes a server error. A successful response is
 * parsed as JSON, and one string field of it is turned into bytes and delivered through onSuccess.
 * The JSON field name, the messages given to networkError and serverError, and two of the log
 * lines are rebuilt by decodeString from the static table that init fills when the class loads.
 * Two static counters, stateIndex and stateCounter, are shared by every instance; each method
 * reads one and stores a sum mod 128 into the other, and several branches throw
 * NullPointerException through throw null when a sum has the wrong parity.
 */
package util.codec;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.CardInfoValidator;
import util.w.b.Logger;

/**
 * Instances hold only the listener; the decode table, the bases and both counters are static, so
 * all instances share them.
 */
public class TpcResponseCallback implements Callback {

    /**
     * Added to lengthBase in decodeString to give the number of characters to build; init sets it
     * to 44.
     */
    private static int offset;
    /**
     * Added to charBase in decodeString to give the first character of a decoded string, which is
     * never read from the table.
     */
    private static int decodeBase;
    /**
     * Added to the index argument in decodeString so that the large index values callers pass land
     * inside encodedBytes.
     */
    private static int decodeIndexBase;
    /**
     * Read by decodeString only when encodedBytes is null; init does not fill it.
     */
    private static short[] encodedShorts;
    /**
     * Per-character deltas that decodeString reads from high positions to low; filled once by init
     * from the static initializer.
     */
    private static byte[] encodedBytes;
    // Two counters that are stirred on almost every call; their parity guards unreachable branches.
    private static int stateCounter = 1;
    /**
     * Log tag passed to Logger.debug and Logger.error.
     */
    private static final String TAG;
    /**
     * Partner of stateCounter; each update reads one of the two and writes (value + constant) mod
     * 128 into the other.
     */
    private static int stateIndex;

    /**
     * Receives the outcome of the call, either onError or onSuccess, on each path through
     * onFailure and onResponse that does not throw first.
     */
    TPCSDKListener<byte[]> listener;

    static {
        // Must run before any decodeString call, because the table is null and the three bases are
        // zero until init assigns them.
        init();
        TAG = "zze";
        // Computes stateCounter + 0x71 with the identity ((a|b)<<1) - (a^b) = a+b. From the
        // initial 1, doubled is 226, negated is -112 and sum is 114, so stateIndex starts at 114.
        int counter = stateCounter;
        int common = counter & 0x71;
        int doubled = (counter ^ 0x71 | common) << 1;
        int negated = -((counter | 0x71) & ~common);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        stateIndex = sum % 128;
        int parity = sum % 2;
    }

    /**
     * The listener is stored as given; both callbacks dereference it, so a null listener fails
     * only when a call completes.
     */
    public TpcResponseCallback(TPCSDKListener<byte[]> listener){
        this.listener=listener;
    }

    /**
     * Reports a failed call to the listener.
     *
     * @param call the call
     * @param e    the failure cause
     */
    @Override
    public void onFailure(Call call, IOException e) {
        int ignored = 2 % 2;
        int index = stateIndex;
        // next is stateIndex + 1 by the same sum identity; from 114 it is 115, stored mod 128 into
        // stateCounter.
        int next = ((index | 1) << 1) - (index ^ 1);
        stateCounter = next % 128;
        int parity = next % 2;
        TPCSDKListener<byte[]> listener = this.listener;
        // The five decodeString arguments are assembled from platform query results mixed with
        // fixed numbers; the decoded text is the message that CardInfoValidator.networkError pairs
        // with the IOException.
        byte key = (byte) TextUtils.getTrimmedLength("");
        int positionType = -ExpandableListView.getPackedPositionType(0L);
        int startLow = positionType & 0x616ec810;
        int startHigh = positionType ^ 0x616ec810 | startLow;
        int fadingEdge = -(ViewConfiguration.getFadingEdgeLength() >> 16);
        int charLow = fadingEdge & 0xe87bbeb5;
        int threadPriority = android.os.Process.getThreadPriority(0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
        // intern() returns the pooled copy of the decoded text, so repeated failures share one
        // String instance.
        listener.onError(CardInfoValidator.networkError(e,
                decodeString(key, (startLow & startHigh) + (startHigh | startLow), charLow + (fadingEdge ^ 0xe87bbeb5 | charLow),
                        (short) (77 - ~-(-((threadPriority & 0x14) + (threadPriority | 0x14) >> 6))),
                        (~frictionSign & ~0x2d | frictionSign & 0x2d) - ~((frictionSign & ~0x2d) << 1) - 1).intern()));
        int finalIndex = stateIndex;
        // stateCounter becomes (stateIndex + 0x23) mod 128: shifted is 2·(x|0x23), negated is
        // -(x^0x23), and the final expression adds them.
        int shifted = (finalIndex ^ 0x23 | finalIndex & 0x23) << 1;
        int negated = -(~finalIndex & 0x23 | finalIndex & ~0x23);
        int sum = ((shifted | negated) << 1) - (negated ^ shifted);
        stateCounter = sum % 128;
        int sumParity = sum % 2;
    }

    /**
     * Reads the payload of a response and hands it to the listener.
     *
     * @param call     the call
     * @param response the response
     * @throws IOException the io exception
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int ignored = 2 % 2;
        int index = stateIndex;
        // next is stateIndex + 0x75. From 114 it is 231, which is odd, so stateCounter becomes 103
        // and the throw is skipped; an even sum calls isSuccessful and then throws
        // NullPointerException through throw null.
        int next = ((index | 0x75) << 1) - (index ^ 0x75);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            response.isSuccessful();
            throw null;
        }

        // OkHttp counts codes 200 to 299 as successful; any other code is reported through
        // serverError and the body is not read.
        if (!response.isSuccessful()) {
            TPCSDKListener<byte[]> listener = this.listener;
            byte key = (byte) TextUtils.getTrimmedLength("");
            // start, firstChar and the locals below feed decodeString, whose text serverError
            // attaches to the response.
            int start = 1634650275 - ~-(-(android.os.Process.getThreadPriority(0) + 20 >> 6));
            int firstChar = Color.green(0) - 394543473;
            int tapTimeout = -(ViewConfiguration.getTapTimeout() >> 16);
            int shifted = (tapTimeout ^ 0x66 | tapTimeout & 0x66) << 1;
            int negated = -(tapTimeout & ~0x66 | ~tapTimeout & 0x66);
            int edgeSlop = -(-(ViewConfiguration.getEdgeSlop() >> 16));
            listener.onError(CardInfoValidator.serverError(response,
                    decodeString(key, start, firstChar, (short) ((shifted & negated) + (negated | shifted)),
                            ((edgeSlop | 0xffffffd3) << 1) - (edgeSlop ^ 0xffffffd3)).intern()));
            // Adds 0x55 to stateCounter in carry-save form, (a^b) + ((a&b)<<1), and stores the sum
            // mod 128 in stateIndex.
            int counter = stateCounter;
            int common = counter & 0x55;
            int distinct = (counter | 0x55) & ~common;
            int carry = common << 1;
            int sum = (distinct ^ carry) + ((distinct & carry) << 1);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }else {
            // Decodes one text into expected and compares it with a second decode that uses other
            // arguments. Only a mismatch writes the debug log, and parsing goes on in both cases.
            byte key = (byte) (ViewConfiguration.getTapTimeout() >> 16);
            int start = 1634650206 - ~-AndroidCharacter.getMirror('0');
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int timeoutSign = -(actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
            int shifted = (timeoutSign ^ 0xe87bbeb4 | timeoutSign & 0xe87bbeb4) << 1;
            int negated = -(~timeoutSign & 0xe87bbeb4 | timeoutSign & 0x1784414b);
            int emptyIndex = -(-TextUtils.indexOf("", ""));
            int withTwo = emptyIndex | 2;
            int doubled = withTwo << 1;
            int cleared = -(~(emptyIndex & 2) & withTwo);
            int measureSpec = -View.MeasureSpec.makeMeasureSpec(0, 0);
            String expected = decodeString(key, ~start + (start << 1), (shifted & negated) + (negated | shifted),
                    (short) ((doubled ^ cleared) + ((doubled & cleared) << 1)),
                    ((measureSpec | 0xffffffd3) << 1) - (~measureSpec & ~0x2c | measureSpec & 0x2c)).intern();
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int cpuSign = -(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            int cpuLow = cpuSign & 1;
            int fadeDuration = ViewConfiguration.getScrollBarFadeDuration() >> 16;
            int fadeCommon = fadeDuration & 0x616ec838;
            int fadeDistinct = (fadeDuration | 0x616ec838) & ~fadeCommon;
            int fadeCarry = fadeCommon << 1;
            long uptime = SystemClock.uptimeMillis();
            int uptimeSign = -~-(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
            int emptyOffset = -TextUtils.indexOf("", "", 0);
            int fadingEdge = -(-(ViewConfiguration.getFadingEdgeLength() >> 16));
            if (!expected.equals(decodeString((byte) (cpuLow - ~-(-(cpuSign ^ 1 | cpuLow)) - 1),
                    (fadeDistinct ^ fadeCarry) + ((fadeDistinct & fadeCarry) << 1),
                    -2 - ~(((uptimeSign | 0xe87bbeb4) << 1) - (uptimeSign ^ 0xe87bbeb4)),
                    (short) ((emptyOffset ^ 0x74) + ((emptyOffset & 0x74) << 1)),
                    ((fadingEdge | 0xffffffd3) << 1) - (fadingEdge ^ 0xffffffd3)).intern())) {
                int current = stateIndex;
                // stateCounter becomes (stateIndex + 0x33) mod 128; currentShifted is 2·(x|0x33),
                // and currentNegated is -(x^0x33).
                int currentShifted = (current ^ 0x33 | current & 0x33) << 1;
                int currentNegated = -(~current & 0x33 | current & ~0x33);
                int currentSum = (currentShifted & currentNegated) + (currentNegated | currentShifted);
                stateCounter = currentSum % 128;
                int currentParity = currentSum % 2;
                String tag = TAG;
                byte logKey = (byte) Color.blue(0);
                // logStart, logChar and the other locals are the decode arguments for the debug
                // message written under TAG.
                int logStart = 1634650174 - ~-~-(-TextUtils.indexOf("", '0', 0, 0));
                int logChar = -394543419 - AndroidCharacter.getMirror('0');
                int packedChild = -~-ExpandableListView.getPackedPositionChild(0L);
                int childSum = (packedChild & 0x31) + (packedChild | 0x31);
                float maxVolume = AudioTrack.getMaxVolume();
                int logLength = -46 - ~-(-(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                Logger.debug(tag,
                        decodeString(logKey, logStart, logChar, (short) (~childSum + (childSum << 1)), ~logLength + (logLength << 1)).intern());
                int after = stateIndex;
                int afterXor = after ^ 0x57;
                // afterSum is stateIndex + 0x57, because ((a&b)|(a^b))<<1 equals 2·(a|b), and
                // subtracting a^b leaves a+b.
                int afterSum = ((after & 0x57 | afterXor) << 1) - afterXor;
                stateCounter = afterSum % 128;
                int afterParity = afterSum % 2;
            }

            // Starts as an empty array, so a missing body leaves a non-null,
            // zero-length result.
            byte[] body = new byte[0];

            bodyCheck: {
                // When response.body() is null, the whole labeled block is skipped and onSuccess
                // receives the zero-length array.
                if (response.body() != null) {
                    parse: {
                        try {
                            // The text from readBody is parsed as a JSON object; malformed text
                            // makes the JSONObject constructor throw JSONException, which is
                            // handled below.
                            JSONObject object = new JSONObject(CardInfoValidator.readBody(response));
                            byte fieldKey = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            // fieldStart, fieldChar and fieldShift are decode arguments for the
                            // name of the JSON field that holds the payload.
                            int fieldStart = 1634650205
                                    - ~-(-(childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1));
                            float minVolume = AudioTrack.getMinVolume();
                            int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int volumeCommon = volumeSign & 0xe87bbea6;
                            int volumeDistinct = ~volumeCommon & (volumeSign | 0xe87bbea6);
                            int volumeCarry = -(-(volumeCommon << 1));
                            int fieldChar = ((volumeDistinct | volumeCarry) << 1) - (volumeCarry ^ volumeDistinct);
                            short fieldShift = (short) (50 - ~-(android.os.Process.myTid() >> 22));
                            float length = PointF.length(0.0F, 0.0F);
                            // getString throws JSONException when the decoded field name is
                            // missing; getBytes() encodes the value with the platform default
                            // charset.
                            body = object.getString(decodeString(fieldKey, fieldStart, fieldChar, fieldShift,
                                    -46 - ~-(length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern()).getBytes();
                        } catch (JSONException e) {
                            // Two decoded texts are compared, and the exception message is logged
                            // only when they differ. The error below is reported in both cases.
                            byte checkKey = (byte) View.resolveSize(0, 0);
                            int threadPriority = android.os.Process.getThreadPriority(0);
                            int checkStart = -(-(-2 - ~((threadPriority ^ 0x15) + ((threadPriority & 0x15) << 1)) >> 6));
                            int red = -~Color.red(0);
                            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int groupSign = groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1;
                            int groupCommon = groupSign & 2;
                            int groupMerged = groupSign ^ 2 | groupCommon;
                            int edgeLength = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                            int edgeXor = edgeLength ^ 0xffffffd3;
                            int edgeShifted = (edgeLength & ~0x2c | edgeXor) << 1;
                            int edgeNegated = -edgeXor;
                            String actual = decodeString(checkKey, (checkStart ^ 0x616ec82e) + ((checkStart & 0x616ec82e) << 1),
                                    -2 - ~((red & 0xe87bbeb3) + (red | 0xe87bbeb3)),
                                    (short) ((groupCommon & groupMerged) + (groupMerged | groupCommon)),
                                    (edgeShifted ^ edgeNegated) + ((edgeNegated & edgeShifted) << 1)).intern();
                            byte compareKey = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                            int packedType = -ExpandableListView.getPackedPositionType(0L);
                            int typeXor = packedType ^ 0x616ec838;
                            int typeShifted = (packedType & 0x616ec838 | typeXor) << 1;
                            int typeNegated = -typeXor;
                            int compareChar = -394543438 - ~(ViewConfiguration.getWindowTouchSlop() >> 8);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int fractionSign = -(-(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                            int pressedDuration = -(ViewConfiguration.getPressedStateDuration() >> 16);
                            int pressedCleared = pressedDuration & ~0x2c;
                            int pressedMerged = pressedDuration ^ 0xffffffd3 | pressedCleared;
                            if (!actual.equals(decodeString(compareKey, (typeShifted ^ typeNegated) + ((typeShifted & typeNegated) << 1),
                                    compareChar,
                                    (short) ((~fractionSign & 0x74 | fractionSign & ~0x74) + ((fractionSign & 0x74) << 1)),
                                    ((pressedCleared | pressedMerged) << 1) - (pressedCleared ^ pressedMerged)).intern())) {
                                Logger.error(TAG, e.getMessage());
                                int counter = stateCounter;
                                int common = counter & 0x39;
                                // sum is stateCounter + 0x39: the first term is the bits set in
                                // only one operand and the second is the carry.
                                int sum = ((counter | 0x39) & ~common) + (common << 1);
                                stateIndex = sum % 128;
                                int parity = sum % 2;
                            }
                            // A parse failure or missing field is reported as
                            // TPC_SERVER_INVALID_SERVER_REQUEST, not through serverError.
                            this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int current = stateIndex;
                            // (a&b) + (a|b) equals a+b, so stateCounter becomes (stateIndex +
                            // 0x3b) mod 128.
                            int errorSum = (current & 0x3b) + (current | 0x3b);
                            stateCounter = errorSum % 128;
                            int errorParity = errorSum % 2;
                            // Skips the post-parse counter step and ends the method.
                            return;
                        }
                        int current = stateIndex;
                        // parsedSum is stateIndex + 0x3f in carry-save form; its parity only
                        // selects a branch that assigns a local.
                        int parsedSum = (current & ~0x3f | ~current & 0x3f) + ((current & 0x3f) << 1);
                        stateCounter = parsedSum % 128;
                        if (parsedSum % 2 == 0) {
                            int ratio = 4 / 3;
                        }
                    }
                    // A parsed payload with at least one byte leaves bodyCheck at once and goes to
                    // onSuccess; a zero-length one falls through to the marker comparison.
                    if (body != null) {
                        int current = stateIndex;
                        // checkedSum reduces to stateIndex + 0x79 and is stored mod 128 in
                        // stateCounter.
                        int checkedSum = ((current ^ 0x79 | current & 0x79) << 1) - (~current & 0x79 | current & ~0x79);
                        stateCounter = checkedSum % 128;
                        int checkedParity = checkedSum % 2;
                        if (body.length != 0) {
                            break bodyCheck;
                        }
                    }
                    // Decodes marker and a second text to compare with it. When they match, the
                    // empty payload is not reported as an error and goes to onSuccess.
                    byte emptyKey = (byte) ExpandableListView.getPackedPositionType(0L);
                    long emptyChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int emptyStart = 1634650156 - ~-(emptyChild < 0L ? -1 : emptyChild == 0L ? 0 : 1);
                    float emptyVolume = AudioTrack.getMaxVolume();
                    int emptyChar = (emptyVolume > 0.0F ? 1 : emptyVolume == 0.0F ? 0 : -1) - 394543438;
                    int argb = Color.argb(0, 0, 0, 0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    int threadTimeSign = -~-(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                    String marker = decodeString(emptyKey, emptyStart, emptyChar, (short) ((argb ^ 2) + ((argb & 2) << 1)),
                            ((threadTimeSign | 0xffffffd4) << 1) - (threadTimeSign ^ 0xffffffd4) - 1).intern();
                    float markerVolume = AudioTrack.getMinVolume();
                    byte markerKey = (byte) (markerVolume > 0.0F ? 1 : markerVolume == 0.0F ? 0 : -1);
                    int markerStart = 1634650167 - ~-(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                    int blue = -Color.blue(0);
                    int blueCommon = blue & 0xe87bbeb3;
                    int scrollDelay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                    int delayCommon = scrollDelay & 0x74;
                    int delayMerged = -(-(scrollDelay ^ 0x74 | delayCommon));
                    int charIndex = -TextUtils.indexOf("", '0', 0, 0);
                    int charShifted = (charIndex ^ 0xffffffd2 | charIndex & ~0x2d) << 1;
                    int charNegated = -(~charIndex & ~0x2d | charIndex & 0x2d);
                    // When the decoded strings differ, an empty result is logged and also reported
                    // as a response error. Execution then ends without onSuccess.
                    if (!marker.equals(decodeString(markerKey, markerStart, blueCommon - ~(blue ^ 0xe87bbeb3 | blueCommon) - 1,
                            (short) (((delayCommon | delayMerged) << 1) - (delayMerged ^ delayCommon)),
                            (charShifted & charNegated) + (charNegated | charShifted)).intern())) {
                        int current = stateIndex;
                        // stateCounter becomes (stateIndex + 0x0d) mod 128 through the same
                        // shifted-plus-negated form used above.
                        int currentShifted = (current ^ 0xd | current & 0xd) << 1;
                        int currentNegated = -(~current & 0xd | current & ~0xd);
                        int currentSum = ((currentShifted | currentNegated) << 1) - (currentNegated ^ currentShifted);
                        stateCounter = currentSum % 128;
                        int currentParity = currentSum % 2;
                        String tag = TAG;
                        // The locals from here to the Logger.error call assemble the decode
                        // arguments for the logged message.
                        int lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                        int lastCommon = lastIndex & 1;
                        int lastDistinct = (lastIndex | 1) & ~lastCommon;
                        int lastCarry = -(-(lastCommon << 1));
                        int packedGroup = -ExpandableListView.getPackedPositionGroup(0L);
                        int packedCommon = packedGroup & 0x616ec86e;
                        int firstIndex = -~-TextUtils.indexOf("", '0');
                        int mirror = -(-AndroidCharacter.getMirror('0'));
                        int mirrorCommon = mirror & 0x1d;
                        float logVolume = AudioTrack.getMaxVolume();
                        int logVolumeSign = -(logVolume > 0.0F ? 1 : logVolume == 0.0F ? 0 : -1);
                        int volumeCleared = logVolumeSign & ~0x2b;
                        int signDistinct = (logVolumeSign | 0xffffffd4) & ~volumeCleared;
                        int signCarry = -(-(volumeCleared << 1));
                        Logger.error(tag,
                                decodeString((byte) (((lastDistinct | lastCarry) << 1) - (lastDistinct ^ lastCarry)),
                                        ((packedGroup | 0x616ec86e) & ~packedCommon) + (packedCommon << 1),
                                        (firstIndex ^ 0xe87bbe6d) + ((firstIndex & 0xe87bbe6d) << 1) - 1,
                                        (short) (((mirror ^ 0x1d | mirrorCommon) << 1) - ~-((mirror | 0x1d) & ~mirrorCommon) - 1),
                                        ((signDistinct | signCarry) << 1) - (signDistinct ^ signCarry)).intern());
                        TPCSDKListener<byte[]> listener = this.listener;
                        // These locals build a separate decoded message that serverError attaches
                        // to the response for the empty payload.
                        long uptimeNow = SystemClock.uptimeMillis();
                        int uptimeNowSign = -(uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1);
                        int uptimeLow = uptimeNowSign & 1;
                        int uptimeMerged = -(-(uptimeNowSign ^ 1 | uptimeLow));
                        int delay = -(-(ViewConfiguration.getScrollDefaultDelay() >> 16));
                        int delayXor = delay ^ 0x616ec8a4;
                        int delayShifted = (delay & 0x616ec8a4 | delayXor) << 1;
                        int delayNegated = -delayXor;
                        int indexOf = TextUtils.indexOf("", "", 0);
                        int tapDelay = -(ViewConfiguration.getTapTimeout() >> 16);
                        int tapCommon = tapDelay & 0x66;
                        int tapMerged = tapDelay ^ 0x66 | tapCommon;
                        listener.onError(CardInfoValidator.serverError(response,
                                decodeString((byte) ((uptimeLow ^ uptimeMerged) + ((uptimeMerged & uptimeLow) << 1)),
                                        (delayShifted & delayNegated) + (delayShifted | delayNegated),
                                        (indexOf ^ 0xe87bbe8f) + ((indexOf & 0xe87bbe8f) << 1),
                                        (short) ((tapCommon ^ tapMerged) + ((tapMerged & tapCommon) << 1)),
                                        -46 - ~-View.resolveSize(0, 0)).intern()));
                        int counter = stateCounter;
                        int counterXor = counter ^ 0x57;
                        // counterSum is stateCounter + 0x57, because ~-x equals x - 1, so the tail
                        // -~-counterXor - 1 is just -counterXor.
                        int counterSum = ((counter & 0x57 | counterXor) << 1) - ~-counterXor - 1;
                        stateIndex = counterSum % 128;
                        int counterParity = counterSum % 2;
                        return;
                    }
                }
            }

            // Copied into a final local because a lambda may capture only effectively final
            // variables, and body is reassigned above.
            final byte[] result = body;
            // The listener gets a lambda that returns the payload each time it is called. Each
            // call also stores (stateCounter + 3) mod 128 in stateIndex and throws
            // NullPointerException when that sum is odd.
            this.listener.onSuccess(() -> {
                int ignoredValue = 2 % 2;
                int counter = stateCounter;
                int lambdaSum = (counter ^ 3) + ((counter & 3) << 1);
                stateIndex = lambdaSum % 128;
                if (lambdaSum % 2 != 0) {
                    ((TpcResponseCallback) null).superHashCode();
                    throw null;
                }

                return result;
            });
            int current = stateIndex;
            int successCommon = current & 5;
            // successSum is stateIndex + 5: 2·(x|5) minus (x^5), stored mod 128 in stateCounter.
            int successSum = ((current ^ 5 | successCommon) << 1) - ((current | 5) & ~successCommon);
            stateCounter = successSum % 128;
            int successParity = successSum % 2;
        }
        // Both branches reach this point unless they returned earlier. stateIndex becomes
        // (stateCounter + 0x69) mod 128, and an odd sum throws NullPointerException through throw
        // null.
        int counter = stateCounter;
        int merged = counter | 0x69;
        int doubled = merged << 1;
        int cleared = -(~(counter & 0x69) & merged);
        int sum = ((doubled | cleared) << 1) - (cleared ^ doubled);
        stateIndex = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }

    /**
     * Decodes a string from the encoded table.
     *
     * @param key        value each decoded step is xor-ed with
     * @param index      position in the encoded table
     * @param charBase   base of the first character
     * @param shift      value added to each table entry
     * @param lengthBase base of the string length
     * @return the decoded string
     */
    private static String decodeString(byte key, int index, int charBase, short shift, int lengthBase) {
        int ignored = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int lengthOffset = offset;
        // count is the number of characters to build; for example, a lengthBase of -41 plus offset
        // 44 gives 3.
        int count = lengthBase + lengthOffset;
        int step = 0;
        int position = 1;
        int lookup;
        // Only a count of exactly -1 can switch to reading the length from the table, and only
        // when stateCounter + 101 is even.
        if (count == -1) {
            int next = stateCounter + 101;
            stateIndex = next % 128;
            if (next % 2 == 0) {
                lookup = 1;
            } else {
                lookup = 0;
            }
        } else {
            lookup = 0;
        }
        if (lookup != 0) {
            int next = stateCounter + 77;
            int nextIndex = next % 128;
            stateIndex = nextIndex;
            int parity = next % 2;
            // In lookup mode, the length is taken from a table entry rather than from lengthBase,
            // and it is narrowed to a byte or a short.
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                nextIndex += 43;
                stateCounter = nextIndex % 128;
                count = (byte) (nextIndex % 2 == 0 ? bytes[index >> decodeIndexBase] >>> lengthOffset : bytes[decodeIndexBase + index] + lengthOffset);
            } else {
                count = (short) (encodedShorts[decodeIndexBase + index] + lengthOffset);
            }
        }
        // A count of zero or less builds nothing, and an empty string is returned.
        if (count > 0) {
            // The string's deltas occupy table positions index + decodeIndexBase through last and
            // are read from last downward. For example, count 3 with index + decodeIndexBase equal
            // to 10 gives last 11 and reads positions 11, then 10.
            int last = index + count - 2 + decodeIndexBase;
            if (lookup != 0) {
                int next = stateIndex + 5;
                stateCounter = next % 128;
                int parity = next % 2;
                // In lookup mode, the cursor starts one position higher than last.
                step = 1;
            }
            int cursor = last + step;
            // The first character is charBase + decodeBase narrowed to char; only the following
            // characters use the table.
            char c = (char) (charBase + decodeBase);
            builder.append(c);
            for (; position < count; position++) {
                // Each loop pass stores (stateIndex + 35) mod 128 in stateCounter and raises
                // NullPointerException through the null superHashCode call when the sum is even.
                int next = stateIndex + 35;
                int nextCounter = next % 128;
                stateCounter = nextCounter;
                if (next % 2 == 0) {
                    ((TpcResponseCallback) null).superHashCode();
                    throw null;
                }
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    // The table byte plus shift is narrowed to a byte and xor-ed with key, and the
                    // result is added to the previous character. The compound assignment narrows
                    // back to char, so sums wrap modulo 65536; for example, 'a' with a narrowed
                    // value of 2 and key 1 gives 'a' + 3 = 'd'.
                    c += (byte) (bytes[cursor] + shift) ^ key;
                    nextCounter += 55;
                    stateIndex = nextCounter % 128;
                    int parity = nextCounter % 2;
                    cursor--;
                } else {
                    // Same running-sum step on the short table, with the entry plus shift narrowed
                    // to a short before the xor.
                    c += (short) (encodedShorts[cursor] + shift) ^ key;
                    cursor--;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Fills the encoded string table and the decoding constants.
     */
    static void init() {
        // Every call site's index, charBase and lengthBase arguments are computed against this
        // exact table and the three bases below, so changing any entry or base changes every
        // decoded string.
        encodedBytes = new byte[]{-14, -104, -61, -77, 117, -91, -81, -69, -75, -70, -51, -118, -79, -13, 114, -79, -72, -88, -68, -91, -71, -81, -44, -102, -89,
                -80, -41, -102, -89, -79, -34, 15, 31, -35, -16, 16, -6, -9, 5, -15, -37, 126, -98, -120, -123, -109, 127, -14, -119, -50, -36, -48, -50, -68, -48,
                33, -123, -57, -3, -17, -128, -51, -44, -60, -40, -63, -43, -53, -16, -74, -61, -52, -45, 30, -90, -61, -51, -27, -70, -32, -22, -98, -51, -33,
                -34, -71, -52, -66, -47, -60, -44, -36, -62, -42, 10, -78, -71, -87, -67, -90, -70, -80, -43, -101, -88, -79, -72, 3, -117, -88, -78, -25, 97, -74,
                -68, -7, 114, -96, -58, -80, -9, 110, -91, -72, -78, -78, -80, -63, -90, 5, 122, -72, -73, -74, -69, -40, -127, -74, -30, 103, -77, -86, -38, -31,
                -107, -60, -77, -77, 1, -128, -85, -101, 93, -116, -97, -103, -103, -105, -88, -83, 126, -103, -37, 90, -103, -96, -112, -92, -115, -95, -105,
                -68, -126, -113, -104, -65, -126, -113, -103, -18, 78, -111, -87, -115, -102, -88, -100, -102, -120, -68, 127, -103, -69};
        // decodeBase, offset and decodeIndexBase are added in decodeString to the first character,
        // the length and the table position respectively.
        decodeBase = 394543551;
        offset = 44;
        decodeIndexBase = -1634650128;
    }

    /**
     * Called only on a null reference, in decodeString's loop and in the onSuccess lambda, so each
     * of those calls throws NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
