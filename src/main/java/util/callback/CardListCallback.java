package util.callback;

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
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.CardInfoValidator;
import util.w.b.Logger;

public class CardListCallback implements Callback {
    // Lookup table and key material used by the string decoders.
    private static char[] alphabet;
    private static char[] cipherChars;
    private static long cipherKey;
    private static boolean decodeBytes;
    // Counters driving the parity checks spread through the methods.
    private static int flowState = 1;
    private static int alphabetOffset;
    private static boolean decodeChars;
    private static final String LOG_TAG;
    private static int flowCheck;
    TPCSDKListener<Card[]> listener;

    static {
        initCipher();
        LOG_TAG = "";
        int state = flowState;
        int next = ((state | 0x38) << 1) - (state ^ 0x38) - 1;
        flowCheck = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public CardListCallback(TPCSDKListener<Card[]> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int i = 2 % 2;
        int check = flowCheck;
        int xored = check ^ 0x15;
        int doubled = (check & 0x15 | xored) << 1;
        int negated = -xored;
        int next = (doubled ^ negated) + ((doubled & negated) << 1);
        flowState = next % 128;
        TPCSDKListener<Card[]> target;
        String message;
        if (next % 2 == 0) {
            target = this.listener;
            message = decode((char) (1 >> TextUtils.indexOf("", 'D', 0, 1)), View.MeasureSpec.makeMeasureSpec(0, 0),
                    79 / TextUtils.indexOf("", '\u0006'));
        } else {
            target = this.listener;
            int indexOf = TextUtils.indexOf("", '0', 0, 0);
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int length = -TextUtils.indexOf("", '0');
            message = decode((char) ((indexOf & 1) + (indexOf | 1)), measureSpec,
                    ((length | 0x18) << 1) - (length ^ 0x18));
        }
        target.onError(CardInfoValidator.networkError(e, message.intern()));
        int state = flowState;
        int after = -2 - ~(((state | 0x48) << 1) - (state ^ 0x48));
        flowCheck = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        int entryCheck = flowCheck;
        int entryDoubled = (entryCheck ^ 0x33 | entryCheck & 0x33) << 1;
        int entryNegated = -(~entryCheck & 0x33 | entryCheck & ~0x33);
        int entryNext = (entryDoubled ^ entryNegated) + ((entryNegated & entryDoubled) << 1);
        flowState = entryNext % 128;
        if (entryNext % 2 == 0) {
            response.isSuccessful();
            throw null;
        }
        if (response.isSuccessful()) {
            int offsetBase = -TextUtils.indexOf("", '0');
            int firstOffset = 25 - (ViewConfiguration.getTouchSlop() >> 8);
            int threadPriority = android.os.Process.getThreadPriority(0);
            int priorityMask = threadPriority & 0x14;
            int shifted = -(priorityMask + (threadPriority ^ 0x14 | priorityMask) >> 6);
            int lengthMask = shifted & 0xa;
            int lengthBits = -(-(shifted ^ 0xa | lengthMask));
            String expected = decode((char) ((offsetBase ^ 0x56fa) + ((offsetBase & 0x56fa) << 1)), firstOffset,
                    (lengthMask & lengthBits) + (lengthBits | lengthMask)).intern();
            char key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int doubleTap = -(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
            int offsetHigh = (doubleTap ^ 0x23 | doubleTap & 0x23) << 1;
            int offsetLow = -(doubleTap & ~0x23 | ~doubleTap & 0x23);
            int keyCodes = -~(KeyEvent.getMaxKeyCode() >> 16);
            if (!expected.equals(decode(key, (offsetHigh ^ offsetLow) + ((offsetLow & offsetHigh) << 1),
                    -2 - ~((keyCodes & 7) + (keyCodes | 7))).intern())) {
                int state = flowState;
                int stateMask = state & 0x15;
                int stateBits = -(-(state ^ 0x15 | stateMask));
                int stateNext = (stateMask ^ stateBits) + ((stateBits & stateMask) << 1);
                flowCheck = stateNext % 128;
                int stateParity = stateNext % 2;
                String tag = LOG_TAG;
                int indexOf = TextUtils.indexOf("", '0');
                int keyMask = indexOf & 0xf459;
                int child = -ExpandableListView.getPackedPositionChild(0L);
                int childMask = child & 0x29;
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int fractionSign = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
                int signMask = fractionSign & 0x1c;
                Logger.debug(tag,
                        decode((char) (((indexOf | 0xf459) & ~keyMask) - ~(keyMask << 1) - 1),
                                childMask + (child ^ 0x29 | childMask),
                                (~signMask & (fractionSign | 0x1c)) + (signMask << 1)).intern());
                int stateAfter = flowState;
                int afterMask = stateAfter & 0x33;
                int afterBits = -(-(stateAfter ^ 0x33 | afterMask));
                int afterNext = ((afterMask | afterBits) << 1) - (afterBits ^ afterMask);
                flowCheck = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            ArrayList<Card> cardList = new ArrayList<>();
            if (response.body() != null) {
                int parityBase;
                try {
                    JSONObject object = new JSONObject(CardInfoValidator.readBody(response));
                    float origin = PointF.length(0.0F, 0.0F);
                    char itemsKey = (char) (1847 - (origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1));
                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                    int tapTimeout = -(-(ViewConfiguration.getTapTimeout() >> 16));
                    int tapMask = tapTimeout & 8;
                    JSONArray items = object.getJSONArray(decode(itemsKey,
                            ((lastIndexOf | 0x47) << 1) - (lastIndexOf & ~0x47 | ~lastIndexOf & 0x47),
                            ((tapTimeout ^ 8 | tapMask) << 1) - ~-((tapTimeout | 8) & ~tapMask) - 1).intern());
                    int loopCheck = flowCheck;
                    int loopNext = -2 - ~((loopCheck ^ 0x34) + ((loopCheck & 0x34) << 1));
                    flowState = loopNext % 128;
                    int loopParity = loopNext % 2;
                    int index = 0;
                    while (index < items.length()) {
                        JSONObject item = items.getJSONObject(index);
                        Card card = new Card();
                        int idOffset = -TextUtils.indexOf("", '0', 0);
                        card.setId(item.getString(decodeReversed(null, ((idOffset | 0x7e) << 1) - (idOffset ^ 0x7e),
                                null, "").intern()));
                        int pressTimeout = ViewConfiguration.getLongPressTimeout() >> 16;
                        int pressMask = pressTimeout & 0x7f;
                        int pressBits = ~pressMask & (pressTimeout | 0x7f);
                        int pressDoubled = -(-(pressMask << 1));
                        card.setState(item.getString(decodeReversed(null,
                                (pressBits ^ pressDoubled) + ((pressBits & pressDoubled) << 1), null, "").intern()));
                        char typeKey = (char) (51983 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        int typeOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 78;
                        int indexOf = TextUtils.indexOf("", "", 0);
                        card.setType(item.getString(decode(typeKey, typeOffset,
                                ((indexOf ^ 4 | indexOf & 4) << 1) - (~indexOf & 4 | indexOf & ~4)).intern()));
                        int cacheSize = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        card.setPrimaryScheme(item.getString(decodeReversed(null,
                                (cacheSize & 0x7f) + (cacheSize | 0x7f), null, "").intern()));
                        int green = -(-Color.green(0));
                        card.setAuxiliaryScheme(item.optString(decodeReversed(null,
                                (green & 0x7f) + (green | 0x7f), null, "").intern()));
                        int trimmed = -TextUtils.getTrimmedLength("");
                        int pressOffset = -(ViewConfiguration.getLongPressTimeout() >> 16);
                        int scrollBar = -(-(ViewConfiguration.getScrollBarSize() >> 8));
                        card.setUserAccount(item.getString(decode((char) (((trimmed | 0xbecf) << 1)
                                - (trimmed & ~0xbecf | 0xbecf & ~trimmed)),
                                (pressOffset ^ 0x52) + ((pressOffset & 0x52) << 1),
                                (~scrollBar & 0xb | scrollBar & ~0xb) + ((scrollBar & 0xb) << 1)).intern()));
                        int jumpTap = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                        int jumpMask = jumpTap & 0x7f;
                        int jumpBits = jumpTap | 0x7f;
                        card.setBankCode(item.getString(decodeReversed(null,
                                ((jumpMask | jumpBits) << 1) - (jumpBits ^ jumpMask), null, "").intern()));
                        float maxVolume = AudioTrack.getMaxVolume();
                        int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                        int volumeInverted = ~volumeSign;
                        int volumeDoubled = -(-(volumeSign << 1));
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int elapsedSign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        int elapsedMask = elapsedSign & 0x5e;
                        int elapsedBits = elapsedSign ^ 0x5e | elapsedMask;
                        int prefixLength = 6 - ~TextUtils.getTrimmedLength("");
                        card.setPrefix(item.optString(decode((char) ((volumeInverted ^ volumeDoubled)
                                + ((volumeDoubled & volumeInverted) << 1)),
                                (elapsedMask ^ elapsedBits) + ((elapsedBits & elapsedMask) << 1),
                                ~prefixLength + (prefixLength << 1)).intern()));
                        int suffixOffset = -TextUtils.indexOf("", '0', 0);
                        int suffixBits = suffixOffset ^ 0x7e;
                        card.setSuffix(item.getString(decodeReversed(null,
                                ((suffixOffset & 0x7e | suffixBits) << 1) - suffixBits, null, "").intern()));
                        char psnKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                        int threadId = -~(android.os.Process.myTid() >> 22);
                        int psnTrimmed = -TextUtils.getTrimmedLength("");
                        int psnMask = psnTrimmed & 3;
                        int psnBits = -(-(psnTrimmed ^ 3 | psnMask));
                        card.setPsn(item.optString(decode(psnKey,
                                ((threadId | 0x63) << 1) - (threadId ^ 0x63) - 1,
                                ((psnMask | psnBits) << 1) - (psnBits ^ psnMask)).intern()));
                        int expiryOffset = -TextUtils.indexOf("", "", 0);
                        int expiryBits = expiryOffset ^ 0x7f;
                        int expiryDoubled = (expiryOffset & 0x7f | expiryBits) << 1;
                        int expiryNegated = -expiryBits;
                        card.setExpiryDate(item.getString(decodeReversed(null,
                                (expiryDoubled ^ expiryNegated) + ((expiryDoubled & expiryNegated) << 1), null, "")
                                .intern()));
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                        int uptimeBits = ~uptimeSign | uptimeSign;
                        int nameOffset = -2 - ~(102 - ~TextUtils.getCapsMode("", 0, 0));
                        int black = -(-Color.rgb(0, 0, 0));
                        int blackMask = black & 0x100000e;
                        int blackBits = black | 0x100000e;
                        card.setCardholderName(item.optString(decode((char) ((uptimeSign & uptimeBits)
                                + (uptimeSign | uptimeBits)), nameOffset,
                                (blackMask ^ blackBits) + ((blackBits & blackMask) << 1)).intern()));
                        char codeKey = (char) TextUtils.indexOf("", "");
                        int rgb = -Color.rgb(0, 0, 0);
                        int rgbMask = rgb & ~0xffff8b;
                        int pid = -(android.os.Process.myPid() >> 22);
                        int pidBits = ~pid & 0x10 | pid & ~0x10;
                        int pidDoubled = -(-((pid & 0x10) << 1));
                        card.setRegistrationCode(item.optString(decode(codeKey,
                                rgbMask - ~(rgb ^ 0xff000074 | rgbMask) - 1,
                                ((pidBits | pidDoubled) << 1) - (pidDoubled ^ pidBits)).intern()));
                        int measured = -View.MeasureSpec.getSize(0);
                        int measuredBits = ~measured & 0x7f | measured & ~0x7f;
                        int measuredDoubled = -(-((measured & 0x7f) << 1));
                        card.setTncUrl(item.optString(decodeReversed(null,
                                (measuredBits & measuredDoubled) + (measuredDoubled | measuredBits), null, "")
                                .intern()));
                        char imageKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int imageIndex = TextUtils.indexOf("", '0', 0, 0);
                        int imageBits = imageIndex ^ 0x85;
                        int imageDoubled = (imageIndex & 0x85) << 1;
                        float minVolume = AudioTrack.getMinVolume();
                        int minVolumeSign = -(-(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        card.setImageUrl(item.optString(decode(imageKey,
                                ((imageBits | imageDoubled) << 1) - (imageDoubled ^ imageBits),
                                ((minVolumeSign | 8) << 1) - (minVolumeSign ^ 8)).intern()));
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int floatSign = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        int group = -ExpandableListView.getPackedPositionGroup(0L);
                        int groupMask = group & 0x8c;
                        long tokenUptime = SystemClock.uptimeMillis();
                        card.setTokenUniqueReferences(toStringArray(item.optJSONArray(decode((char) ((floatSign
                                ^ 0xa41e) + ((floatSign & 0xa41e) << 1)), ((group | 0x8c) & ~groupMask) + (groupMask << 1),
                                (tokenUptime < 0L ? -1 : tokenUptime == 0L ? 0 : 1) + 20).intern())));
                        int panOffset = -TextUtils.indexOf("", "", 0, 0);
                        card.setPanUniqueReferences(toStringArray(item.optJSONArray(decodeReversed(null,
                                ((panOffset | 0x7f) << 1) - (panOffset ^ 0x7f), null, "").intern())));
                        cardList.add(card);
                        index = (index & 1) - ~(index | 1) - 1;
                        int stepState = flowState;
                        int stepMask = stepState & 0x17;
                        int stepBits = -(-(stepState ^ 0x17 | stepMask));
                        int stepNext = (stepMask & stepBits) + (stepBits | stepMask);
                        flowCheck = stepNext % 128;
                        int stepParity = stepNext % 2;
                    }
                    int endState = flowState;
                    int endBits = endState ^ 5;
                    parityBase = ((endState & 5 | endBits) << 1) - endBits;
                    flowCheck = parityBase % 128;
                } catch (JSONException e) {
                    int errorRgb = -Color.rgb(0, 0, 0);
                    int errorMask = errorRgb & ~0xffa904;
                    int mirror = -(-AndroidCharacter.getMirror('0'));
                    int errorJump = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                    int errorJumpMask = errorJump & 0xa;
                    String expectedError = decode((char) (((errorRgb | 0xff0056fb) & ~errorMask) + (errorMask << 1)),
                            (mirror & ~0x16) + (mirror | 0xffffffe9),
                            errorJumpMask + (errorJump ^ 0xa | errorJumpMask)).intern();
                    char errorKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int zoomSign = -(zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
                    int zoomMask = zoomSign & 0x24;
                    int errorBlack = -Color.rgb(0, 0, 0);
                    int blackHigh = (errorBlack ^ 0xff000007 | errorBlack & ~0xfffff8) << 1;
                    int blackLow = -(errorBlack & 0xfffff8 | ~0xfffff8 & ~errorBlack);
                    if (!expectedError.equals(decode(errorKey, zoomMask + (zoomSign ^ 0x24 | zoomMask),
                            ((blackHigh | blackLow) << 1) - (blackLow ^ blackHigh)).intern())) {
                        Logger.error(LOG_TAG, e.getMessage());
                        int errorCheck = flowCheck;
                        int errorHigh = (errorCheck | 0x1d) << 1;
                        int errorLow = -(~errorCheck & 0x1d | errorCheck & ~0x1d);
                        int errorNext = ((errorHigh | errorLow) << 1) - (errorLow ^ errorHigh);
                        flowState = errorNext % 128;
                        int errorParity = errorNext % 2;
                    }
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
                    parityBase = flowCheck + 21;
                    flowState = parityBase % 128;
                    return;
                }
                int parity = parityBase % 2;
                if (cardList.size() == 0) {
                    int emptyCheck = flowCheck;
                    int emptyNext = (emptyCheck ^ 0x5d) - ~-(-((emptyCheck & 0x5d) << 1)) - 1;
                    flowState = emptyNext % 128;
                    int emptyParity = emptyNext % 2;
                    int edgeSlop = -~-(-(ViewConfiguration.getEdgeSlop() >> 16));
                    int keyBits = ((edgeSlop | 0x56fb) << 1) - (edgeSlop ^ 0x56fb);
                    int deadChar = KeyEvent.getDeadChar(0, 0);
                    int deadMask = deadChar & 0x19;
                    int deadBits = deadChar | 0x19;
                    String expectedEmpty = decode((char) (~keyBits + (keyBits << 1)),
                            (deadMask ^ deadBits) + ((deadBits & deadMask) << 1),
                            9 - ~-ExpandableListView.getPackedPositionType(0L)).intern();
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    char emptyKey = (char) (-2 - ~(-~-(-(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)) - 1));
                    int lastIndex = -TextUtils.lastIndexOf("", '0', 0, 0);
                    int lastMask = lastIndex & 0x22;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (!expectedEmpty.equals(decode(emptyKey,
                            ((lastIndex ^ 0x22 | lastMask) << 1) - ~-((lastIndex | 0x22) & ~lastMask) - 1,
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 6).intern())) {
                        int state = flowState;
                        int logNext = (state & 0x1d) + (state | 0x1d);
                        flowCheck = logNext % 128;
                        String tag;
                        String message;
                        if (logNext % 2 != 0) {
                            tag = LOG_TAG;
                            message = decode((char) ((android.os.Process.myPid() >> 118) * 36347),
                                    16113 >>> android.os.Process.getThreadPriority(0) % 73 * 31,
                                    66 % (ViewConfiguration.getJumpTapTimeout() % 62));
                        } else {
                            tag = LOG_TAG;
                            char messageKey = (char) (36347 - (android.os.Process.myPid() >> 22));
                            int priority = android.os.Process.getThreadPriority(0);
                            int priorityBits = priority & 0x14;
                            int priorityHigh = (priority ^ 0x14 | priorityBits) << 1;
                            int priorityLow = -((priority | 0x14) & ~priorityBits);
                            int priorityShift = -((priorityHigh ^ priorityLow) + ((priorityLow & priorityHigh) << 1) >> 6);
                            int jump = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                            message = decode(messageKey, ((priorityShift | 0xa1) << 1) - ~-(priorityShift ^ 0xa1) - 1,
                                    (~jump & 0x1b | jump & ~0x1b) - ~-(-((jump & 0x1b) << 1)) - 1);
                        }
                        Logger.error(tag, message.intern());
                    }
                }
            }
            Card[] cardArray = cardList.toArray(new Card[cardList.size()]);
            this.listener.onSuccess(new TPCResult<Card[]>() {
                private static int resultState = 1;
                private static int resultCheck;

                @Override
                public Card[] getResult() {
                    int i = 2 % 2;
                    int state = resultState;
                    int stateMask = state & 0x25;
                    int high = (state ^ 0x25 | stateMask) << 1;
                    int low = -((state | 0x25) & ~stateMask);
                    int next = ((high | low) << 1) - (low ^ high);
                    resultCheck = next % 128;
                    int parity = next % 2;
                    Card[] cards = getCards();
                    int check = resultCheck;
                    int after = (check ^ 0x1a) + ((check & 0x1a) << 1) - 1;
                    resultState = after % 128;
                    int afterParity = after % 2;
                    return cards;
                }

                public Card[] getCards() {
                    int i = 2 % 2;
                    int state = resultState;
                    int next = (state ^ 0x70) + ((state & 0x70) << 1) - 1;
                    resultCheck = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    Card[] cards = cardArray;
                    int after = (state & 0x7d) + (state | 0x7d);
                    resultCheck = after % 128;
                    if (after % 2 != 0) {
                        throw null;
                    }
                    return cards;
                }
            });
            int successNext = flowCheck + 97;
            flowState = successNext % 128;
            int successParity = successNext % 2;
        } else {
            TPCSDKListener<Card[]> target = this.listener;
            int indexOf = TextUtils.indexOf("", '0');
            int indexMask = indexOf & 1;
            int measured = -View.MeasureSpec.makeMeasureSpec(0, 0);
            int measuredMask = measured & 0xbc;
            int measuredHigh = (measured ^ 0xbc | measuredMask) << 1;
            int measuredLow = -((measured | 0xbc) & ~measuredMask);
            int black = -(-Color.rgb(0, 0, 0));
            target.onError(CardInfoValidator.serverError(response,
                    decode((char) (indexMask - ~(indexOf ^ 1 | indexMask) - 1),
                            (measuredHigh & measuredLow) + (measuredLow | measuredHigh),
                            ((black | 0x1000028) << 1) - (black ^ 0x1000028)).intern()));
            int state = flowState;
            int stateMask = state & 9;
            int high = (state ^ 9 | stateMask) << 1;
            int low = -((state | 9) & ~stateMask);
            int next = (high ^ low) + ((low & high) << 1);
            flowCheck = next % 128;
            int parity = next % 2;
        }
        int exitCheck = flowCheck;
        int exitMask = exitCheck & 5;
        int exitNext = exitMask - ~-(-(exitCheck ^ 5 | exitMask)) - 1;
        flowState = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    private String[] toStringArray(JSONArray array) {
        int i = 2 % 2;
        int check = flowCheck;
        int next = (check & 0x2b) - ~(check | 0x2b) - 1;
        flowState = next % 128;
        int parity = next % 2;
        if (array == null) {
            int nullNext = ((check ^ 0x6f | check & 0x6f) << 1) - (~check & 0x6f | check & ~0x6f);
            flowState = nullNext % 128;
            if (nullNext % 2 == 0) {
                throw null;
            }
            return null;
        }
        int length = array.length();
        String[] values = new String[length];
        int state = flowState;
        int stateMask = state & 0x41;
        int stateNext = stateMask + (state ^ 0x41 | stateMask);
        flowCheck = stateNext % 128;
        int stateParity = stateNext % 2;
        int index = 0;
        while (index < length) {
            int loopState = flowState;
            int loopMask = loopState & 0x33;
            int loopNext = loopMask - ~(loopState ^ 0x33 | loopMask) - 1;
            flowCheck = loopNext % 128;
            int loopParity = loopNext % 2;
            values[index] = array.optString(index);
            index++;
            int stepNext = flowState + 57;
            flowCheck = stepNext % 128;
            int stepParity = stepNext % 2;
        }
        int endState = flowState;
        int endNext = (endState ^ 0x41) - ~((endState & 0x41) << 1) - 1;
        flowCheck = endNext % 128;
        int endParity = endNext % 2;
        return values;
    }

    // Decodes an obfuscated string constant from the cipher table.
    private static String decode(char key, int offset, int length) {
        int i = 2 % 2;
        int state = flowState;
        int next = state + 51;
        flowCheck = next % 128;
        char[] chars;
        int index;
        if (next % 2 != 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        state += 77;
        flowCheck = state % 128;
        int parity = state % 2;
        while (index < length) {
            int step = flowState + 61;
            flowCheck = step % 128;
            if (step % 2 != 0) {
                chars[index] = (char) (int) (cipherChars[offset % index] * (index * cipherKey) * key);
                index += 95;
                continue;
            }
            chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
            index++;
        }
        return new String(chars);
    }

    // Decodes an obfuscated string constant by reading its source backwards through the alphabet table.
    private static String decodeReversed(String chars, int shift, int[] codes, String bytes) {
        try {
            Object byteSource = bytes;
            Object charSource = chars;
            int i = 2 % 2;
            if (bytes != null) {
                int next = flowState + 25;
                flowCheck = next % 128;
                int parity = next % 2;
                byteSource = bytes.getBytes("");
            }
            byte[] byteValues = (byte[]) byteSource;
            if (chars != null) {
                int next = flowCheck + 121;
                flowState = next % 128;
                int parity = next % 2;
                charSource = chars.toCharArray();
            }
            char[] charValues = (char[]) charSource;
            char[] table = alphabet;
            int tableOffset = alphabetOffset;
            boolean fromBytes = decodeBytes;
            int index = 0;
            if (fromBytes) {
                int next = flowState + 111;
                flowCheck = next % 128;
                int parity = next % 2;
                int length = byteValues.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[byteValues[length - 1 - index] + shift] - tableOffset);
                }
                return new String(result);
            }
            if (decodeChars) {
                int length = charValues.length;
                char[] result = new char[length];
                int next = flowCheck + 21;
                while (true) {
                    flowState = next % 128;
                    int parity = next % 2;
                    if (index >= length) {
                        return new String(result);
                    }
                    result[index] = (char) (table[charValues[length - 1 - index] - shift] - tableOffset);
                    index++;
                    next = flowCheck + 43;
                }
            }
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                int next = flowState + 35;
                flowCheck = next % 128;
                int parity = next % 2;
                result[index] = (char) (table[codes[length - 1 - index] - shift] - tableOffset);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initCipher() {
        cipherKey = -1702727221805509635L;
        cipherChars = new char[]{};
        decodeChars = true;
        alphabetOffset = 266;
        alphabet = new char[]{};
        decodeBytes = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
