/*
 * Provisions a card by handing the request to the SDK's TSH proxy and relaying the proxy's
 * callbacks to the caller's listener. addCard first compares two strings produced by decode and
 * logs a message under TAG when they differ. It then calls requestPayload with an anonymous
 * listener. That listener forwards onStart, onSuccess and onError in that order of arrival, and it
 * may log the result on success. The outer class and the anonymous listener each keep their own
 * static flowState and flowCounter pair. Those counters steer the branches, and decode depends on
 * cipherKey, which the static block sets.
 */
package util.error;

import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import java.io.UnsupportedEncodingException;

import util.w.b.Logger;

public class PushProvisionHelper extends PushProvisioning<String> {
    /**
     * Set only through initCipherKey, which the static block calls; decode mixes it into every
     * output character.
     */
    private static long cipherKey;
    // Control-flow counters updated on every call
    private static int flowCounter = 1;
    private static int flowState;
    /**
     * Fully qualified class name; the anonymous listener reaches it through getTag.
     */
    private static final String TAG = PushProvisionHelper.class.getName();
    /**
     * Fetched from the TPCManager singleton each time a helper is built. addCard casts it to
     * TshProxyImpl, so the manager must return that type or the cast throws ClassCastException.
     */
    TSHProxy tshProxy = TPCManager.getInstance().getTSHProxy();

    static String getTag() {
        int zero = 2 % 2;
        int state = flowState;
        int common = state & 0x33;
        int diff = ~common & (state | 0x33);
        int carry = common << 1;
        // diff is state ^ 51 and carry the doubled common bits, so next is state + 51.
        int next = (diff ^ carry) + ((carry & diff) << 1);
        flowCounter = next % 128;
        int parity = next % 2;
        String tag = TAG;
        int masked = state & 0x7d;
        int combined = -(-(state ^ 0x7d | masked));
        int after = (masked & combined) + (combined | masked);
        flowCounter = after % 128;
        if (after % 2 == 0) {
            ((PushProvisionHelper) null).superHashCode();
            throw null;
        }
        return tag;
    }

    /**
     * The body is empty; the tshProxy initializer runs after the superclass constructor and before
     * this body.
     */
    public PushProvisionHelper() throws TPCSDKException {
    }

