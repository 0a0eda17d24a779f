/*
 * Bridges AddCardListener callbacks to a TPCSDKListener. On success the listener gets a lambda
 * that builds the TPC SDK model Card from the Samsung Card and its info Bundle. On failure the
 * owning SamsungPayProvisioner builds a TPCSDKException, which goes to onError. Bundle keys and
 * log labels are not stored as literals: decodeChars and decodePairs produce them at call time
 * from the static table, offset, flags and pair keys. The callbacks, the lambdas and both decoders
 * step two static counters, opCounter and opCounterSecond, modulo 128, and several branches depend
 * on their parity, so every call sees the state left by the previous one.
 */
package util.card.adapter;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

import util.card.cipher.PairCipher;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

/**
 * Forwards Samsung Pay add-card callbacks to a TPC SDK listener.
 */
final class AddCardListenerAdapter implements AddCardListener {
    /**
     * Base value taken off each table entry that decodeChars looks up; subtracting it gives the
     * output char.
     */
    private static int decodeOffset = 110;
    // Counters stepped throughout to drive opaque branch conditions.
    private static int opCounterSecond = 0;
    /**
     * Lookup table indexed by each encoded byte or char after the caller's offset is applied;
     * decodeChars reads it through a local copy of this reference.
     */
    private static char[] decodeTable = new char[]{};
    /**
     * Starts at 1; every write stores (a counter plus a constant) % 128, so starting from 0..127
     * it stays in 0..127.
     */
    private static int opCounter = 1;
    /**
     * When true, decodeChars decodes from its byteText argument and ignores the char and int
     * inputs.
     */
    private static boolean reverseDecode = true;
    /**
     * The four keys go to PairCipher.transform in the order pairKey3, pairKey4, pairKey1,
     * pairKey2; changing any value or that order changes every string decodePairs yields.
     */
    private static char pairKey1 = '\ua0bf';
    private static char pairKey2 = '\u5766';
    private static char pairKey3 = '\u4cea';
    private static char pairKey4 = '\ua728';
    /**
     * Read only when reverseDecode is false: true selects the char path in decodeChars, false the
     * int-codes path.
     */
    private static boolean useForwardDecode = true;
    /**
     * Receives the converted result: a Card-building lambda through onSuccess, or the built
     * exception through onError.
     */
    final TPCSDKListener callback;
    /**
     * Builds TPCSDKException from Samsung error values in onFail; the static
     * SamsungPayProvisioner.tag labels every log line here.
     */
    final SamsungPayProvisioner provisioner;

    /**
     * Both references are stored as given; a null listener only surfaces when onSuccess or onFail
     * dereferences it.
     */
    AddCardListenerAdapter(SamsungPayProvisioner provisioner, TPCSDKListener listener) {
        this.provisioner = provisioner;
        this.callback = listener;
    }

    /**
     * Nothing reaches the listener here; the method only sets opCounterSecond to (opCounter + 101)
     * % 128, so an opCounter of 1 gives 102.
     */
    @Override
    public void onProgress(int current, int total, Bundle bundle) {
        int zero = 2 % 2;
        int next = opCounter + 101;
        opCounterSecond = next % 128;
        int parity = next % 2;
    }

