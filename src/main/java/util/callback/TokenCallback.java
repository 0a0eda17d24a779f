/*
 * Receives the outcome of an OkHttp call and reports it to a Boolean SDK listener. Network
 * failures and unsuccessful responses go to onError with a message built by decryptString. A
 * successful response goes to onSuccess with a result whose getResult yields true. Each method
 * steps the static counters counter and lastState with bit arithmetic that reduces to additions
 * modulo 128, and parities choose the branches.
 */
package util.callback;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import util.codec.ArrayMixer;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

/**
 * Reports the outcome of an HTTP call to the SDK listener.
 */
public class TokenCallback implements Callback {
    // State counters stepped on every call.
    private static int counter;
    private static int lastState = 1;


    private static final String defaultValue;
    private static long keyLong;
    private static char keyChar;
    private static int keyInt;
    static {
        // Sets the key fields that decryptString mixes into every character it decodes.
        initKeys();
        defaultValue = "";
        int current = counter;
        // The two terms reduce to current + 0x77. With counter at its default 0 this gives 119, so
        // lastState starts at 119 and the even branch is not entered.
        int i = (current & ~0x77 | ~current & 0x77) + ((current & 0x77) << 1);
        lastState = i % 128;
        if (i % 2 == 0) {
            int trap = 88 / 0;
        }
    }
    TPCSDKListener<Boolean> listener;

