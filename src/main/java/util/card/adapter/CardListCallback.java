package util.card.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;

import java.util.Iterator;
import java.util.List;

import util.codec.CharCipherTables;
import util.w.b.Logger;

final class CardListCallback implements GetCardListener {
    private static short[] shortKey;
    // Counters that steer the opaque branches in this class.
    private static int guardA = 1;
    private static int guardB;
    private static byte[] byteKey = {};
    private static int charOffset = -391425705;
    private static int keyShift = 51;
    private static int indexBase = -54894998;
    private static char[] charTable = {};
    private static char fallbackChar = '\u0006';
    final CardInfo cardInfo;
    final TPCSDKListener listener;
    final SamsungPayProvisioner owner;

    CardListCallback(SamsungPayProvisioner owner, TPCSDKListener listener, CardInfo cardInfo) {
        this.owner = owner;
        this.listener = listener;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onSuccess(List<Card> cardList) {
        int zero = 2 % 2;
        int entryStep = guardB + 77;
        guardA = entryStep % 128;
        int entryParity = entryStep % 2;
        int tapTerm = ViewConfiguration.getTapTimeout() >> 16;
        int statusLengthXor = ~tapTerm & ~0x25 | tapTerm & 0x25;
        int statusLengthCarry = -(-((tapTerm & ~0x25) << 1));
        int resolveSize = View.resolveSize(0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int statusTimeoutSign = -(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int statusOffsetAnd = statusTimeoutSign & 0x345a197;
        int statusOffsetXor = (statusTimeoutSign | 0x345a197) & ~statusOffsetAnd;
        int statusOffsetCarry = statusOffsetAnd << 1;
        short statusOrder = (short) Color.argb(0, 0, 0, 0);
        int threadPriority = android.os.Process.getThreadPriority(0);
        int statusPriorityTerm = -(((threadPriority | 0x15) << 1) - (threadPriority ^ 0x15) - 1 >> 6);
        int statusCharAnd = statusPriorityTerm & 0x1754aef7;
        int statusCharXor = (statusPriorityTerm | 0x1754aef7) & ~statusCharAnd;
        int statusCharCarry = statusCharAnd << 1;
        String cardStatus = decodeString((statusLengthXor & statusLengthCarry) + (statusLengthCarry | statusLengthXor),
                (byte) ((resolveSize & 0x26) + (resolveSize | 0x26)),
                ((statusOffsetXor | statusOffsetCarry) << 1) - (statusOffsetXor ^ statusOffsetCarry), statusOrder,
                (statusCharXor & statusCharCarry) + (statusCharXor | statusCharCarry)).intern();
        if (cardList != null) {
            int nonNullStep = guardB + 109;
            guardA = nonNullStep % 128;
            int nonNullParity = nonNullStep % 2;
            if (!cardList.isEmpty()) {
                Iterator<Card> iterator = cardList.iterator();
                int guard = guardB;
                int iterStep = ((guard | 0x1f) << 1) - (guard ^ 0x1f);
                guardA = iterStep % 128;
                int iterParity = iterStep % 2;
                while (iterator.hasNext()) {
                    int loopGuard = guardB;
                    int loopStep = ((loopGuard | 0x54) << 1) - (loopGuard ^ 0x54) - 1;
                    guardA = loopStep % 128;
                    int loopParity = loopStep % 2;
                    Card card = iterator.next();
                    if (card.getCardInfo() == null) {
                        int guardValue = guardB;
                        int orValue = guardValue | 0x3d;
                        int shifted = orValue << 1;
                        int negated = -(~(guardValue & 0x3d) & orValue);
                        int step = (shifted ^ negated) + ((shifted & negated) << 1);
                        guardA = step % 128;
                        int parity = step % 2;
                        int argb = Color.argb(0, 0, 0, 0);
                        int lengthXor = ~argb & 0xa | argb & ~0xa;
                        int lengthCarry = (argb & 0xa) << 1;
                        int indexTerm = -(-TextUtils.indexOf("", '0', 0));
                        String firstText = decodeText((lengthXor & lengthCarry) + (lengthCarry | lengthXor),
                                (byte) (((indexTerm ^ 0x24 | indexTerm & 0x24) << 1) - (~indexTerm & 0x24 | indexTerm & ~0x24)),
                                "").intern();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                        int keyTerm = -TextUtils.indexOf("", '0');
                        int keyAnd = keyTerm & 0x1c;
                        int keyOr = keyTerm ^ 0x1c | keyAnd;
                        if (firstText.equals(decodeText((frictionSign & 6) + (frictionSign | 6),
                                (byte) ((keyAnd & keyOr) + (keyAnd | keyOr)), "").intern())) {
                            continue;
                        }
                        int branchGuard = guardB;
                        int branchAnd = branchGuard & 0x75;
                        int branchStep = branchAnd - ~-(-(branchGuard ^ 0x75 | branchAnd)) - 1;
                        guardA = branchStep % 128;
                        String tag;
                        int length;
                        int key;
                        if (branchStep % 2 == 0) {
                            tag = SamsungPayProvisioner.tag;
                            length = 103 - ~-(ViewConfiguration.getTouchSlop() % 98);
                            float friction = ViewConfiguration.getScrollFriction();
                            key = 9 >> (friction > 1.0F ? 1 : friction == 1.0F ? 0 : -1);
                        } else {
                            tag = SamsungPayProvisioner.tag;
                            length = 45 - ~-(ViewConfiguration.getTouchSlop() >> 8);
                            float friction = ViewConfiguration.getScrollFriction();
                            key = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 125;
                        }
                        Logger.log(tag, decodeText(length, (byte) key, "").intern());
                        int exitGuard = guardA;
                        int exitAnd = exitGuard & 0x43;
                        int exitXor = (exitGuard | 0x43) & ~exitAnd;
                        int exitCarry = exitAnd << 1;
                        int exitStep = ((exitXor | exitCarry) << 1) - (exitXor ^ exitCarry);
                        guardB = exitStep % 128;
                        if (exitStep % 2 != 0) {
                            int ignored = 2 / 5;
                        }
                        continue;
                    }
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int lengthTerm = 10 - ~-(-(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                    int fadeTerm = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    String checkText = decodeText(lengthTerm, (byte) ((fadeTerm ^ 0x23) + ((fadeTerm & 0x23) << 1)),
                            "").intern();
                    int jumpTerm = ViewConfiguration.getJumpTapTimeout() >> 16;
                    int jumpAnd = jumpTerm & 7;
                    int jumpXor = ~jumpAnd & (jumpTerm | 7);
                    int jumpCarry = jumpAnd << 1;
                    int opacityTerm = -Drawable.resolveOpacity(0, 0);
                    int opacityXor = opacityTerm ^ 0x1d;
                    if (!checkText.equals(decodeText((jumpXor & jumpCarry) + (jumpCarry | jumpXor),
                            (byte) (((opacityTerm & 0x1d | opacityXor) << 1) - opacityXor), "").intern())) {
                        String tag = SamsungPayProvisioner.tag;
                        int trimTerm = -TextUtils.getTrimmedLength("");
                        int trimAnd = trimTerm & 0x13;
                        int trimOr = -(-(trimTerm ^ 0x13 | trimAnd));
                        int jumpKey = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                        Logger.log(tag,
                                decodeText((trimAnd ^ trimOr) + ((trimOr & trimAnd) << 1),
                                        (byte) ((jumpKey ^ 0x27) + ((jumpKey & 0x27) << 1)),
                                        "")
                                        .intern() + card.getCardId());
                        String statusTag = SamsungPayProvisioner.tag;
                        int delayTerm = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        Logger.log(statusTag,
                                decodeText(((delayTerm | 0x18) << 1) - (delayTerm ^ 0x18),
                                        (byte) (1 - android.os.Process.getGidForName("")),
                                        "")
                                        .intern() + card.getCardStatus());
                        int guardValue = guardB;
                        int step = (guardValue ^ 1) + ((guardValue & 1) << 1);
                        guardA = step % 128;
                        int parity = step % 2;
                    }
                    Bundle cardBundle = card.getCardInfo();
                    float minVolume = AudioTrack.getMinVolume();
                    int keyLength = 7 - ~-~-(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    int rgbTerm = -~-Color.rgb(0, 0, 0);
                    String last4PanDigits = cardBundle.getString(decodeText(keyLength,
                            (byte) (((rgbTerm | 0xff000049) << 1) - (rgbTerm ^ 0xff000049) - 1),
                            "").intern());
                    int resolveTerm = -(-View.resolveSize(0, 0));
                    int resolveAnd = resolveTerm & 0xa;
                    int resolveOr = resolveTerm ^ 0xa | resolveAnd;
                    int doubleTapTerm = -(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
                    int doubleTapAnd = doubleTapTerm & 0x23;
                    int doubleTapOr = doubleTapTerm ^ 0x23 | doubleTapAnd;
                    String digitsCheck = decodeText(((resolveAnd | resolveOr) << 1) - (resolveOr ^ resolveAnd),
                            (byte) (((doubleTapAnd | doubleTapOr) << 1) - (doubleTapOr ^ doubleTapAnd)),
                            "").intern();
                    int edgeTerm = -~-(ViewConfiguration.getEdgeSlop() >> 16);
                    int edgeLength = ((edgeTerm | 7) << 1) - (edgeTerm ^ 7);
                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int keyTimeoutSign = actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1;
                    if (!digitsCheck.equals(decodeText(~edgeLength + (edgeLength << 1),
                            (byte) ((keyTimeoutSign & 0x1c) - ~(keyTimeoutSign | 0x1c) - 1), "").intern())) {
                        String tag = SamsungPayProvisioner.tag;
                        float friction = ViewConfiguration.getScrollFriction();
                        int length = 28 - ~-(-(friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1));
                        int flingTerm = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        Logger.log(tag,
                                decodeText(length, (byte) (((flingTerm | 0xd) << 1) - (flingTerm ^ 0xd)),
                                        "")
                                        .intern() + last4PanDigits);
                        int step = guardB + 119;
                        guardA = step % 128;
                        int parity = step % 2;
                    }
                    if (!cardInfo.getLast4PanDigits().equals(last4PanDigits)) {
                        int guardValue = guardB;
                        int mismatchAnd = guardValue & 0x6d;
                        int mismatchXor = (guardValue | 0x6d) & ~mismatchAnd;
                        int mismatchCarry = -(-(mismatchAnd << 1));
                        int step = (mismatchXor & mismatchCarry) + (mismatchXor | mismatchCarry);
                        guardA = step % 128;
                        int parity = step % 2;
                        continue;
                    }
                    int matchGuard = guardA;
                    int matchAnd = matchGuard & 0x5f;
                    int matchOr = matchGuard ^ 0x5f | matchAnd;
                    int matchStep = ((matchAnd | matchOr) << 1) - (matchOr ^ matchAnd);
                    guardB = matchStep % 128;
                    int matchParity = matchStep % 2;
                    cardStatus = card.getCardStatus();
                    int breakStep = guardB + 125;
                    guardA = breakStep % 128;
                    if (breakStep % 2 == 0) {
                        int ignored = 3 % 5;
                    }
                    break;
                }
                owner.reportDigitizationResult(cardStatus, listener);
                int doneGuard = guardB;
                int doneStep = ((doneGuard | 0x7b) << 1) - ~-(~doneGuard & 0x7b | doneGuard & ~0x7b) - 1;
                guardA = doneStep % 128;
                int doneParity = doneStep % 2;
                return;
            }
        }
        int sizeTerm = -(-View.MeasureSpec.getSize(0));
        int sizeAnd = sizeTerm & 0xa;
        int emptyIndexTerm = -(-TextUtils.indexOf("", '0', 0, 0));
        String emptyText = decodeText(((sizeTerm ^ 0xa | sizeAnd) << 1) - ((sizeTerm | 0xa) & ~sizeAnd),
                (byte) ((emptyIndexTerm & 0x24) + (emptyIndexTerm | 0x24)),
                "").intern();
        int rgb = Color.rgb(0, 0, 0);
        int rgbAnd = rgb & 0x1000007;
        int rgbOr = rgb | 0x1000007;
        if (!emptyText.equals(decodeText(((rgbAnd | rgbOr) << 1) - (rgbOr ^ rgbAnd),
                (byte) (28 - ~ExpandableListView.getPackedPositionGroup(0L)),
                "").intern())) {
            int guardValue = guardB;
            int step = (guardValue ^ 0xc) + ((guardValue & 0xc) << 1) - 1;
            guardA = step % 128;
            int parity = step % 2;
            String tag = SamsungPayProvisioner.tag;
            int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
            int groupXor = packedPositionGroup ^ 0xffffffe9;
            int groupShifted = (packedPositionGroup & ~0x16 | groupXor) << 1;
            int groupNegated = -groupXor;
            byte key = (byte) (-2 - ~(-107 - ~-Color.argb(0, 0, 0, 0)));
            int priority = android.os.Process.getThreadPriority(0);
            int priorityTerm = -(((priority | 0x14) << 1) - ~-(priority ^ 0x14) - 1 >> 6);
            int offsetShifted = (priorityTerm ^ 0x345a1a2 | priorityTerm & 0x345a1a2) << 1;
            int offsetNegated = -(priorityTerm & 0xfcba5e5d | 0x345a1a2 & ~priorityTerm);
            short order = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int clockSign = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
            Logger.log(tag,
                    decodeString((groupShifted ^ groupNegated) + ((groupShifted & groupNegated) << 1), key,
                            (offsetShifted & offsetNegated) + (offsetNegated | offsetShifted), order,
                            (clockSign ^ 0x1754aefb) + ((clockSign & 0x1754aefb) << 1)).intern());
            int exitGuard = guardB;
            int exitAnd = exitGuard & 0x4d;
            int exitOr = exitGuard ^ 0x4d | exitAnd;
            int exitStep = (exitAnd & exitOr) + (exitOr | exitAnd);
            guardA = exitStep % 128;
            int exitParity = exitStep % 2;
        }
        owner.reportDigitizationResult(cardStatus, listener);
        int finalGuard = guardB;
        int finalStep = (finalGuard ^ 9) + ((finalGuard & 9) << 1);
        guardA = finalStep % 128;
        if (finalStep % 2 == 0) {
            ((CardListCallback) null).superHashCode();
            throw null;
        }
    }

    @Override
    public void onFail(int errorCode, Bundle errorData) {
        int zero = 2 % 2;
        int guard = guardB;
        int entryStep = (guard ^ 0x32) + ((guard & 0x32) << 1) - 1;
        guardA = entryStep % 128;
        int entryParity = entryStep % 2;
        SamsungPayProvisioner provisioner = owner;
        int indexTerm = -(-TextUtils.indexOf("", "", 0));
        int lengthXor = ~indexTerm & ~0x27 | indexTerm & 0x27;
        int lengthCarry = -(-((indexTerm & ~0x27) << 1));
        int lastIndexOf = TextUtils.lastIndexOf("", '0');
        int keyXor = ~lastIndexOf & ~0xd | lastIndexOf & 0xd;
        int keyCarry = -(-((lastIndexOf & ~0xd) << 1));
        int tapTerm = -~-(ViewConfiguration.getTapTimeout() >> 16);
        int charIndexTerm = -(-TextUtils.indexOf("", '0', 0));
        int orderAnd = charIndexTerm & 1;
        int orderOr = -(-(charIndexTerm ^ 1 | orderAnd));
        float maxVolume = AudioTrack.getMaxVolume();
        int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        TPCSDKException exception = provisioner.buildException(errorCode,
                errorData.getInt(decodeString(((lengthXor | lengthCarry) << 1) - (lengthCarry ^ lengthXor),
                        (byte) ((keyXor ^ keyCarry) + ((keyCarry & keyXor) << 1)),
                        (tapTerm ^ 0x345a1bd) + ((tapTerm & 0x345a1bd) << 1) - 1,
                        (short) (((orderAnd | orderOr) << 1) - (orderOr ^ orderAnd)),
                        (volumeSign ^ 0x1754af0f) + ((volumeSign & 0x1754af0f) << 1)).intern()));
        int tidTerm = -(android.os.Process.myTid() >> 22);
        int tidAnd = tidTerm & 0xa;
        int tidOr = -(-(tidTerm ^ 0xa | tidAnd));
        int jumpTerm = ViewConfiguration.getJumpTapTimeout() >> 16;
        String checkText = decodeText(((tidAnd | tidOr) << 1) - (tidOr ^ tidAnd),
                (byte) (((jumpTerm ^ 0x23 | jumpTerm & 0x23) << 1) - ~-(jumpTerm & ~0x23 | ~jumpTerm & 0x23) - 1),
                "").intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int childSign = -~-(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int slopTerm = -(ViewConfiguration.getTouchSlop() >> 8);
        if (!checkText.equals(decodeText((childSign & 6) + (childSign | 6) - 1,
                (byte) (((slopTerm | 0x1d) << 1) - (slopTerm ^ 0x1d)),
                "").intern())) {
            String tag = SamsungPayProvisioner.tag;
            int length = TextUtils.lastIndexOf("", '0') - 9;
            int indexOf = TextUtils.indexOf("", "", 0, 0);
            int codeKeyXor = ~indexOf & ~0x43 | indexOf & 0x43;
            int codeKeyCarry = -(-((indexOf & ~0x43) << 1));
            int flingTerm = -~-(ViewConfiguration.getMinimumFlingVelocity() >> 16);
            long uptimeMillis = SystemClock.uptimeMillis();
            int uptimeSign = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int codeOrderAnd = uptimeSign & 1;
            int codeOrderOr = uptimeSign ^ 1 | codeOrderAnd;
            int tapShift = -(ViewConfiguration.getTapTimeout() >> 16);
            int charXor = ~tapShift & 0x1754aeee | 0xe8ab5111 & tapShift;
            int charCarry = -(-((tapShift & 0x1754aeee) << 1));
            Logger.log(tag,
                    decodeString(length, (byte) ((codeKeyXor ^ codeKeyCarry) + ((codeKeyCarry & codeKeyXor) << 1)),
                            (flingTerm & 0x345a1c7) + (flingTerm | 0x345a1c7) - 1,
                            (short) ((codeOrderAnd & codeOrderOr) + (codeOrderOr | codeOrderAnd)),
                            (charXor ^ charCarry) + ((charCarry & charXor) << 1)).intern()
                            + exception.getExceptionType().getErrorCode());
            String messageTag = SamsungPayProvisioner.tag;
            float minVolume = AudioTrack.getMinVolume();
            int volumeTerm = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int fractionSign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
            Logger.log(messageTag,
                    decodeText(((volumeTerm | 0x2c) << 1) - (volumeTerm ^ 0x2c),
                            (byte) (((fractionSign | 0x25) << 1) - (fractionSign ^ 0x25)),
                            "")
                            .intern() + exception.getExceptionType().getErrorMsg());
            int exitGuard = guardA;
            int exitStep = ((exitGuard | 0x36) << 1) - (exitGuard ^ 0x36) - 1;
            guardB = exitStep % 128;
            int exitParity = exitStep % 2;
        }
        listener.onError(exception);
        int doneGuard = guardB;
        int doneAnd = doneGuard & 0x5d;
        int doneOr = doneGuard ^ 0x5d | doneAnd;
        int doneStep = ((doneAnd | doneOr) << 1) - (doneOr ^ doneAnd);
        guardA = doneStep % 128;
        int doneParity = doneStep % 2;
    }

    // Decodes an obfuscated string from the key tables, one char delta at a time.
    private static String decodeString(int length, byte type, int poolSize, short order, int index) {
        int zero = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int baseLength = keyShift;
        int result = length + baseLength;
        int skip = 0;
        int counter = 1;
        boolean value;
        if (result == -1) {
            value = true;
        } else {
            value = false;
        }
        if (value) {
            int step = guardA + 105;
            guardB = step % 128;
            int parity = step % 2;
            byte[] bytes = byteKey;
            if (bytes != null) {
                result = (byte) (bytes[indexBase + poolSize] + baseLength);
            } else {
                result = (short) (shortKey[indexBase + poolSize] + baseLength);
            }
        }
        if (result > 0) {
            int end = poolSize + result - 2 + indexBase;
            if (value) {
                int step = guardB + 71;
                guardA = step % 128;
                int parity = step % 2;
                skip = 1;
            }
            int start = end + skip;
            char next = (char) (index + charOffset);
            builder.append(next);
            for (; counter < result; counter++) {
                int step = guardA + 17;
                guardB = step % 128;
                int parity = step % 2;
                byte[] bytes = byteKey;
                int previous;
                short data;
                if (bytes != null) {
                    previous = start - 1;
                    data = (byte) (bytes[start] + order);
                } else {
                    short[] shorts = shortKey;
                    previous = start - 1;
                    data = (short) (shorts[start] + order);
                }
                next += data ^ type;
                start = previous;
                builder.append(next);
            }
        }
        return builder.toString();
    }

    // Decodes an obfuscated string pairwise through the character table.
    private static String decodeText(int count, byte key, String input) {
        int zero = 2 % 2;
        char[] inputChars;
        if (input != null) inputChars = input.toCharArray();
        else inputChars = null;
        char[] table = charTable;
        char seed = fallbackChar;
        char[] result = new char[count];
        if (count % 2 != 0) {
            int step = guardB + 103;
            guardA = step % 128;
            int parity = step % 2;
            count--;
            result[count] = (char) (inputChars[count] - key);
        }
        int start = 1;
        if (count > 1) {
            int step = guardA + 53;
            guardB = step % 128;
            if (step % 2 == 0) {
                start = 0;
            }
            for (; start < count; start += 2) {
                char first = inputChars[start];
                int secondIndex = start + 1;
                char second = inputChars[secondIndex];
                if (first == second) {
                    result[start] = (char) (first - key);
                    result[secondIndex] = (char) (second - key);
                } else {
                    int row = CharCipherTables.rowOf(first, seed);
                    int column = CharCipherTables.columnOf(first, seed);
                    int row1 = CharCipherTables.rowOf(second, seed);
                    int column1 = CharCipherTables.columnOf(second, seed);
                    if (column == column1) {
                        int shiftedRow = CharCipherTables.shift(row, seed);
                        int shiftedRow1 = CharCipherTables.shift(row1, seed);
                        int cell = CharCipherTables.cellIndex(shiftedRow, column, seed);
                        int cell1 = CharCipherTables.cellIndex(shiftedRow1, column1, seed);
                        result[start] = table[cell];
                        result[secondIndex] = table[cell1];
                    } else if (row == row1) {
                        int shiftedColumn = CharCipherTables.shift(column, seed);
                        int shiftedColumn1 = CharCipherTables.shift(column1, seed);
                        int cell = CharCipherTables.cellIndex(row, shiftedColumn, seed);
                        int cell1 = CharCipherTables.cellIndex(row1, shiftedColumn1, seed);
                        result[start] = table[cell];
                        result[secondIndex] = table[cell1];
                        int branchStep = guardB + 121;
                        guardA = branchStep % 128;
                        if (branchStep % 2 == 0) {
                            int ignored = 4 % 3;
                        }
                    } else {
                        int cell = CharCipherTables.cellIndex(row, column1, seed);
                        int cell1 = CharCipherTables.cellIndex(row1, column, seed);
                        result[start] = table[cell];
                        result[secondIndex] = table[cell1];
                    }
                }
            }
        }
        String decoded = new String(result);
        int step = guardB + 47;
        guardA = step % 128;
        int parity = step % 2;
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