    @Override
    public void addCard(CardInfo cardInfo, String userId, boolean isDefault,
                        CallbackObject callbackObject, String environment,
                        TPCSDKListener<String> listener) {
        int zero = 2 % 2;
        // Its parity picks which of the two string pairs below is compared.
        int next = flowState + 47;
        flowCounter = next % 128;
        check: {
            if (next % 2 == 0) {
                float maxVolume = AudioTrack.getMaxVolume();
                // The nested conditional turns the max volume into its sign, 1, 0 or -1, which is
                // the shift applied to 47628.
                if (decode("",
                        47628 >>> (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern()
                        .equals(decode("",
                        55163 >>> ViewConfiguration.getScrollBarFadeDuration() * 39).intern())) {
                    break check;
                }
            } else {
                float maxVolume = AudioTrack.getMaxVolume();
                int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                String expected = decode("",
                        ((volumeSign | 0xba0c) << 1) - ~-(volumeSign & ~0xba0c | 0xba0c & ~volumeSign) - 1).intern();
                int fadeShift = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                // Twice the or minus the xor gives fadeShift + 0xd77b as the key.
                if (expected.equals(decode("", ((fadeShift | 0xd77b) << 1) - (0xd77b ^ fadeShift))
                        .intern())) {
                    break check;
                }
            }
            // Reached only when the compared strings differ. The key reduces to 9676 minus the
            // lastIndexOf result, because each ~- pair subtracts 1.
            Logger.log(TAG,
                    decode("",
                    9674 - ~-~-TextUtils.lastIndexOf("", '0', 0, 0)).intern());
            int state = flowState;
            int masked = state & 0x53;
            // The and plus the or gives state + 83.
            int after = masked + (state ^ 0x53 | masked);
            flowCounter = after % 128;
            int parity = after % 2;
        }
        ((TshProxyImpl) this.tshProxy).requestPayload(cardInfo, userId, isDefault, callbackObject, environment,
                new TPCSDKListener<String>() {
                    // These static fields shadow the outer class's fields of the same names.
                    // Inside this listener flowState and flowCounter are a separate pair, and
                    // unscramble reads its table settings from here.
                    private static boolean useChars = true;
                    private static int charOffset = 229;
                    private static int flowState;
                    private static int flowCounter = 1;
                    private static char[] charTable = {};
                    private static boolean useBytes = true;

                    @Override
                    public void onStart() {
                        int zero = 2 % 2;
                        int counter = flowCounter;
                        int common = counter & 0x27;
                        int diff = (counter | 0x27) & ~common;
                        int carry = -(-(common << 1));
                        // Twice the or minus the xor of diff and carry is their sum, counter + 39.
                        int next = ((diff | carry) << 1) - (diff ^ carry);
                        flowState = next % 128;
                        int parity = next % 2;
                        // Forwarded before the second counter update.
                        listener.onStart();
                        int state = flowState;
                        int stateCommon = state & 0x51;
                        int stateDiff = (state | 0x51) & ~stateCommon;
                        int stateCarry = -(-(stateCommon << 1));
                        // The same construction with 0x51 yields state + 81.
                        int after = ((stateDiff | stateCarry) << 1) - (stateDiff ^ stateCarry);
                        flowCounter = after % 128;
                        if (after % 2 == 0) {
                            throw null;
                        }
                    }

                    @Override
                    public void onSuccess(TPCResult<String> result) {
                        int zero = 2 % 2;
                        int state = flowState;
                        int common = state & 0x75;
                        // The and plus the or gives state + 117.
                        int next = common + (state ^ 0x75 | common);
                        flowCounter = next % 128;
                        int parity = next % 2;
                        int emptyIndex = TextUtils.indexOf("", "", 0);
                        int doubled = (emptyIndex | 0x7f) << 1;
                        int negated = -(emptyIndex & ~0x7f | ~emptyIndex & 0x7f);
                        // Both offsets reduce to a value + 127: the first is the indexOf result,
                        // through doubled + negated, and the second is getLongPressTimeout() >>
                        // 16. The result is logged only when the two unscrambled strings differ.
                        if (!unscramble(null, ((doubled | negated) << 1) - (negated ^ doubled), null,
                                "").intern()
                                .equals(unscramble(null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, null,
                                "").intern())) {
                            // getTag belongs to the outer class, so it advances the outer
                            // counters, not this listener's.
                            Logger.logResult(PushProvisionHelper.getTag(),
                                    unscramble(null, 173 - ~-~-AndroidCharacter.getMirror('0'), null,
                                    "")
                                    .intern() + result.getResult());
                            int current = flowState;
                            int logged = (current & 0x61) + (current | 0x61);
                            flowCounter = logged % 128;
                            int loggedParity = logged % 2;
                        }
                        // Forwarded whether or not the log line ran.
                        listener.onSuccess(result);
                        int counter = flowCounter;
                        int counterCommon = counter & 0x11;
                        // The xor part plus the doubled common bits gives counter + 17.
                        int after = ((counter | 0x11) & ~counterCommon) + (counterCommon << 1);
                        flowState = after % 128;
                        if (after % 2 != 0) {
                            int fail = 37 / 0;
                        }
                    }

                    @Override
                    public void onError(TPCSDKException e) {
                        int zero = 2 % 2;
                        // next is counter + 105. Both branches forward the error to the caller
                        // before doing anything else.
                        int next = flowCounter + 105;
                        flowState = next % 128;
                        if (next % 2 != 0) {
                            listener.onError(e);
                            throw null;
                        }
                        listener.onError(e);
                        int counter = flowCounter;
                        int after = ((counter | 0x1f) << 1) - ~-(~counter & 0x1f | counter & ~0x1f) - 1;
                        flowState = after % 128;
                        int parity = after % 2;
                    }

                    // Decodes a scrambled string through the character table
                    private static String unscramble(int[] codes, int offset, String chars, String bytes) {
                        int zero = 2 % 2;
                        byte[] byteCodes;
                        try {
                            byteCodes = bytes != null ? bytes.getBytes("") : null;
                        } catch (UnsupportedEncodingException ex) {
                            throw new IllegalStateException(ex);
                        }
                        char[] charCodes = null;
                        if (chars != null) {
                            int next = flowState + 53;
                            flowCounter = next % 128;
                            int parity = next % 2;
                            charCodes = chars.toCharArray();
                        }
                        char[] table = charTable;
                        int shift = charOffset;
                        boolean fromBytes = useBytes;
                        int index = 0;
                        if (fromBytes) {
                            int next = flowState + 13;
                            flowCounter = next % 128;
                            int parity = next % 2;
                            int length = byteCodes.length;
                            char[] decoded = new char[length];
                            for (; index < length; index++) {
                                // For a length of 3, decoded[0] comes from byteCodes[2] and
                                // decoded[2] from byteCodes[0].
                                decoded[index] = (char) (table[byteCodes[length - 1 - index] + offset] - shift);
                            }
                            return new String(decoded);
                        }
                        if (useChars) {
                            int length = charCodes.length;
                            char[] decoded = new char[length];
                            for (; index < length; index++) {
                                decoded[index] = (char) (table[charCodes[length - 1 - index] - offset] - shift);
                            }
                            return new String(decoded);
                        }
                        int length = codes.length;
                        char[] decoded = new char[length];
                        while (index < length) {
                            decoded[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
                            index++;
                            int next = flowState + 123;
                            flowCounter = next % 128;
                            int parity = next % 2;
                        }
                        return new String(decoded);
                    }
                });
        int counter = flowCounter;
        int masked = counter & 0x39;
        int doubled = (counter ^ 0x39 | masked) << 1;
        int negated = -((counter | 0x39) & ~masked);
        // masked, doubled and negated combine to counter + 57, which is stored in the outer
        // flowState after requestPayload returns.
        int after = (doubled ^ negated) + ((negated & doubled) << 1);
        flowState = after % 128;
        if (after % 2 != 0) {
            ((PushProvisionHelper) null).superHashCode();
            throw null;
        }
    }

    // Decodes a scrambled string with the given key and the cipher key
    private static String decode(String scrambled, int key) {
        int zero = 2 % 2;
        char[] source = scrambled != null ? scrambled.toCharArray() : null;
        char[] decoded = new char[source.length];
        // next is counter + 89.
        int next = flowCounter + 89;
        flowState = next % 128;
        int parity = next % 2;
        int index = 0;
        while (index < source.length) {
            int step = flowCounter + 37;
            flowState = step % 128;
            if (step % 2 != 0) {
                decoded[index] = (char) (int) ((source[index] ^ index >> key) & cipherKey);
                continue;
            }
            // Multiplication binds tighter than xor, so this is source[index] ^ (index * key) ^
            // cipherKey. The long key promotes the expression to long, and the char cast keeps
            // only its low 16 bits.
            decoded[index] = (char) (int) (source[index] ^ index * key ^ cipherKey);
            index++;
        }
        return new String(decoded);
    }

    static void initCipherKey() {
        // The static block calls this first, before it updates the counters.
        cipherKey = 5293234901993394180L;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        initCipherKey();
        // flowState is still 0 here, so flowCounter becomes 51 when the class loads.
        int next = flowState + 51;
        flowCounter = next % 128;
        int parity = next % 2;
    }
}
