/*
 * Wraps a caller's TPCSDKListener for requests that return a Token array. onStart and onError
 * forward to the wrapped listener. onSuccess hands the token array, the stored CardInfo and that
 * listener to the owning CardTokenManager's handleTokens. Before forwarding, each callback builds
 * two strings with decryptString and compares them. When they differ, it writes a decoded message
 * to Logger under a tag from CardTokenManager, and onError appends the exception's message and
 * code. Each step also advances the two static counters by a constant modulo 128.
 */
package util.card.adapter;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import util.w.b.Logger;

final class TokenListenerWrapper implements TPCSDKListener<Token[]> {
    /**
     * Multiplied by each character's index inside decryptString, so every position gets a
     * different mask.
     */
    private static long xorKey = 1760455914613548975L;
    /**
     * Source table that decryptString reads from at offset + index.
     */
    private static char[] encryptedChars = {};
    // State counters that drive the obfuscated control flow
    private static int opaqueState = 1;
    private static int opaqueCounter = 0;
    /**
     * Receives the forwarded onStart and onError calls, and is passed on to handleTokens on
     * success.
     */
    final TPCSDKListener listener;
    /**
     * Card the request was made for, passed unchanged to handleTokens.
     */
    final CardInfo info;
    /**
     * Manager that processes the returned tokens and supplies the log tag.
     */
    final CardTokenManager outer;

    /**
     * Only stores the three references. Callbacks use them later as stored, with no null checks
     * here.
     */
    TokenListenerWrapper(CardTokenManager transact, TPCSDKListener listener2, CardInfo info2) {
        this.outer = transact;
        this.listener = listener2;
        this.info = info2;
    }

