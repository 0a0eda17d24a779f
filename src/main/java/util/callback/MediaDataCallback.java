/*
 * Turns an HTTP call's outcome into a result for a TPCSDKListener: a network failure or a
 * non-success status becomes onError, and a successful body is parsed as JSON into a MediaData
 * that onSuccess receives wrapped in a MediaDataResult. The JSON field names, log text and error
 * messages come from decode at run time, with arguments computed from platform calls. The static
 * counters flowState and flowCounter are shared by both callbacks and decode, and each call moves
 * them on.
 */
package util.callback;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.MediaData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec.ArrayMixer;
import util.w.b.Logger;
import util.codec2.CardInfoValidator;

public class MediaDataCallback implements Callback {
    // Key material used by decode(...)
    private static long maskLong;
    /**
     * XOR masks that decode applies to every output character; initKeys sets them.
     */
    private static char maskChar;
    private static int maskInt;
    // Counters driving the opaque control-flow checks
    private static int flowCounter;
    private static final String LOG_TAG;
    private static int flowState;
    /**
     * Gets the outcome of each call through onSuccess or onError.
     */
    TPCSDKListener<MediaData> listener;

    static {
        // flowState gets its start value here, before initKeys and the parity check below use the
        // counters.
        flowState = 1;
        // Runs before any decode call, so the masks are in place when the callbacks first run.
        initKeys();
        LOG_TAG = "";
        int i = flowCounter + 19;
        flowState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    public MediaDataCallback(TPCSDKListener<MediaData> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        int i = 2 % 2;
        int i1 = flowState + 1;
        flowCounter = i1 % 128;
        String message;
        // Either branch computes a decode offset and seed from platform calls; only the parity of
        // the shared counter picks the branch.
        if (i1 % 2 != 0) {
            float complexToFloat = TypedValue.complexToFloat(1);
            int i2 = complexToFloat > 2.0F ? 1 : complexToFloat == 2.0F ? 0 : -1;
            ImageFormat.getBitsPerPixel(0);
            message = decode("", i2, "", "", (char) 0);
        } else {
            float complexToFloat = TypedValue.complexToFloat(0);
            int i2 = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
            message = decode("", i2, "", "", (char) (ImageFormat.getBitsPerPixel(0) + 1));
        }
        // The decoded text is interned and handed with the IOException to
        // CardInfoValidator.networkError, whose result is reported through onError.
        this.listener.onError(CardInfoValidator.networkError(iOException, message.intern()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int i = 2 % 2;
        int i1 = flowCounter + 41;
        flowState = i1 % 128;
        boolean successful;
        if (i1 % 2 == 0) {
            successful = response.isSuccessful();
            int i3 = 25 / 0;
        } else {
            successful = response.isSuccessful();
        }
        int i2;
        // Only a successful status leads to parsing; any other status goes to the serverError
        // branch below.
        if (successful) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int i3 = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
            String intern = decode("", i3 + 1, "", "", (char) (android.os.Process.myTid() >> 22)).intern();
            int i4 = -TextUtils.indexOf("", '0', 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int i5 = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
            // Logs a decoded message only when these two decoded strings differ; parsing goes on
            // either way.
            if (!intern.equals(decode("", i4 + 0x80f62c81, "", "", (char) (i5 - 1)).intern())) {
                flowState = (flowCounter + 95) % 128;
                Logger.logMessage(LOG_TAG, decode("", -Color.blue(0) + 0xe26c841b, "", "",
                        (char) (TextUtils.indexOf("", "", 0) + 0xa33)).intern());
                int i6 = flowState + 89;
                flowCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    int i7 = 5 % 5;
                }
            }
            // When the body is null, this empty MediaData still goes to onSuccess.
            MediaData data = new MediaData();
            if (response.body() != null) {
                try {
                    JSONObject jSONObject = new JSONObject(CardInfoValidator.readBody(response));
                    jSONObject.getClass();
                    // Type and data are read with getString, so a missing key throws JSONException
                    // and fails the whole response; height and width use optInt and fall back to
                    // 0.
                    data.setType(jSONObject.getString(decode("", ViewConfiguration.getWindowTouchSlop() >> 8, "", "",
                            (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 9419)).intern()));
                    int indexOf = TextUtils.indexOf("", "");
                    int rgb = Color.rgb(0, 0, 0);
                    data.setData(jSONObject.getString(decode("", indexOf, "", "", (char) (rgb + 0x100e0f4)).intern()));
                    long zoomControlsTimeout2 = ViewConfiguration.getZoomControlsTimeout();
                    int i6 = -(zoomControlsTimeout2 < 0L ? -1 : zoomControlsTimeout2 == 0L ? 0 : 1);
                    float length = PointF.length(0.0F, 0.0F);
                    int i7 = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
                    data.setHeight(jSONObject.optInt(decode("", i6 + 1, "", "", (char) (i7 + 0xb20a)).intern()));
                    long zoomControlsTimeout3 = ViewConfiguration.getZoomControlsTimeout();
                    int i8 = -(zoomControlsTimeout3 < 0L ? -1 : zoomControlsTimeout3 == 0L ? 0 : 1);
                    int capsMode = TextUtils.getCapsMode("", 0, 0);
                    data.setWidth(jSONObject.optInt(decode("", i8 + 0x6bd9a55b, "", "", (char) (capsMode + 0x5cf)).intern()));
                } catch (JSONException e) {
                    // The decoded-string comparison only decides whether the exception is logged;
                    // the error report below always happens.
                    if (!decode("", Color.argb(0, 0, 0, 0), "", "", (char) View.resolveSize(0, 0)).intern()
                            .equals(decode("", -2 - ~(-2131350399 - ~-~-(ViewConfiguration.getScrollDefaultDelay() >> 16)),
                                    "", "", (char) View.MeasureSpec.getMode(0)).intern())) {
                        Logger.logError(LOG_TAG, e.getMessage());
                        flowCounter = (flowState + 125) % 128;
                    }
                    // Returns right after reporting, so onSuccess is never called for a body that
                    // failed to parse.
                    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
                    flowCounter = (flowState + 65) % 128;
                    return;
                }
                flowCounter = (flowState + 123) % 128;
            }
            // The result object keeps a reference to this callback and the parsed data.
            this.listener.onSuccess(new MediaDataResult(this, data));
            i2 = flowCounter + 11;
        } else {
            int i3 = ViewConfiguration.getTapTimeout() >> 16;
            int i4 = Color.argb(0, 0, 0, 0);
            // The response and a decoded message go to CardInfoValidator.serverError, and the
            // error it builds goes through onError.
            this.listener.onError(CardInfoValidator.serverError(response,
                    decode("", i3 + 0x22141649, "", "", (char) (i4 + 0xd707)).intern()));
            i2 = flowCounter + 87;
        }
        flowState = i2 % 128;
        int i3 = flowCounter + 59;
        flowState = i3 % 128;
        if (i3 % 2 == 0) {
            super.hashCode();
            throw null;
        }
    }

    /**
     * Decodes an obfuscated string with a rolling four-character key state.
     */
    private static String decode(String stateText, int offset, String keyText, String encodedText, char seed) {
        int i = 2 % 2;
        char[] encoded = null;
        if (encodedText != null) {
            int i2 = flowCounter + 47;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                encodedText.toCharArray();
                throw null;
            }
            encoded = encodedText.toCharArray();
        }
        char[] key = null;
        if (keyText != null) {
            flowCounter = (flowState + 21) % 128;
            key = keyText.toCharArray();
            flowCounter = (flowState + 87) % 128;
        }
        char[] state = (stateText != null ? stateText.toCharArray() : null).clone();
        char[] keyCopy = key.clone();
        state[0] = (char) (seed ^ state[0]);
        keyCopy[2] += (char) offset;
        int length = encoded.length;
        char[] result = new char[length];
        for (int i2 = 0; i2 < length; i2++) {
            ArrayMixer.mix(state, keyCopy, i2);
            // The masks combine as a long, and only its low 16 bits survive the char cast.
            result[i2] = (char) (int) (encoded[i2] ^ state[(i2 + 3) % 4] ^ maskLong ^ maskInt ^ maskChar);
        }
        return new String(result);
    }

    static void initKeys() {
        maskChar = '\0';
        maskLong = 409037073283057701L;
        maskInt = 0;
    }
}
