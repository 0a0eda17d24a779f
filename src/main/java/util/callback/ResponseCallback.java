/*
 * Turns an OkHttp call result into callbacks on a TPCSDKListener of byte arrays. A transport
 * failure becomes a network error passed to onError. A successful response has its body read as
 * JSON and one string field's bytes handed to onSuccess as a supplier, while JSON failures, empty
 * payloads and non-2xx responses become onError calls. Field names, log text and error text come
 * from decode, which runs int pairs through BlockCipher with a copy of the static key. The
 * methods, the success supplier and the static initializer all step the shared counters flowState
 * and flowCheck, and several branches depend on their parity.
 */
package util.callback;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec.BlockCipher;
import util.codec2.CardInfoValidator;
import util.w.b.Logger;

public class ResponseCallback implements Callback {
    /**
     * Receives the onError or onSuccess call for each outcome; set by the constructor.
     */
    TPCSDKListener<byte[]> listener;

    /**
     * Filled by initKey in the static block; decode reads it only through a clone.
     */
    private static int[] cipherKey;
    // Rolling counters that drive the opaque branch checks.
    private static int flowState = 1;
    private static final String logTag;
    /**
     * Partner of flowState: each step derives one counter from the other, keeps it modulo 128 and
     * often branches on whether the unreduced value is odd.
     */
    private static int flowCheck;