    @Override
    public void onStart() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        // AND plus OR minus 1 is counter + 105.
        int sum = (counter & 0x6a) + (counter | 0x6a) - 1;
        opaqueState = sum % 128;
        int parity = sum % 2;
        char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int tid = -(android.os.Process.myTid() >> 22);
        int masked = tid & 0xa;
        int combined = tid ^ 0xa | masked;
        // The length argument is tid + 10, since the XOR plus twice the AND equals the sum.
        String expected = decryptString(key, (masked ^ combined) + ((combined & masked) << 1),
                KeyEvent.getMaxKeyCode() >> 16).intern();
        char otherKey = (char) TextUtils.indexOf("", "");
        int mirror = -AndroidCharacter.getMirror('0');
        int mirrorXor = mirror ^ 0x37;
        int priority = android.os.Process.getThreadPriority(0) + 20 >> 6;
        // Compares by content after interning. The logging block below runs only when the two
        // decoded strings differ.
        if (!expected.equals(decryptString(otherKey, ((mirror & 0x37 | mirrorXor) << 1) - mirrorXor,
                (priority ^ 0xa) + ((priority & 0xa) << 1)).intern())) {
            int current = opaqueCounter;
            int low = current & 0x33;
            int high = current | 0x33;
            // This is current + 51. Its parity selects which of the two argument computations
            // builds the message, while the tag comes from the same call either way.
            int branch = (low & high) + (high | low);
            opaqueState = branch % 128;
            String tag;
            String message;
            if (branch % 2 == 0) {
                tag = CardTokenManager.access$3900();
                char messageKey = (char) TextUtils.getTrimmedLength("");
                long uptimeMillis = SystemClock.uptimeMillis();
                // Negated signum of the uptime compared with 1, so it is -1 once more than 1 ms
                // has passed.
                int sign = -(uptimeMillis < 1L ? -1 : uptimeMillis == 1L ? 0 : 1);
                message = decryptString(messageKey, (sign ^ 0x3e) + ((sign & 0x3e) << 1),
                        -16777199 >> Color.rgb(0, 1, 0));
            } else {
                tag = CardTokenManager.access$3900();
                char messageKey = (char) TextUtils.getTrimmedLength("");
                long uptimeMillis = SystemClock.uptimeMillis();
                int sign = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                int signLow = sign & 0x15;
                int signHigh = sign | 0x15;
                int black = -Color.rgb(0, 0, 0);
                int flipped = ~black & ~0xffffee | 0xffffee & black;
                int shifted = (~0xffffee & black) << 1;
                message = decryptString(messageKey, ((signLow | signHigh) << 1) - (signHigh ^ signLow),
                        (flipped ^ shifted) + ((shifted & flipped) << 1));
            }
            Logger.log(tag, message.intern());
            int state = opaqueState;
            // This is state + 39.
            int mixed = (state & ~0x27 | ~state & 0x27) + ((state & 0x27) << 1);
            opaqueCounter = mixed % 128;
            int mixedParity = mixed % 2;
        }
        // Reached after the check whether or not a message was logged.
        this.listener.onStart();
        int latest = opaqueCounter;
        // This is latest + 117.
        int end = (latest & 0x75) + (latest | 0x75);
        opaqueState = end % 128;
        if (end % 2 == 0) {
            ((TokenListenerWrapper) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onSuccess(TPCResult<Token[]> result) {
        int zero = 2 % 2;
        int state = opaqueState;
        // This is state + 99.
        int sum = (state & 0x63) + (state | 0x63);
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        char key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        int duration = ViewConfiguration.getPressedStateDuration() >> 16;
        int masked = duration & 0xa;
        int xored = (duration | 0xa) & ~masked;
        int carry = masked << 1;
        // The length is twice the OR minus the XOR of xored and carry, which adds them back to
        // duration + 10.
        String expected = decryptString(key, ((xored | carry) << 1) - (xored ^ carry),
                47 - ~-AndroidCharacter.getMirror('0')).intern();
        char otherKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        int index = -(-TextUtils.indexOf("", '0'));
        int indexMasked = index & 8;
        int indexXored = (index | 8) & ~indexMasked;
        int indexCarry = indexMasked << 1;
        int green = -Color.green(0);
        int greenCombined = green | 0xa;
        if (!expected.equals(decryptString(otherKey, (indexXored ^ indexCarry) + ((indexXored & indexCarry) << 1),
                (greenCombined << 1) - ~-(~(green & 0xa) & greenCombined) - 1).intern())) {
            int current = opaqueState;
            int low = current & 0x75;
            int high = -(-(current ^ 0x75 | low));
            // low AND high equals low and their OR equals high, so branch is current + 117.
            int branch = (low & high) + (high | low);
            opaqueCounter = branch % 128;
            String tag;
            String message;
            if (branch % 2 != 0) {
                tag = CardTokenManager.access$3900();
                message = decryptString((char) Color.argb(1, 1, 0, 1), 30 << (ViewConfiguration.getTouchSlop() >>> 77),
                        78 >>> ViewConfiguration.getLongPressTimeout() * 117);
            } else {
                tag = CardTokenManager.access$3900();
                char messageKey = (char) Color.argb(0, 0, 0, 0);
                int slop = -~-(ViewConfiguration.getTouchSlop() >> 8);
                int timeout = -(ViewConfiguration.getLongPressTimeout() >> 16);
                int timeoutCombined = timeout | 0x25;
                int doubled = timeoutCombined << 1;
                int negated = -(~(timeout & 0x25) & timeoutCombined);
                message = decryptString(messageKey, -2 - ~((slop ^ 0x16) + ((slop & 0x16) << 1)),
                        ((doubled | negated) << 1) - (negated ^ doubled));
            }
            Logger.log(tag, message.intern());
            int counter = opaqueCounter;
            // doubledCounter plus negatedCounter is counter + 123.
            int doubledCounter = (counter ^ 0x7b | counter & 0x7b) << 1;
            int negatedCounter = -(~counter & 0x7b | counter & ~0x7b);
            int mixed = (doubledCounter & negatedCounter) + (negatedCounter | doubledCounter);
            opaqueState = mixed % 128;
            if (mixed % 2 == 0) {
                int remainder = 5 % 3;
            }
        }
        // Passes the token array from the result, the stored card and the original listener. Any
        // reporting back to the caller is left to handleTokens.
        this.outer.handleTokens(this.info, result.getResult(), this.listener);
        int latest = opaqueState;
        int latestMasked = latest & 0x7d;
        // This is latest + 125.
        int end = latestMasked + (latest ^ 0x7d | latestMasked);
        opaqueCounter = end % 128;
        int endParity = end % 2;
    }

    @Override
    public void onError(TPCSDKException error) {
        int zero = 2 % 2;
        int state = opaqueState;
        // This is state + 85.
        int sum = ((state | 0x55) << 1) - (state ^ 0x55);
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        char key = (char) (android.os.Process.myTid() >> 22);
        int tid = -(android.os.Process.myTid() >> 22);
        int xored = ~tid & 0xa | tid & ~0xa;
        int carry = (tid & 0xa) << 1;
        // The length argument is tid + 10.
        String expected = decryptString(key, (xored ^ carry) + ((carry & xored) << 1),
                ViewConfiguration.getFadingEdgeLength() >> 16).intern();
        int indexOf = TextUtils.indexOf("", '0', 0);
        int indexXor = indexOf ^ 1;
        int emptyIndex = -TextUtils.indexOf("", "");
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        // The key, length and offset are each built from empty-input platform calls through the
        // same add-by-bit-operations forms used above.
        if (!expected.equals(decryptString((char) (((indexOf & 1 | indexXor) << 1) - indexXor),
                (~emptyIndex & 7 | emptyIndex & ~7) + ((emptyIndex & 7) << 1),
                (measureSpec & 0xa) + (measureSpec | 0xa)).intern())) {
            String tag = CardTokenManager.access$3900();
            char messageKey = (char) (-2 - ~-TextUtils.lastIndexOf("", '0', 0));
            int defaultSize = View.getDefaultSize(0, 0);
            int pressed = -(ViewConfiguration.getPressedStateDuration() >> 16);
            int pressedXored = ~pressed & 0x3b | pressed & ~0x3b;
            int pressedCarry = -(-((pressed & 0x3b) << 1));
            // Decoded prefix followed by the exception type's error message.
            Logger.log(tag,
                    decryptString(messageKey, ((defaultSize | 0x27) << 1) - (defaultSize ^ 0x27),
                            (pressedXored & pressedCarry) + (pressedCarry | pressedXored)).intern()
                    + error.getExceptionType().getErrorMsg());
            String codeTag = CardTokenManager.access$3900();
            int deadChar = -~-(-KeyEvent.getDeadChar(0, 0));
            int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
            int groupMasked = packedPositionGroup & 0x24;
            int groupCombined = -(-(packedPositionGroup | 0x24));
            float minVolume = AudioTrack.getMinVolume();
            int volumeSign = -(-(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
            int volumeXored = volumeSign ^ 0x62;
            int volumeCarry = -(-((volumeSign & 0x62) << 1));
            // Second log line, with the exception type's error code appended.
            Logger.log(codeTag,
                    decryptString((char) ((deadChar ^ 0x8231) + ((deadChar & 0x8231) << 1) - 1),
                            ((groupMasked | groupCombined) << 1) - (groupCombined ^ groupMasked),
                            (volumeXored & volumeCarry) + (volumeCarry | volumeXored)).intern()
                    + error.getExceptionType().getErrorCode());
            // This is state + 55, written to opaqueCounter.
            int next = opaqueState + 55;
            opaqueCounter = next % 128;
            int nextParity = next % 2;
        }
        // Forwards the same exception object whether or not anything was logged.
        this.listener.onError(error);
        int counter = opaqueCounter;
        // This is counter + 61.
        int end = (counter & ~0x3d | ~counter & 0x3d) - ~((counter & 0x3d) << 1) - 1;
        opaqueState = end % 128;
        if (end % 2 == 0) {
            throw null;
        }
    }

    // XOR-decodes a slice of the encoded character table
    private static String decryptString(char key, int length, int offset) {
        int zero = 2 % 2;
        // Only the counters change here; the table and the key are never modified.
        int sum = opaqueCounter + 117;
        opaqueState = sum % 128;
        int parity = sum % 2;
        // Makes exactly length characters, so a zero length returns an empty string without
        // reading the table.
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            // Each output character is the table entry XOR index times xorKey XOR key, and the
            // char cast keeps the low 16 bits. At index 0 the mask is just key, and at index 2 it
            // is the low bits of 2*xorKey combined with key.
            chars[index] = (char) (int) (encryptedChars[offset + index] ^ index * xorKey ^ key);
            index++;
            // Re-derives the counter on every pass, so the final value depends on the last state
            // seen in the loop.
            int step = opaqueState + 119;
            opaqueCounter = step % 128;
            int stepParity = step % 2;
        }
        String result = new String(chars);
        int next = opaqueCounter + 123;
        opaqueState = next % 128;
        int nextParity = next % 2;
        return result;
    }
}