    /**
     * Hands the listener a lambda rather than a finished model Card, so the conversion runs
     * whenever the listener invokes it.
     */
    @Override
    public void onSuccess(int status, Card card) {
        int zero = 2 % 2;
        int counter = opCounterSecond;
        // (c | 0x52) * 2 - (c ^ 0x52) equals c + 0x52, so next is opCounterSecond + 81; from 0 it
        // gives 81, which is odd, so the branch below is skipped.
        int next = ((counter | 0x52) << 1) - (counter ^ 0x52) - 1;
        opCounter = next % 128;
        int parity = next % 2;
        TPCSDKListener listener = this.callback;
        // Both branches pass the listener a lambda with the same body; which one is used depends
        // only on the parity of next.
        if (parity == 0) {
            // The lambda reads card when it runs, not when it is created, so the Card and its info
            // Bundle must still be usable at that point.
            listener.onSuccess(() -> {
                int remainder = 2 % 2;
                com.galtador.tpcsdk.model.Card result = new com.galtador.tpcsdk.model.Card();
                // Set before the info check, so the result carries the card id even when
                // getCardInfo() returns null.
                result.setId(card.getCardId());
                // Without an info Bundle, the last-4 FPAN and DPAN, payload, type and issuer
                // fields keep the model Card's defaults.
                if (card.getCardInfo() != null) {
                    int counterValue = AddCardListenerAdapter.opCounter;
                    int shifted = (counterValue | 0x71) << 1;
                    int negated = -(~counterValue & 0x71 | counterValue & ~0x71);
                    // (x ^ y) + ((x & y) << 1) is x + y, so mixed is 2(c | 0x71) - (c ^ 0x71),
                    // which is c + 113; with c = 15 it is 128 and opCounterSecond becomes 0.
                    int mixed = (shifted ^ negated) + ((negated & shifted) << 1);
                    AddCardListenerAdapter.opCounterSecond = mixed % 128;
                    int mixedParity = mixed % 2;
                    Bundle cardInfo = card.getCardInfo();
                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                    int indexBits = indexOf | 9;
                    // Each Bundle key is decoded at this point; the second argument to decodePairs
                    // is the length of the string it returns.
                    result.setLast4FPAN(cardInfo.getString(decodePairs("",
                            (indexBits << 1) - (~(indexOf & 9) & indexBits)).intern()));
                    Bundle dpanInfo = card.getCardInfo();
                    int timeoutBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                    int timeoutXor = timeoutBits ^ 0x7f;
                    int timeoutShift = (timeoutBits & 0x7f | timeoutXor) << 1;
                    int timeoutNeg = -timeoutXor;
                    // decodeChars gets null codes, null char text and an empty byte text, so with
                    // reverseDecode true only the byte path supplies input; the second argument is
                    // the offset added to each byte before the lookup.
                    result.setLast4DPAN(dpanInfo.getString(decodeChars(null,
                            ((timeoutShift | timeoutNeg) << 1) - (timeoutShift ^ timeoutNeg), null, "").intern()));
                    Bundle payloadInfo = card.getCardInfo();
                    int specBits = -~View.MeasureSpec.makeMeasureSpec(0, 0);
                    result.setApp2AppPayLoad(payloadInfo.getString(decodeChars(null,
                            (specBits ^ 0x7f) + ((specBits & 0x7f) << 1) - 1, null, "").intern()));
                    Bundle typeInfo = card.getCardInfo();
                    float minVolume = AudioTrack.getMinVolume();
                    int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    result.setType(typeInfo.getString(decodeChars(null,
                            (volumeSign ^ 0x7f) + ((volumeSign & 0x7f) << 1), null, "").intern()));
                    result.setIssuerName(card.getCardInfo()
                            .getString(decodeChars(null, 127 - (android.os.Process.myTid() >> 22), null,
                                    "").intern()));
                    int counterAfter = AddCardListenerAdapter.opCounter;
                    int afterXor = counterAfter & ~0x39 | ~counterAfter & 0x39;
                    int afterCarry = -(-((counterAfter & 0x39) << 1));
                    // afterNext works out to opCounter + 57; with opCounter 81 it is 138, so
                    // opCounterSecond becomes 10.
                    int afterNext = (afterXor ^ afterCarry) + ((afterCarry & afterXor) << 1);
                    AddCardListenerAdapter.opCounterSecond = afterNext % 128;
                    int afterParity = afterNext % 2;
                }
                int keyCodeBits = -(-(KeyEvent.getMaxKeyCode() >> 16));
                int keyCodeLow = keyCodeBits & 0xa;
                // The model fields are filled by now; the two decoded strings compared next decide
                // whether the logging block below runs.
                String decoded = decodePairs("",
                        ((keyCodeBits ^ 0xa | keyCodeLow) << 1) - ~-((keyCodeBits | 0xa) & ~keyCodeLow) - 1).intern();
                int fadeBits = ViewConfiguration.getFadingEdgeLength() >> 16;
                int fadeShift = (fadeBits ^ 0x7f | fadeBits & 0x7f) << 1;
                int fadeNeg = -(fadeBits & ~0x7f | ~fadeBits & 0x7f);
                if (!decoded.equals(decodeChars(null, ((fadeShift | fadeNeg) << 1) - (fadeNeg ^ fadeShift), null,
                        "").intern())) {
                    String idTag = SamsungPayProvisioner.tag;
                    int mode = View.MeasureSpec.getMode(0);
                    int modeXor = ~mode & 0x26 | mode & ~0x26;
                    int modeCarry = (mode & 0x26) << 1;
                    // Logs the card id after a decoded label, under the provisioner's tag.
                    Logger.log(idTag,
                            decodePairs("", ((modeXor | modeCarry) << 1) - (modeCarry ^ modeXor)).intern()
                                    + card.getCardId());
                    // The five log lines that follow each pair a decoded label with a value read
                    // from the info Bundle under a decoded key; this block calls getCardInfo()
                    // without the null check used above, so it needs a non-null Bundle.
                    String firstInfoTag = SamsungPayProvisioner.tag;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int timeSign = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                    String firstInfoLabel = decodeChars(null,
                            ((timeSign ^ 0x80 | timeSign & 0x80) << 1) - ~-(timeSign & ~0x80 | ~timeSign & 0x80) - 1,
                            null, "").intern();
                    Bundle firstInfo = card.getCardInfo();
                    float length = PointF.length(0.0F, 0.0F);
                    int lengthSign = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    int lengthXor = lengthSign ^ 9;
                    int lengthCarry = -(-((lengthSign & 9) << 1));
                    Logger.log(firstInfoTag,
                            firstInfoLabel + firstInfo.getString(decodePairs("",
                                    (lengthXor ^ lengthCarry) + ((lengthCarry & lengthXor) << 1)).intern()));
                    String secondInfoTag = SamsungPayProvisioner.tag;
                    int maxKeyBits = -(KeyEvent.getMaxKeyCode() >> 16);
                    Logger.log(secondInfoTag,
                            decodePairs("",
                                    (~maxKeyBits & 0x2c | maxKeyBits & ~0x2c) + ((maxKeyBits & 0x2c) << 1)).intern()
                                    + card.getCardInfo().getString(decodeChars(null,
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 127, null, "").intern()));
                    String thirdInfoTag = SamsungPayProvisioner.tag;
                    int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                    int bppXor = bitsPerPixel ^ 0x80;
                    String thirdInfoLabel = decodeChars(null, ((bitsPerPixel & 0x80 | bppXor) << 1) - ~-bppXor - 1,
                            null, "").intern();
                    Bundle thirdInfo = card.getCardInfo();
                    int slopBits = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                    int slopLow = slopBits & 0x7f;
                    Logger.log(thirdInfoTag,
                            thirdInfoLabel + thirdInfo.getString(decodeChars(null,
                                    slopLow - ~-(-(slopBits ^ 0x7f | slopLow)) - 1, null, "").intern()));
                    String fourthInfoTag = SamsungPayProvisioner.tag;
                    int offsetBefore = TextUtils.getOffsetBefore("", 0);
                    int offsetXor = offsetBefore ^ 0x7f;
                    int offsetShift = (offsetBefore & 0x7f | offsetXor) << 1;
                    int offsetNeg = -offsetXor;
                    String fourthInfoLabel = decodeChars(null,
                            (offsetShift ^ offsetNeg) + ((offsetShift & offsetNeg) << 1), null, "").intern();
                    Bundle fourthInfo = card.getCardInfo();
                    int capsBits = -TextUtils.getCapsMode("", 0, 0);
                    int capsXor = ~capsBits & 0x7f | capsBits & ~0x7f;
                    int capsCarry = (capsBits & 0x7f) << 1;
                    Logger.log(fourthInfoTag,
                            fourthInfoLabel + fourthInfo.getString(decodeChars(null,
                                    (capsXor & capsCarry) + (capsCarry | capsXor), null, "").intern()));
                    String fifthInfoTag = SamsungPayProvisioner.tag;
                    int pidBits = android.os.Process.myPid() >> 22;
                    String fifthInfoLabel = decodeChars(null, (pidBits ^ 0x7f) + ((pidBits & 0x7f) << 1), null,
                            "").intern();
                    Bundle fifthInfo = card.getCardInfo();
                    int sizeBits = -(-View.getDefaultSize(0, 0));
                    int sizeOr = sizeBits | 0x7f;
                    int sizeShift = sizeOr << 1;
                    int sizeNeg = -(~(sizeBits & 0x7f) & sizeOr);
                    Logger.log(fifthInfoTag,
                            fifthInfoLabel + fifthInfo.getString(decodeChars(null,
                                    ((sizeShift | sizeNeg) << 1) - (sizeNeg ^ sizeShift), null, "").intern()));
                    // Steps opCounterSecond to (opCounter + 119) % 128 once all five lines are
                    // logged.
                    int logCounter = AddCardListenerAdapter.opCounter + 119;
                    AddCardListenerAdapter.opCounterSecond = logCounter % 128;
                    int logParity = logCounter % 2;
                }
                // Scheme and state are set whether or not an info Bundle exists;
                // CardInfoValidator.toCardScheme maps the Samsung brand value to the SDK's scheme.
                result.setCardScheme(CardInfoValidator.toCardScheme(card.getCardBrand()));
                result.setState(card.getCardStatus());
                // finalCounter is opCounterSecond + 25; the result is returned when it is odd,
                // e.g. 10 gives 35, which also becomes the new opCounter.
                int finalCounter = AddCardListenerAdapter.opCounterSecond + 25;
                AddCardListenerAdapter.opCounter = finalCounter % 128;
                if (finalCounter % 2 == 0) {
                    ((AddCardListenerAdapter) null).baseHashCode();
                    throw null;
                }
                return result;
            });
            ((AddCardListenerAdapter) null).baseHashCode();
            throw null;
        }
        // Same conversion as the lambda in the branch above; the comments there apply line for
        // line.
        listener.onSuccess(() -> {
            int remainder = 2 % 2;
            com.galtador.tpcsdk.model.Card result = new com.galtador.tpcsdk.model.Card();
            result.setId(card.getCardId());
            if (card.getCardInfo() != null) {
                int counterValue = AddCardListenerAdapter.opCounter;
                int shifted = (counterValue | 0x71) << 1;
                int negated = -(~counterValue & 0x71 | counterValue & ~0x71);
                // As above, mixed equals opCounter + 113 and only feeds opCounterSecond.
                int mixed = (shifted ^ negated) + ((negated & shifted) << 1);
                AddCardListenerAdapter.opCounterSecond = mixed % 128;
                int mixedParity = mixed % 2;
                Bundle cardInfo = card.getCardInfo();
                int indexOf = TextUtils.indexOf("", "", 0, 0);
                int indexBits = indexOf | 9;
                // Last-4 FPAN is read under a key decodePairs produces; a missing key leaves
                // getString returning null.
                result.setLast4FPAN(cardInfo.getString(decodePairs("",
                        (indexBits << 1) - (~(indexOf & 9) & indexBits)).intern()));
                Bundle dpanInfo = card.getCardInfo();
                int timeoutBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                int timeoutXor = timeoutBits ^ 0x7f;
                int timeoutShift = (timeoutBits & 0x7f | timeoutXor) << 1;
                int timeoutNeg = -timeoutXor;
                result.setLast4DPAN(dpanInfo.getString(decodeChars(null,
                        ((timeoutShift | timeoutNeg) << 1) - (timeoutShift ^ timeoutNeg), null, "").intern()));
                Bundle payloadInfo = card.getCardInfo();
                int specBits = -~View.MeasureSpec.makeMeasureSpec(0, 0);
                result.setApp2AppPayLoad(payloadInfo.getString(decodeChars(null,
                        (specBits ^ 0x7f) + ((specBits & 0x7f) << 1) - 1, null, "").intern()));
                Bundle typeInfo = card.getCardInfo();
                float minVolume = AudioTrack.getMinVolume();
                int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                result.setType(typeInfo.getString(decodeChars(null,
                        (volumeSign ^ 0x7f) + ((volumeSign & 0x7f) << 1), null, "").intern()));
                result.setIssuerName(card.getCardInfo()
                        .getString(decodeChars(null, 127 - (android.os.Process.myTid() >> 22), null,
                                "").intern()));
                int counterAfter = AddCardListenerAdapter.opCounter;
                int afterXor = counterAfter & ~0x39 | ~counterAfter & 0x39;
                int afterCarry = -(-((counterAfter & 0x39) << 1));
                // afterNext equals opCounter + 57 and only updates opCounterSecond.
                int afterNext = (afterXor ^ afterCarry) + ((afterCarry & afterXor) << 1);
                AddCardListenerAdapter.opCounterSecond = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int keyCodeBits = -(-(KeyEvent.getMaxKeyCode() >> 16));
            int keyCodeLow = keyCodeBits & 0xa;
            String decoded = decodePairs("",
                    ((keyCodeBits ^ 0xa | keyCodeLow) << 1) - ~-((keyCodeBits | 0xa) & ~keyCodeLow) - 1).intern();
            int fadeBits = ViewConfiguration.getFadingEdgeLength() >> 16;
            int fadeShift = (fadeBits ^ 0x7f | fadeBits & 0x7f) << 1;
            int fadeNeg = -(fadeBits & ~0x7f | ~fadeBits & 0x7f);
            // The logging block runs only when these two decoded strings differ; when they are
            // equal, control goes straight to the scheme and state setters.
            if (!decoded.equals(decodeChars(null, ((fadeShift | fadeNeg) << 1) - (fadeNeg ^ fadeShift), null,
                    "").intern())) {
                String idTag = SamsungPayProvisioner.tag;
                int mode = View.MeasureSpec.getMode(0);
                int modeXor = ~mode & 0x26 | mode & ~0x26;
                int modeCarry = (mode & 0x26) << 1;
                Logger.log(idTag,
                        decodePairs("", ((modeXor | modeCarry) << 1) - (modeCarry ^ modeXor)).intern()
                                + card.getCardId());
                // From here on, each log line reads getCardInfo() again without a null check, so
                // this block needs the info Bundle to be present.
                String firstInfoTag = SamsungPayProvisioner.tag;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int timeSign = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                String firstInfoLabel = decodeChars(null,
                        ((timeSign ^ 0x80 | timeSign & 0x80) << 1) - ~-(timeSign & ~0x80 | ~timeSign & 0x80) - 1,
                        null, "").intern();
                Bundle firstInfo = card.getCardInfo();
                float length = PointF.length(0.0F, 0.0F);
                int lengthSign = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                int lengthXor = lengthSign ^ 9;
                int lengthCarry = -(-((lengthSign & 9) << 1));
                Logger.log(firstInfoTag,
                        firstInfoLabel + firstInfo.getString(decodePairs("",
                                (lengthXor ^ lengthCarry) + ((lengthCarry & lengthXor) << 1)).intern()));
                String secondInfoTag = SamsungPayProvisioner.tag;
                int maxKeyBits = -(KeyEvent.getMaxKeyCode() >> 16);
                Logger.log(secondInfoTag,
                        decodePairs("",
                                (~maxKeyBits & 0x2c | maxKeyBits & ~0x2c) + ((maxKeyBits & 0x2c) << 1)).intern()
                                + card.getCardInfo().getString(decodeChars(null,
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 127, null, "").intern()));
                String thirdInfoTag = SamsungPayProvisioner.tag;
                int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                int bppXor = bitsPerPixel ^ 0x80;
                String thirdInfoLabel = decodeChars(null, ((bitsPerPixel & 0x80 | bppXor) << 1) - ~-bppXor - 1,
                        null, "").intern();
                Bundle thirdInfo = card.getCardInfo();
                int slopBits = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                int slopLow = slopBits & 0x7f;
                Logger.log(thirdInfoTag,
                        thirdInfoLabel + thirdInfo.getString(decodeChars(null,
                                slopLow - ~-(-(slopBits ^ 0x7f | slopLow)) - 1, null, "").intern()));
                String fourthInfoTag = SamsungPayProvisioner.tag;
                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                int offsetXor = offsetBefore ^ 0x7f;
                int offsetShift = (offsetBefore & 0x7f | offsetXor) << 1;
                int offsetNeg = -offsetXor;
                String fourthInfoLabel = decodeChars(null,
                        (offsetShift ^ offsetNeg) + ((offsetShift & offsetNeg) << 1), null, "").intern();
                Bundle fourthInfo = card.getCardInfo();
                int capsBits = -TextUtils.getCapsMode("", 0, 0);
                int capsXor = ~capsBits & 0x7f | capsBits & ~0x7f;
                int capsCarry = (capsBits & 0x7f) << 1;
                Logger.log(fourthInfoTag,
                        fourthInfoLabel + fourthInfo.getString(decodeChars(null,
                                (capsXor & capsCarry) + (capsCarry | capsXor), null, "").intern()));
                String fifthInfoTag = SamsungPayProvisioner.tag;
                int pidBits = android.os.Process.myPid() >> 22;
                String fifthInfoLabel = decodeChars(null, (pidBits ^ 0x7f) + ((pidBits & 0x7f) << 1), null,
                        "").intern();
                Bundle fifthInfo = card.getCardInfo();
                int sizeBits = -(-View.getDefaultSize(0, 0));
                int sizeOr = sizeBits | 0x7f;
                int sizeShift = sizeOr << 1;
                int sizeNeg = -(~(sizeBits & 0x7f) & sizeOr);
                Logger.log(fifthInfoTag,
                        fifthInfoLabel + fifthInfo.getString(decodeChars(null,
                                ((sizeShift | sizeNeg) << 1) - (sizeNeg ^ sizeShift), null, "").intern()));
                int logCounter = AddCardListenerAdapter.opCounter + 119;
                AddCardListenerAdapter.opCounterSecond = logCounter % 128;
                int logParity = logCounter % 2;
            }
            // Scheme and state come from the Card itself and are set on every run of the lambda.
            result.setCardScheme(CardInfoValidator.toCardScheme(card.getCardBrand()));
            result.setState(card.getCardStatus());
            // The result is returned when opCounterSecond + 25 is odd; that sum modulo 128 also
            // becomes the new opCounter.
            int finalCounter = AddCardListenerAdapter.opCounterSecond + 25;
            AddCardListenerAdapter.opCounter = finalCounter % 128;
            if (finalCounter % 2 == 0) {
                ((AddCardListenerAdapter) null).baseHashCode();
                throw null;
            }
            return result;
        });
    }

    /**
     * Turns a Samsung failure into a TPCSDKException, optionally logs its code and message, then
     * passes it to the listener's onError.
     */
    @Override
    public void onFail(int errorCode, Bundle errorData) {
        int zero = 2 % 2;
        int counter = opCounter;
        int low = counter & 0x7d;
        // low + ((c ^ 0x7d) | low) is (c & 0x7d) + (c | 0x7d), which is c + 125; an opCounter of 3
        // gives 128, so opCounterSecond becomes 0.
        int next = low + (counter ^ 0x7d | low);
        opCounterSecond = next % 128;
        int parity = next % 2;
        // The second value comes from errorData under a decoded key; Bundle.getInt yields 0 if the
        // key is absent, and a null errorData throws here before anything reaches the listener.
        TPCSDKException exception = this.provisioner.buildException(errorCode,
                errorData.getInt(decodeChars(null, -16777090 - ~-Color.rgb(0, 0, 0), null, "").intern()));
        int colorBits = -(-Color.rgb(0, 0, 0));
        String decoded = decodePairs("", (colorBits & 0x100000a) + (colorBits | 0x100000a)).intern();
        int jumpBits = ViewConfiguration.getJumpTapTimeout() >> 16;
        int jumpLow = jumpBits & 0x7f;
        int jumpMixed = -(-(jumpBits ^ 0x7f | jumpLow));
        // Code and message are logged only when the two decoded strings differ; the exception
        // reaches onError either way.
        if (!decoded.equals(decodeChars(null, (jumpLow & jumpMixed) + (jumpMixed | jumpLow), null, "").intern())) {
            String codeTag = SamsungPayProvisioner.tag;
            int delayBits = -(-(ViewConfiguration.getScrollDefaultDelay() >> 16));
            int delayLow = delayBits & 0x26;
            // Logs the numeric error code held by the exception's type.
            Logger.log(codeTag,
                    decodePairs("", ((delayBits | 0x26) & ~delayLow) - ~-(-(delayLow << 1)) - 1).intern()
                            + exception.getExceptionType().getErrorCode());
            String messageTag = SamsungPayProvisioner.tag;
            int fadeBits = ViewConfiguration.getFadingEdgeLength() >> 16;
            int fadeLow = fadeBits & 0x7f;
            int fadeXor = (fadeBits | 0x7f) & ~fadeLow;
            int fadeCarry = -(-(fadeLow << 1));
            // Logs the message text held by the exception's type.
            Logger.log(messageTag,
                    decodeChars(null, ((fadeXor | fadeCarry) << 1) - (fadeXor ^ fadeCarry), null, "").intern()
                            + exception.getExceptionType().getErrorMsg());
            int logCounter = opCounter + 123;
            opCounterSecond = logCounter % 128;
            int logParity = logCounter % 2;
        }
        // onError is called after any logging, with the exception built above.
        this.callback.onError(exception);
        int counterAfter = opCounter;
        int afterLow = counterAfter & 7;
        int afterMixed = counterAfter ^ 7 | afterLow;
        // afterNext equals opCounter + 7 (2(c | 7) - (c ^ 7)); with 35 it is 42, which is even, so
        // the method returns normally.
        int afterNext = ((afterLow | afterMixed) << 1) - (afterMixed ^ afterLow);
        opCounterSecond = afterNext % 128;
        if (afterNext % 2 != 0) {
            throw null;
        }
    }

    /**
     * Decodes an obfuscated string through the lookup table, reading from bytes,
     * chars or int codes depending on the static flags.
     */
    private static String decodeChars(int[] codes, int offset, String charText, String byteText) {
        // Any throwable from inside, including the checked exception getBytes may raise for its
        // charset name, is rethrown unchanged through sneakyThrow, so callers need no throws
        // clause.
        try {
            Object byteSource = byteText;
            Object charSource = charText;
            int zero = 2 % 2;
            // byteText becomes its encoded bytes and charText its char array; an input left null
            // stays null in its local.
            if (byteText != null) {
                byteSource = byteText.getBytes("");
                int next = opCounterSecond + 89;
                opCounter = next % 128;
                if (next % 2 == 0) {
                    int unused = 3 / 4;
                }
            }
            byte[] byteData = (byte[]) byteSource;
            if (charText != null) {
                int next = opCounterSecond + 99;
                opCounter = next % 128;
                if (next % 2 == 0) {
                    charText.toCharArray();
                    throw null;
                }
                charSource = charText.toCharArray();
            }
            char[] charData = (char[]) charSource;
            // Table, base and the byte-path flag are copied to locals once, so a change to the
            // statics during a decode does not affect it.
            char[] table = decodeTable;
            int base = decodeOffset;
            boolean fromBytes = reverseDecode;
            int index = 0;
            // Byte path: walks the bytes from last to first, so the output has the input's length
            // in reverse order; with three bytes, out[0] comes from byteData[2].
            if (fromBytes) {
                int length = byteData.length;
                char[] out = new char[length];
                int next = opCounter + 85;
                opCounterSecond = next % 128;
                if (next % 2 != 0) {
                    int unused = 5 / 2;
                }
                while (index < length) {
                    int counter = opCounter;
                    int step = counter + 73;
                    opCounterSecond = step % 128;
                    int stepParity = step % 2;
                    // Bytes are signed, so values above 127 become negative before offset is
                    // added; offset must keep every index inside the table.
                    out[index] = (char) (table[byteData[length - 1 - index] + offset] - base);
                    index++;
                    int after = counter + 117;
                    opCounterSecond = after % 128;
                    int afterParity = after % 2;
                }
                return new String(out);
            }
            // Char path: on odd steps each char is read from the end and offset is subtracted
            // before the lookup, mirroring the byte path.
            if (useForwardDecode) {
                int length = charData.length;
                char[] out = new char[length];
                while (index < length) {
                    int step = opCounterSecond + 115;
                    opCounter = step % 128;
                    if (step % 2 == 0) {
                        out[index] = (char) (table[charData[(length >> 1) + index] % offset] - base);
                        index += 36;
                        continue;
                    }
                    out[index] = (char) (table[charData[length - 1 - index] - offset] - base);
                    index++;
                }
                return new String(out);
            }
            // Int-codes path, used only when both flags are false; on odd steps it reads codes
            // from the end the same way.
            int length = codes.length;
            char[] out = new char[length];
            while (index < length) {
                int step = opCounterSecond + 45;
                opCounter = step % 128;
                if (step % 2 == 0) {
                    out[index] = (char) (table[codes[length - index] - offset] / base);
                    index += 74;
                    continue;
                }
                out[index] = (char) (table[codes[length - 1 - index] - offset] - base);
                index++;
            }
            return new String(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string two chars at a time with the pair keys.
     */
    private static String decodePairs(String text, int length) {
        // Converts the input to chars and rewrites them two at a time; the result is cut to
        // length, so length must not exceed the char count or the String constructor throws.
        Object source = text;
        int zero = 2 % 2;
        int counter = opCounter;
        // next is opCounter + 95, and the method goes on only when it is even; an opCounter of 1
        // gives 96.
        int next = counter + 95;
        opCounterSecond = next % 128;
        if (next % 2 != 0) {
            ((AddCardListenerAdapter) null).baseHashCode();
            throw null;
        }
        if (text != null) {
            // Adds 89 to the local copy of opCounter, not to the static field; only
            // opCounterSecond is updated from it.
            counter += 89;
            opCounterSecond = counter % 128;
            if (counter % 2 != 0) {
                text.toCharArray();
                ((AddCardListenerAdapter) null).baseHashCode();
                throw null;
            }
            source = text.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] out = new char[chars.length];
        int index = 0;
        // Each step reads chars[index + 1], so the input needs an even number of chars.
        while (index < chars.length) {
            int step = opCounterSecond + 71;
            opCounter = step % 128;
            int stepParity = step % 2;
            char first = chars[index];
            int secondIndex = index + 1;
            char[] pair = {first, chars[secondIndex]};
            // transform rewrites the two-element array in place; its two outputs are written back
            // to the same positions they came from.
            PairCipher.transform(pair, pairKey3, pairKey4, pairKey1, pairKey2);
            out[index] = pair[0];
            out[secondIndex] = pair[1];
            index += 2;
            int after = opCounterSecond + 125;
            opCounter = after % 128;
            if (after % 2 == 0) {
                int unused = 5 / 5;
            }
        }
        // Uses the caller's length rather than the char count.
        return new String(out, 0, length);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so the original throwable propagates as is,
        // checked or not; the declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Returns Object's hashCode for this instance, since the class extends Object directly.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
