/*
 * Turns the outcome of an OkHttp call into calls on a TPCSDKListener<String>. A transport failure
 * becomes a network error, and a non-2xx status becomes a server error; both are built by
 * CardInfoValidator. For a 2xx response the body is read as a JSON object, and one string field of
 * it goes to onSuccess inside a TPCResult. Every message, log line and the field name come from
 * decrypt, which XORs each char with its index times an int argument and with the static xorKey.
 * Static counters flowState and flowCounter are rewritten by bitwise arithmetic at most steps, and
 * their parity picks between branches. Every instance shares them.
 */
package util.codec;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.CardInfoValidator;
import util.w.b.Logger;

/**
 * Only the listener belongs to an instance, so callbacks on any instance read and write the same
 * static counters and key.
 */
public class ResponseCallback implements Callback {
    /**
     * Set only by initKey. After the XOR in decrypt the result is cast to char, so only its low 16
     * bits reach the output.
     */
    private static long xorKey;
    // flowState and flowCounter drive the obfuscated control flow
    private static int flowState;
    /**
     * Assigned once in the static block and passed as the tag to every Logger call here.
     */
    private static final String logTag;
    private static int flowCounter;
    // state of the result object handed to the listener
    private static int resultCounter;
    /**
     * Starts at 1 and is only read, never written, so both parity checks in the TPCResult always
     * see 1.
     */
    private static int resultState = 1;

    /**
     * Each callback reports through this field, via onError or onSuccess.
     */
    TPCSDKListener<String> listener;