    public ResponseCallback(TPCSDKListener<byte[]> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int zero = 2 % 2;
        int check = flowCheck;
        // Equals check + 1; with flowCheck at 62 after class initialization this gives 63, so
        // flowState becomes 63 with odd parity.
        int next = (check ^ 1) + ((check & 1) << 1);
        flowState = next % 128;
        int parity = next % 2;
        TPCSDKListener<byte[]> errorListener = this.listener;
        int[] encoded = {};
        int offset = -TextUtils.lastIndexOf("", '0', 0, 0);
        int overlap = offset & 0x1d;
        // The decode length simplifies to offset + 29, since (offset|0x1d) without the shared bits
        // is offset^0x1d and adding twice the shared bits restores the sum. The listener is told
        // before any counter step that could throw.
        errorListener.onError(CardInfoValidator.networkError(e, decode(encoded, ((offset | 0x1d) & ~overlap) + (overlap << 1)).intern()));
        int checkAfter = flowCheck;
        // Simplifies to checkAfter + 21; an even result ends the method with a
        // NullPointerException from throw null, after the listener has been called.
        int after = ((checkAfter | 0x15) << 1) - (~checkAfter & 0x15 | checkAfter & ~0x15);
        flowState = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int zero = 2 % 2;
        int state = flowState;
        // Equals state + 13; on a first call after initialization flowState 1 gives 14, which is
        // even and skips the throwing branch.
        int next = ((state | 0xd) << 1) - (state ^ 0xd);
        flowCheck = next % 128;
        if (next % 2 != 0) {
            response.isSuccessful();
            throw null;
        }
        int mixed;
        int carry;
        if (response.isSuccessful()) {
            String expected = decode(new int[]{},
                    8 - ~-~TextUtils.getOffsetAfter("", 0)).intern();
            int[] encoded = {};
            int offset = -TextUtils.indexOf("", '0', 0);
            // The comparison only decides whether to log an error; body handling follows either
            // way.
            if (!expected.equals(decode(encoded, (offset & 6) + (offset | 6)).intern())) {
                int stateBefore = flowState;
                // Equals stateBefore + 3, whose parity picks which of the two message lengths is
                // decoded.
                int step = ((stateBefore | 4) << 1) - (stateBefore ^ 4) - 1;
                flowCheck = step % 128;
                String tag;
                String message;
                if (step % 2 != 0) {
                    tag = logTag;
                    message = decode(new int[]{}, 112 >>> KeyEvent.getDeadChar(0, 0));
                } else {
                    tag = logTag;
                    int[] encodedMessage = {};
                    int deadChar = KeyEvent.getDeadChar(0, 0);
                    int overlap = deadChar & 0x1e;
                    int rest = -(-(deadChar ^ 0x1e | overlap));
                    // The length is deadChar + 30: rest is deadChar|0x1e, overlap is
                    // deadChar&0x1e, and the expression collapses to their sum.
                    message = decode(encodedMessage, ((overlap | rest) << 1) - (overlap ^ rest));
                }
                Logger.e(tag, message.intern());
                int check = flowCheck;
                int sum = (check & 0x31) + (check | 0x31);
                flowState = sum % 128;
                int parity = sum % 2;
            }
            byte[] bytes = new byte[0];
            body:
            {
                // A null body skips parsing and leaves bytes empty, so it is handled like an empty
                // payload.
                if (response.body() != null) {
                    parse:
                    {
                        try {
                            // The body text must parse as a JSON object holding the decoded key as
                            // a string, or JSONException leads to the invalid-request error;
                            // getBytes uses the default charset.
                            bytes = new JSONObject(CardInfoValidator.readBody(response))
                                    .getString(decode(new int[]{},
                                    16 - android.os.Process.getGidForName("")).intern()).getBytes();
                        } catch (JSONException e) {
                            int[] encodedLevel = {};
                            int shift = 10 - ~-~-(-TextUtils.lastIndexOf("", '0'));
                            // The two lengths work out to the lastIndexOf result plus 11 and the
                            // measure mode plus 7; only differing strings cause the parse message
                            // to be logged.
                            if (!decode(encodedLevel, ~shift + (shift << 1)).intern()
                                    .equals(decode(new int[]{},
                                    6 - ~-(-View.MeasureSpec.getMode(0))).intern())) {
                                Logger.w(logTag, e.getMessage());
                                int stateNow = flowState;
                                int overlap = stateNow & 1;
                                int step = overlap + (stateNow ^ 1 | overlap);
                                flowCheck = step % 128;
                                int parity = step % 2;
                            }
                            // Reports TPC_SERVER_INVALID_SERVER_REQUEST and returns before
                            // onSuccess, so a parse failure yields no payload.
                            this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_REQUEST));
                            int stateNow = flowState;
                            int step = (stateNow ^ 0x29) + ((stateNow & 0x29) << 1);
                            flowCheck = step % 128;
                            int parity = step % 2;
                            return;
                        }
                        int step = flowState + 85;
                        flowCheck = step % 128;
                        int parity = step % 2;
                    }
                    if (bytes != null) {
                        int check = flowCheck;
                        int overlap = check & 0x33;
                        // rest is check|0x33, so sum is overlap plus rest, that is check + 51.
                        int rest = -(-(check ^ 0x33 | overlap));
                        int sum = (overlap & rest) + (rest | overlap);
                        flowState = sum % 128;
                        int parity = sum % 2;
                        // A non-empty payload jumps straight to onSuccess; empty or null payloads
                        // go on to the check below.
                        if (bytes.length != 0) {
                            break body;
                        }
                    }
                    int[] encodedLevel = {};
                    int measure = -View.MeasureSpec.makeMeasureSpec(0, 0);
                    String level = decode(encodedLevel, (measure ^ 0xa) + ((measure & 0xa) << 1)).intern();
                    int[] encodedExpected = {};
                    int position = -TextUtils.indexOf("", '0');
                    // When the two decoded strings match, an empty payload is not an error and
                    // continues to onSuccess as a zero-length array.
                    if (!level.equals(decode(encodedExpected, ((position | 6) << 1) - (position ^ 6)).intern())) {
                        int stateNow = flowState;
                        int step = (stateNow & 0x26) + (stateNow | 0x26) - 1;
                        flowCheck = step % 128;
                        int parity = step % 2;
                        String tag = logTag;
                        int[] encodedMessage = {};
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Logger.w(tag,
                                decode(encodedMessage,
                                52 - ~-~-(-(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                                .intern());
                        TPCSDKListener<byte[]> errorListener = this.listener;
                        int[] encodedError = {};
                        int threadPriority = android.os.Process.getThreadPriority(0);
                        errorListener.onError(CardInfoValidator.serverError(response,
                                decode(encodedError, 45 - ((threadPriority ^ 0x14) + ((threadPriority & 0x14) << 1) >> 6)).intern()));
                        int stateAfter = flowState;
                        int overlapAfter = stateAfter & 0x49;
                        int rest = (stateAfter | 0x49) & ~overlapAfter;
                        int doubled = overlapAfter << 1;
                        // rest is stateAfter^0x49 and doubled is twice the shared bits, so sum is
                        // stateAfter + 73.
                        int sum = (rest ^ doubled) + ((rest & doubled) << 1);
                        flowCheck = sum % 128;
                        int parityAfter = sum % 2;
                        return;
                    }
                }
            }
            // Copied into an effectively final local so the lambda can capture it.
            byte[] result = bytes;
            // The payload is handed over lazily: the supplier body runs only when the listener
            // invokes it, and each invocation steps the counters again.
            this.listener.onSuccess(() -> {
                int remainder = 2 % 2;
                int current = flowState;
                int doubled = (current ^ 0x1d | current & 0x1d) << 1;
                int negated = -(~current & 0x1d | current & ~0x1d);
                // doubled is 2*(current|0x1d) and negated is -(current^0x1d), so sum is current +
                // 29; an odd sum divides by zero and throws ArithmeticException.
                int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                int reduced = sum % 128;
                flowCheck = reduced;
                if (sum % 2 != 0) {
                    int trap = 6 / 0;
                }
                int overlap = reduced & 0x59;
                int rest = -(-(reduced ^ 0x59 | overlap));
                // total is reduced + 89 because rest is reduced|0x59; an even total throws
                // NullPointerException instead of returning the array.
                int total = (overlap ^ rest) + ((rest & overlap) << 1);
                flowState = total % 128;
                if (total % 2 == 0) {
                    throw null;
                }
                return result;
            });
            int check = flowCheck;
            mixed = check & ~0x7d | ~check & 0x7d;
            carry = -((check & 0x7d) << 1);
        } else {
            // Any non-successful status goes straight to a server error built from the response
            // and a string of length 45 minus resolveSize(0, 0).
            this.listener.onError(CardInfoValidator.serverError(response,
                    decode(new int[]{}, 45 - View.resolveSize(0, 0)).intern()));
            int check = flowCheck;
            mixed = (check ^ 0x5d | check & 0x5d) << 1;
            carry = ~check & 0x5d | check & ~0x5d;
        }
        // Since ~-x is x - 1, total is mixed minus carry: check + 125 on the success path and
        // check + 93 on the error path.
        int total = mixed - ~-carry - 1;
        flowState = total % 128;
        int parity = total % 2;
        int check = flowCheck;
        // Equals check + 63; an even value calls superHashCode on a null reference, which throws
        // NullPointerException before the next line runs.
        int last = ((check | 0x3f) << 1) - (check ^ 0x3f);
        flowState = last % 128;
        if (last % 2 == 0) {
            ((ResponseCallback) null).superHashCode();
            throw null;
        }
    }

    // Decodes an encoded string: each pair of ints is one 4-char block run through the block cipher.
    private static String decode(int[] data, int length) {
        int zero = 2 % 2;
        // flowState + 7 picks the layout: odd gives half as many chars as ints and starts at index
        // 1, even gives twice as many and starts at 0.
        int next = flowState + 7;
        flowCheck = next % 128;
        char[] block;
        char[] out;
        int[] key;
        int index;
        if (next % 2 != 0) {
            block = new char[4];
            out = new char[data.length >>> 1];
            // The copy keeps whatever transform does to the key inside this call.
            key = cipherKey.clone();
            index = 1;
        } else {
            block = new char[4];
            out = new char[data.length << 1];
            key = cipherKey.clone();
            index = 0;
        }
        for (; index < data.length; index += 2) {
            int step = flowState + 69;
            flowCheck = step % 128;
            int parity = step % 2;
            int high = data[index];
            // Each int yields two chars, high 16 bits first; the char cast keeps only the low 16
            // bits of each value.
            block[0] = (char) (high >> 16);
            block[1] = (char) high;
            int low = data[index + 1];
            block[2] = (char) (low >> 16);
            block[3] = (char) low;
            // The same false flag is passed for every block; the four results land at out[2*index]
            // onward.
            BlockCipher.transform(block, key, false);
            int offset = index << 1;
            out[offset] = block[0];
            out[offset + 1] = block[1];
            out[offset + 2] = block[2];
            out[offset + 3] = block[3];
        }
        // length must not exceed out.length or the String constructor throws
        // StringIndexOutOfBoundsException; chars past length are dropped.
        return new String(out, 0, length);
    }

    static void initKey() {
        cipherKey = new int[]{};
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // Must run before any decode, which clones cipherKey and would throw NullPointerException
        // on a null array.
        initKey();
        logTag = "";
        int state = flowState;
        int overlap = state & 0x3d;
        int doubled = (state ^ 0x3d | overlap) << 1;
        int negated = -((state | 0x3d) & ~overlap);
        // doubled is 2*(state|0x3d) and negated is -(state^0x3d), so sum is state + 61; from the
        // initial flowState of 1, flowCheck starts at 62.
        int sum = (doubled & negated) + (negated | doubled);
        flowCheck = sum % 128;
        int parity = sum % 2;
    }
}