    public TokenCallback(TPCSDKListener<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int i = 2 % 2;
        int state = lastState;
        int mask = state ^ 0xb;
        // Reduces to state + 11. For lastState 119 this is 130, counter becomes 2, and the even
        // result selects the else branch.
        int next = ((state & 0xb | mask) << 1) - ~-mask - 1;
        counter = next % 128;
        TPCSDKListener<Boolean> target;
        char key;
        float complexValue;
        float threshold;
        if (next % 2 != 0) {
            target = this.listener;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // When elapsed CPU time exceeds 1 the key is 34181 >>> 1 = 17090. Because
            // complexToFloat(0) is 0.0, below the 2.0 threshold, the offset passed is -1.
            key = (char) (34181 >>> (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1));
            complexValue = TypedValue.complexToFloat(0);
            threshold = 2.0F;
        } else {
            target = this.listener;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int sign = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int flipped = sign ^ 0x8585;
            int carried = (0x8585 & sign) << 1;
            // Reduces to sign + 0x8585. A positive CPU time makes sign -1, so the key is 0x8584,
            // and the 0.0 threshold makes the offset 0.
            key = (char) ((flipped ^ carried) + ((carried & flipped) << 1));
            complexValue = TypedValue.complexToFloat(0);
            threshold = 0.0F;
        }
        // The listener receives what CardInfoValidator.networkError builds from the IOException
        // and the interned decoded text.
        target.onError(CardInfoValidator.networkError(e,
                decryptString(key, complexValue > threshold ? 1 : complexValue == threshold ? 0 : -1, "",
                        "",
                        "")
                        .intern()));
        int after = lastState;
        int both = after & 0x55;
        int either = (after | 0x55) & ~both;
        int carry = -(-(both << 1));
        // The carry form reduces to lastState + 0x55.
        int sum = ((either | carry) << 1) - (either ^ carry);
        counter = sum % 128;
        if (sum % 2 != 0) {
            int trap = 41 / 0;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        // The counter step runs before the response is read; an odd entry ends the call at throw
        // null, so the listener is not notified on that path.
        int entry = lastState + 75;
        counter = entry % 128;
        if (entry % 2 != 0) {
            response.isSuccessful();
            throw null;
        }
        int exit;
        if (response.isSuccessful()) {
            int current = counter;
            int both = current & 0x79;
            int either = (current | 0x79) & ~both;
            int carry = -(-(both << 1));
            int sum = (either & carry) + (either | carry);
            lastState = sum % 128;
            int parity = sum % 2;
            float complexValue = TypedValue.complexToFloat(0);
            // Two strings are decoded and compared; a log line is written only when they differ,
            // and the success report follows either way.
            String first = decryptString((char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1), Color.red(0),
                    "", "",
                    "").intern();
            float length = PointF.length(0.0F, 0.0F);
            if (!first.equals(decryptString((char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                    -90281791 - ~TextUtils.getCapsMode("", 0, 0), "",
                    "", "").intern())) {
                int state = lastState;
                // Reduces to state + 0x19, and its parity picks which decoding produces the log
                // message.
                int next = (state & 0x19) + (state | 0x19);
                counter = next % 128;
                String tag;
                String message;
                if (next % 2 != 0) {
                    tag = defaultValue;
                    int threadPriority = android.os.Process.getThreadPriority(0);
                    int flipped = threadPriority & ~0x63 | ~threadPriority & 0x63;
                    int carried = (threadPriority & 0x63) << 1;
                    // flipped plus carried reduces to priority + 0x63, and Java masks an int shift
                    // count to five bits, so << 72 shifts by 8. A priority of 0 gives key 99 << 8
                    // = 25344.
                    message = decryptString((char) ((flipped & carried) + (carried | flipped) << 72), -2063708208 << TextUtils.getCapsMode("", 0, 1),
                            "", "",
                            "");
                } else {
                    tag = defaultValue;
                    int threadPriority = android.os.Process.getThreadPriority(0);
                    int merged = threadPriority | 0x14;
                    int doubled = merged << 1;
                    int negated = -(~(threadPriority & 0x14) & merged);
                    int caps = -TextUtils.getCapsMode("", 0, 0);
                    int low = ~caps & 0x84fe4fd0 | 0x7b01b02f & caps;
                    int high = (caps & 0x84fe4fd0) << 1;
                    // The key reduces to (priority + 0x14) >> 6, which is 0 for any priority from
                    // -20 to 43. The offset reduces to caps + 0x84fe4fd0, because 0x7b01b02f is
                    // that mask's bitwise complement.
                    message = decryptString((char) ((doubled & negated) + (negated | doubled) >> 6), ((low | high) << 1) - (high ^ low),
                            "", "",
                            "");
                }
                Logger.log(tag, message.intern());
            }
            // The anonymous result keeps its own static pair resultCounter and resultState;
            // getResult steps them around result(), which always returns true.
            this.listener.onSuccess(new TPCResult() {
                private static int resultCounter;
                private static int resultState = 1;

                @Override
                public Object getResult() {
                    int i = 2 % 2;
                    int state = resultState;
                    int next = ((state | 0x56) << 1) - (state ^ 0x56) - 1;
                    resultCounter = next % 128;
                    int parity = next % 2;
                    Boolean value = result();
                    int current = resultCounter;
                    int sum = (current ^ 0x29) + ((current & 0x29) << 1);
                    resultState = sum % 128;
                    int parityAfter = sum % 2;
                    return value;
                }

                public Boolean result() {
                    int i = 2 % 2;
                    int next = resultCounter + 29;
                    resultState = next % 128;
                    int parity = next % 2;
                    return true;
                }
            });
            // Success sets exit to lastState + 19 and a server error to lastState + 89; the shared
            // tail stores it modulo 128 in counter.
            exit = lastState + 19;
        } else {
            TPCSDKListener<Boolean> target = this.listener;
            int packedType = -ExpandableListView.getPackedPositionType(0L);
            int both = packedType & 0x4d62;
            int either = -(-(packedType ^ 0x4d62 | both));
            int velocity = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
            target.onError(CardInfoValidator.serverError(response,
                    decryptString((char) ((both ^ either) + ((either & both) << 1)), ((velocity | 0xb345fe56) << 1) - (velocity ^ 0xb345fe56),
                            "", "",
                            "")
                            .intern()));
            exit = lastState + 89;
        }
        counter = exit % 128;
        int parity = exit % 2;
        int bumped = lastState + 82;
        // ~bumped + 2 * bumped equals bumped - 1, so counter ends as lastState + 81 modulo 128,
        // replacing the value stored just above.
        int adjusted = ~bumped + (bumped << 1);
        counter = adjusted % 128;
        int parityAfter = adjusted % 2;
    }

    /**
     * Decodes an encoded string constant with the given key character and offset.
     */
    private static String decryptString(char keyValue, int keyOffset, String keyText, String stateText, String encoded) {
        Object encodedFallback = encoded;
        Object stateFallback = stateText;
        Object keyFallback = keyText;
        int i = 2 % 2;
        // When counter + 125 is even, decoding never starts: the call on a null reference raises
        // NullPointerException.
        int entry = counter + 125;
        lastState = entry % 128;
        if (entry % 2 == 0) {
            ((TokenCallback) null).superHashCode();
            throw null;
        }
        char[] data = (char[]) (encoded != null ? encoded.toCharArray() : encodedFallback);
        char[] stateChars = (char[]) (stateText != null ? stateText.toCharArray() : stateFallback);
        // The key character is XORed into keyChars slot 0 and the offset is added to stateCopy
        // slot 2. This needs keyText to have at least one character and stateText at least three.
        char[] keyChars = (char[]) ((char[]) (keyText != null ? keyText.toCharArray() : keyFallback)).clone();
        char[] stateCopy = (char[]) stateChars.clone();
        int index = 0;
        keyChars[0] = (char) (keyValue ^ keyChars[0]);
        stateCopy[2] += (char) keyOffset;
        int length = data.length;
        char[] output = new char[length];
        for (; index < length; index++) {
            ArrayMixer.mix(keyChars, stateCopy, index);
            // After ArrayMixer.mix runs for this index, each input character is XORed with key
            // slot (index + 3) % 4 and then with the three key fields. Index 0 reads slot 3, so
            // keyText needs four characters.
            output[index] = (char) (int) (data[index] ^ keyChars[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        String result = new String(output);
        int exit = lastState + 87;
        counter = exit % 128;
        int parity = exit % 2;
        return result;
    }


    /**
     * Called from the static initializer, before any string is decoded.
     */
    static void initKeys() {
        keyChar = (char) 0;
        keyLong = 5184725667810035961L;
        keyInt = 0;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