    static {
        flowCounter = 1;
        // Runs inside the static initializer, so xorKey is set before any decrypt call in this
        // class can happen.
        initKey();
        logTag = "";
        int state = ResponseCallback.flowState;
        int i = state & 0x63;
        int i1 = state ^ 0x63 | i;
        // With flowState still 0, i is 0 and i1 is 99, so i2 is 99; flowCounter ends as 99,
        // replacing the 1 set above.
        int i2 = (i & i1) + (i1 | i);
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The listener must be non-null, because every path of both callbacks calls a method on it.
     */
    public ResponseCallback(TPCSDKListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int i = 2 % 2;
        int state = ResponseCallback.flowState;
        // (a ^ b) + ((a & b) << 1) equals a + b, so this is flowState + 0x37. The same identity,
        // and (a & b) + (a | b) = a + b, recur below with other constants.
        int i1 = (state ^ 0x37) + ((state & 0x37) << 1);
        flowCounter = i1 % 128;
        TPCSDKListener<String> target;
        String message;
        // The two branches differ only in the int passed to decrypt, so the parity of the counter
        // decides the error message.
        if (i1 % 2 == 0) {
            target = this.listener;
            message = decrypt("",
                    46600 - ~-(-TextUtils.indexOf("", "")));
        } else {
            target = this.listener;
            int i2 = -~-(-TextUtils.indexOf("", ""));
            message = decrypt("",
                    (i2 ^ 0xb609) + ((i2 & 0xb609) << 1) - 1);
        }
        // OkHttp calls onFailure when no response was obtained, so the IOException is wrapped
        // together with the decrypted message.
        target.onError(CardInfoValidator.networkError(e, message.intern()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        // Example: after class init flowCounter is 99, so flowState becomes 148 % 128 = 20.
        int i1 = ResponseCallback.flowCounter + 49;
        ResponseCallback.flowState = i1 % 128;
        int i2 = i1 % 2;
        int i3;
        // isSuccessful is true only for status codes 200 to 299. Any other status is reported
        // without reading the body.
        if (!response.isSuccessful()) {
            this.listener.onError(CardInfoValidator.serverError(response,
                    decrypt("",
                    38902 - ExpandableListView.getPackedPositionChild(0L)).intern()));
            int state = ResponseCallback.flowState;
            // This is flowState + 0x3e - 1. It is kept in i3 so that the shared tail below updates
            // flowCounter on both paths.
            i3 = (state ^ 0x3e) + ((state & 0x3e) << 1) - 1;
        } else {
            int i4 = ResponseCallback.flowCounter + 29;
            ResponseCallback.flowState = i4 % 128;
            int i5 = i4 % 2;
            int i6 = -Color.argb(0, 0, 0, 0);
            // Compares two decrypted strings. When they differ, an info line is logged before the
            // body is parsed.
            boolean equals = decrypt("",
                    (i6 & 0x9953) + (i6 | 0x9953)).intern()
                    .equals(decrypt("",
                    27580 - ~-(-ExpandableListView.getPackedPositionType(0L))).intern());
            String body = "";
            if (!equals) {
                int state = ResponseCallback.flowState;
                int i7 = (state & ~0x55 | ~state & 0x55) + ((state & 0x55) << 1);
                ResponseCallback.flowCounter = i7 % 128;
                int i8 = i7 % 2;
                String tag = ResponseCallback.logTag;
                int i9 = -TextUtils.indexOf("", '0', 0);
                int i10 = (i9 ^ 0xa97e | i9 & 0xa97e) << 1;
                int i11 = -(i9 & ~0xa97e | 0xa97e & ~i9);
                Logger.logInfo(tag,
                        decrypt("",
                        ((i10 | i11) << 1) - (i11 ^ i10)).intern());
                int state1 = ResponseCallback.flowState;
                int i12 = state1 & ~0xf | ~state1 & 0xf;
                int i13 = -(-((state1 & 0xf) << 1));
                int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                ResponseCallback.flowCounter = i14 % 128;
                int i15 = i14 % 2;
            }
            // With no body, body stays "" and onSuccess still receives an empty string.
            if (response.body() != null) {
                parse: {
                    try {
                        // Both calls throw JSONException if the text is not a JSON object or the
                        // field is missing. Android's getString turns a non-string value into its
                        // string form.
                        JSONObject json = new JSONObject(CardInfoValidator.readBody(response));
                        int i7 = -(-View.resolveSize(0, 0));
                        int i8 = (i7 | 0xb131) << 1;
                        int i9 = -(i7 & ~0xb131 | 0xb131 & ~i7);
                        body = json.getString(decrypt("",
                                (i8 ^ i9) + ((i9 & i8) << 1)).intern());
                    } catch (JSONException e) {
                        // Failed parsing is reported as an invalid server response and the method
                        // returns, so onSuccess is skipped, and so are the counter updates at its
                        // end.
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        // This gives -1, 0 or 1 from the sign of the thread time, and the result
                        // only shifts the decrypt argument.
                        int i7 = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                        int i8 = i7 & 0x9954;
                        String s1 = decrypt("",
                                i8 + (i7 ^ 0x9954 | i8)).intern();
                        float maxVolume = AudioTrack.getMaxVolume();
                        int i9 = -(-(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                        int i10 = i9 & 0x6bbc;
                        int i11 = i9 ^ 0x6bbc | i10;
                        if (!s1.equals(decrypt("",
                                ((i10 | i11) << 1) - (i11 ^ i10)).intern())) {
                            Logger.logError(ResponseCallback.logTag, e.getMessage());
                            int counter = ResponseCallback.flowCounter;
                            int i12 = counter & 0x35;
                            int i13 = ((counter | 0x35) & ~i12) - ~-(-(i12 << 1)) - 1;
                            ResponseCallback.flowState = i13 % 128;
                            int i14 = i13 % 2;
                        }
                        // Reported whether or not the log line above ran.
                        this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
                        int counter = ResponseCallback.flowCounter;
                        int i12 = counter & 0x35;
                        int i13 = counter ^ 0x35 | i12;
                        int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                        ResponseCallback.flowState = i14 % 128;
                        int i15 = i14 % 2;
                        body = "";
                        return;
                    }
                    int counter = ResponseCallback.flowCounter;
                    int i7 = counter ^ 0x59;
                    int i8 = (counter & 0x59 | i7) << 1;
                    int i9 = -i7;
                    int i10 = ((i8 | i9) << 1) - (i8 ^ i9);
                    ResponseCallback.flowState = i10 % 128;
                    int i11 = i10 % 2;
                }
                // Reached only when a body was parsed. An empty field value may be logged as an
                // error, but onSuccess is still called with "".
                if (TextUtils.isEmpty(body)) {
                    int counter = ResponseCallback.flowCounter;
                    int i7 = (counter ^ 0x15) + ((counter & 0x15) << 1);
                    ResponseCallback.flowState = i7 % 128;
                    int i8 = i7 % 2;
                    int i9 = -(ViewConfiguration.getPressedStateDuration() >> 16);
                    int i10 = i9 & 0x9953;
                    int i11 = (i9 | 0x9953) & ~i10;
                    int i12 = i10 << 1;
                    String s1 = decrypt("",
                            (i11 & i12) + (i11 | i12)).intern();
                    int i13 = -TextUtils.indexOf("", '0');
                    if (!s1.equals(decrypt("",
                            (i13 & 0x6bbc) - ~(i13 | 0x6bbc) - 1).intern())) {
                        int state = ResponseCallback.flowState;
                        int i14 = (state ^ 0x75) + ((state & 0x75) << 1);
                        ResponseCallback.flowCounter = i14 % 128;
                        String tag;
                        String s2;
                        // As in onFailure, the parity only chooses which decrypt argument builds
                        // the logged message.
                        if (i14 % 2 == 0) {
                            tag = ResponseCallback.logTag;
                            int i15 = -(ViewConfiguration.getLongPressTimeout() + 103);
                            s2 = decrypt("",
                                    (~i15 & 0xcaed | ~0xcaed & i15) + ((0xcaed & i15) << 1));
                        } else {
                            tag = ResponseCallback.logTag;
                            int i15 = 51949 - ~-(ViewConfiguration.getLongPressTimeout() >> 16);
                            s2 = decrypt("",
                                    ~i15 + (i15 << 1));
                        }
                        Logger.logError(tag, s2.intern());
                        int counter1 = ResponseCallback.flowCounter;
                        int i15 = counter1 & ~0x27 | ~counter1 & 0x27;
                        int i16 = (counter1 & 0x27) << 1;
                        int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                        ResponseCallback.flowState = i17 % 128;
                        int i18 = i17 % 2;
                    }
                }
            }
            // A final copy that the anonymous TPCResult below can capture.
            final String result2 = body;
            this.listener.onSuccess(new TPCResult() {
                @Override
                public Object getResult() {
                    int i = 2 % 2;
                    // Traced with resultState 1: i1 = 66, i2 = -32, so i3 = 34, which is even, and
                    // getResult returns readValue().
                    int state = resultState;
                    int i1 = (state ^ 0x21 | state & 0x21) << 1;
                    int i2 = -(~state & 0x21 | state & ~0x21);
                    int i3 = (i1 & i2) + (i2 | i1);
                    resultCounter = i3 % 128;
                    if (i3 % 2 != 0) {
                        readValue();
                        throw null;
                    }
                    return readValue();
                }

                public String readValue() {
                    int i19 = 2 % 2;
                    // With resultState 1, i22 is 68 and i26 is 98. Both are even, so readValue
                    // returns the captured body.
                    int state = resultState;
                    int i20 = state ^ 0x43;
                    int i21 = -(-((state & 0x43) << 1));
                    int i22 = (i20 & i21) + (i20 | i21);
                    resultCounter = i22 % 128;
                    int i23 = i22 % 2;
                    String s3 = result2;
                    int i24 = state & 0x61;
                    int i25 = state ^ 0x61 | i24;
                    int i26 = ((i24 | i25) << 1) - (i25 ^ i24);
                    resultCounter = i26 % 128;
                    if (i26 % 2 != 0) {
                        throw null;
                    }
                    return s3;
                }
            });
            int state = ResponseCallback.flowState;
            i3 = (state ^ 0x31) + ((state & 0x31) << 1);
        }
        ResponseCallback.flowCounter = i3 % 128;
        int i4 = i3 % 2;
        // The same identities reduce this to flowState + 7, stored in flowCounter.
        int state = ResponseCallback.flowState;
        int i5 = state & 7;
        int i6 = ((state ^ 7 | i5) << 1) - ((state | 7) & ~i5);
        ResponseCallback.flowCounter = i6 % 128;
        if (i6 % 2 == 0) {
            ((ResponseCallback) null).superHashCode();
            throw null;
        }
    }

    // XOR-decodes an obfuscated string with a key that depends on the char position
    private static String decrypt(String str, int i) {
        // With a null str, source stays null and reading its length below throws
        // NullPointerException.
        Object source = str;
        int i1 = 2 % 2;
        if (str != null) {
            int i2 = flowState + 27;
            flowCounter = i2 % 128;
            if (i2 % 2 == 0) {
                str.toCharArray();
                ((ResponseCallback) null).superHashCode();
                throw null;
            }
            source = str.toCharArray();
        }
        char[] charArray = (char[]) source;
        // The output has the same length as the input; each char is transformed on its own.
        char[] cArr = new char[charArray.length];
        for (int index = 0; index < charArray.length; index++) {
            int i3 = flowState + 77;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            // At index 0 the i term vanishes, so the first char depends only on xorKey. At index 2
            // with i = 3, the value 6 is also XORed in.
            cArr[index] = (char) (int) (charArray[index] ^ index * i ^ xorKey);
        }
        return new String(cArr);
    }

    /**
     * Package-private and idempotent: calling it again stores the same constant.
     */
    static void initKey() {
        xorKey = -3353180902879286897L;
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
