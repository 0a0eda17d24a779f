/*
 * Handles the result of a Samsung Pay status request made for one card. On success it reads two
 * strings from the result bundle. When both are non-empty it passes them, with the captured
 * context, pay type, card and listener, to SamsungPayProvisioner.requestCardData; otherwise it
 * reports TPC_SERVER_MISSING_PARAM to the listener. On failure it builds an exception with the
 * provisioner's buildException from the status and a reason read from the bundle, and reports that
 * exception. Bundle keys and log prefixes are produced at run time by decodeString and
 * decodeMasked, and every method rewrites the two static counters.
 */
package util.card.adapter;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.OEMPayType;

import util.wallet.codec.CharDecoder;
import util.wallet.codec.CipherRound;
import util.w.b.Logger;

final class SamsungPayWalletInfoListener
  implements StatusListener
{
  /**
   * Key handed to CharDecoder.decode, and mixed into every character that decodeString produces
   * after the first four.
   */
  private static long decodeKey = 861006300360546901L;
  private static char maskChar;
  /**
   * XORed, together with maskInt and maskChar, into each output char of decodeMasked; the char
   * cast keeps only the low 16 bits of the combined value.
   */
  private static long maskLong = -4085165914185635886L;
  private static int branchState;
  private static int maskInt;
  private static int branchSeed = 1;
  /**
   * The five final fields are set once by the constructor and read only in onSuccess and onFail;
   * context, type and info are used only for the requestCardData call.
   */
  final SamsungPayProvisioner provisioner;
  final TPCSDKListener listener;
  final Context context;
  final OEMPayType type;
  final CardInfo info;

  SamsungPayWalletInfoListener(SamsungPayProvisioner provisioner, TPCSDKListener listener, Context context, OEMPayType type, CardInfo info)
  {
    this.provisioner = provisioner;
    this.listener = listener;
    this.context = context;
    this.type = type;
    this.info = info;
  }

  @Override
  public void onSuccess(int status, Bundle bundle)
  {
    int unused = 2 % 2;
    int seed = SamsungPayWalletInfoListener.branchSeed;
    int step = (seed & 0x2a) + (seed | 0x2a) - 1;
    SamsungPayWalletInfoListener.branchState = step % 128;
    int parity = step % 2;
    // The key offset is the result of comparing threadTime with -1, so any non-negative thread
    // time, which is the usual case, gives offset 1.
    long threadTime = SystemClock.currentThreadTimeMillis();
    String value = bundle.getString(decodeString("",
        threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1).intern());
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    String otherValue = bundle.getString(decodeString("",
        zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1).intern());
    // With a double-tap timeout below 65536 the shift yields 0, and -~-(-0) turns that into 1; (1
    // & 1) + (1 | 1) is 2, and -2 - ~2 is 1, so the marker is decoded with offset 1.
    int tapBits = -~-(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
    String marker = decodeString("",
        -2 - ~((tapBits & 1) + (tapBits | 1))).intern();
    // For a maximum key code below 65536, keyBits is 0 and keyFlip is 1, which gives ((0 | 1) <<
    // 1) - 1 = 1; the three log lines below run only when the two decoded strings differ.
    int keyBits = -(-(KeyEvent.getMaxKeyCode() >> 16));
    int keyFlip = keyBits ^ 1;
    if (!marker.equals(decodeString("",
        ((keyBits & 1 | keyFlip) << 1) - keyFlip).intern()))
    {
      String tag = SamsungPayProvisioner.tag;
      float length = PointF.length(0.0F, 0.0F);
      // PointF.length(0, 0) is 0, so sign, low and carry are 0 and high is 1, which makes the
      // offset of the status prefix (1 & 0) + (1 | 0) = 1.
      int sign = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
      int low = sign & 1;
      int high = (sign | 1) & ~low;
      int carry = -(-(low << 1));
      Logger.log(tag,
          decodeString("",
          (high & carry) + (high | carry)).intern() + status);
      String valueTag = SamsungPayProvisioner.tag;
      int tapTimeoutBits = -(-(ViewConfiguration.getTapTimeout() >> 16));
      int tapLow = tapTimeoutBits & 1;
      Logger.log(valueTag,
          decodeString("",
          ((tapTimeoutBits ^ 1 | tapLow) << 1) - ~-((tapTimeoutBits | 1) & ~tapLow) - 1).intern() + value);
      Logger.log(SamsungPayProvisioner.tag,
          decodeString("",
          -TextUtils.lastIndexOf("", '0', 0)).intern() + otherValue);
      int state = SamsungPayWalletInfoListener.branchState;
      int flipped = state ^ 0x6b;
      int shifted = (state & 0x6b) << 1;
      int next = ((flipped | shifted) << 1) - (shifted ^ flipped);
      SamsungPayWalletInfoListener.branchSeed = next % 128;
      int nextParity = next % 2;
    }
    // Both bundle strings must be non-null and non-empty, because TextUtils.isEmpty treats null as
    // empty. Note that requestCardData receives otherValue before value, the reverse of the order
    // in which they were read.
    if (!TextUtils.isEmpty(value))
    {
      int state = SamsungPayWalletInfoListener.branchState;
      int common = state & 0x21;
      int next = common + (state ^ 0x21 | common);
      SamsungPayWalletInfoListener.branchSeed = next % 128;
      int nextParity = next % 2;
      if (!TextUtils.isEmpty(otherValue))
      {
        this.provisioner.requestCardData(this.context, this.type, this.info, otherValue, value, this.listener);
        int current = SamsungPayWalletInfoListener.branchSeed;
        int flipped = current ^ 0x3d;
        int result = ((current & 0x3d | flipped) << 1) - flipped;
        SamsungPayWalletInfoListener.branchState = result % 128;
        if (result % 2 != 0) {
          throw null;
        }
        // Returning here stops a forwarded request from also falling through to the
        // missing-parameter error below.
        return;
      }
    }
    // Reached when either string is null or empty; the listener gets the error, and no request is
    // made.
    this.listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
    int state = SamsungPayWalletInfoListener.branchState;
    int next = -2 - ~((state & 0x40) + (state | 0x40));
    SamsungPayWalletInfoListener.branchSeed = next % 128;
    if (next % 2 == 0) {
      int trap = 7 / 0;
    }
  }

  @Override
  public void onFail(int status, Bundle bundle)
  {
    int unused = 2 % 2;
    int seed = SamsungPayWalletInfoListener.branchSeed;
    int common = seed & 0x37;
    int merged = -(-(seed ^ 0x37 | common));
    int step = (common & merged) + (merged | common);
    SamsungPayWalletInfoListener.branchState = step % 128;
    int parity = step % 2;
    SamsungPayProvisioner outer = this.provisioner;
    // For a tap timeout below 65536, tapBits is 0 and the reason key's offset is (0 ^ 1) + 0 = 1;
    // Bundle.getInt returns 0 when the key is absent, so buildException then receives reason 0.
    int tapBits = -(ViewConfiguration.getTapTimeout() >> 16);
    TPCSDKException exception = outer.buildException(status,
        bundle.getInt(decodeString("",
        (tapBits ^ 1) + ((tapBits & 1) << 1)).intern()));
    String marker = decodeString("",
        -ImageFormat.getBitsPerPixel(0)).intern();
    // A pid below 4194304 gives pidBits 0, pidLow 0 and pidMix 1, so the second marker is decoded
    // with offset (0 & 1) + (1 | 0) = 1.
    int pidBits = -(android.os.Process.myPid() >> 22);
    int pidLow = pidBits & 1;
    int pidMix = pidBits ^ 1 | pidLow;
    if (!marker.equals(decodeString("", (pidLow & pidMix) + (pidMix | pidLow))
        .intern()))
    {
      String tag = SamsungPayProvisioner.tag;
      // getMirror('0') returns '0' itself, so mirror is -48; then mirrorFlip is -31 and doubled is
      // -30, and because the final expression is plain addition the offset is -30 + 31 = 1.
      int mirror = -AndroidCharacter.getMirror('0');
      int mirrorFlip = mirror ^ 0x31;
      int doubled = (mirror & 0x31 | mirrorFlip) << 1;
      int negated = -mirrorFlip;
      Logger.log(tag,
          decodeString("",
          (doubled ^ negated) + ((doubled & negated) << 1)).intern() + exception.getExceptionType().getErrorCode());
      String messageTag = SamsungPayProvisioner.tag;
      int mirrorValue = -AndroidCharacter.getMirror('0');
      // The shift expression below reduces to mirrorValue + 0x333bb6ed. With a scroll bar size
      // below 256, scrollBits is 0 and the mask char works out to 0x9470.
      int mirrorMix = mirrorValue ^ 0x333bb6ed;
      int scrollBits = -(ViewConfiguration.getScrollBarSize() >> 8);
      Logger.log(messageTag,
          decodeMasked("", ((mirrorValue & 0x333bb6ed | mirrorMix) << 1) - mirrorMix,
          "",
          (char) ((scrollBits ^ 0x9470) - ~-(-((scrollBits & 0x9470) << 1)) - 1), "").intern()
          + exception.getExceptionType().getErrorMsg());
      int state = SamsungPayWalletInfoListener.branchSeed;
      int shared = state & 0x43;
      int combined = state ^ 0x43 | shared;
      int next = (shared & combined) + (combined | shared);
      SamsungPayWalletInfoListener.branchState = next % 128;
      int nextParity = next % 2;
    }
    // The exception is reported whether or not the log lines were written.
    this.listener.onError(exception);
    int state = SamsungPayWalletInfoListener.branchState;
    int sum = (state & 0x73) + (state | 0x73);
    SamsungPayWalletInfoListener.branchSeed = sum % 128;
    if (sum % 2 == 0) {
      ((SamsungPayWalletInfoListener) null).baseHashCode();
      throw null;
    }
  }

  // Decodes an obfuscated string literal; the first four decoded chars are key material and are dropped.
  private static String decodeString(String encoded, int offset)
  {
    Object source = encoded;
    int unused = 2 % 2;
    int step = branchState + 73;
    SamsungPayWalletInfoListener.branchSeed = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    // A null encoded string leaves chars null, and CharDecoder receives that null as it is.
    char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : source);
    char[] decoded = CharDecoder.decode(decodeKey, chars, offset);
    // Every char from index 4 on is XORed with one of the first four, chosen by index % 4 (index 4
    // uses 0, index 5 uses 1, index 8 uses 0 again). It is also XORed with the low 16 bits of
    // (index - 4) * decodeKey, which is 0 at index 4.
    int index = 4;
    while (index < decoded.length)
    {
      int seed = SamsungPayWalletInfoListener.branchSeed;
      int next = seed + 91;
      branchState = next % 128;
      int nextParity = next % 2;
      decoded[index] = (char) (int) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * decodeKey);
      index++;
      int after = seed + 23;
      branchState = after % 128;
      int afterParity = after % 2;
    }
    // The decoded array needs at least four chars; a shorter one gives a negative count, and new
    // String throws StringIndexOutOfBoundsException.
    String result = new String(decoded, 4, decoded.length - 4);
    int tail = SamsungPayWalletInfoListener.branchSeed + 75;
    branchState = tail % 128;
    if (tail % 2 != 0) {
      int trap = 92 / 0;
    }
    return result;
  }

  // Decodes an obfuscated string literal with a rolling two-array cipher state.
  private static String decodeMasked(String stateText, int shift, String cipherText, char mask, String keyText)
  {
    Object keySource = keyText;
    Object cipherSource = cipherText;
    Object stateSource = stateText;
    int unused = 2 % 2;
    int step = branchSeed + 71;
    int state = step % 128;
    branchState = state;
    int parity = step % 2;
    if (keyText != null)
    {
      state += 37;
      branchSeed = state % 128;
      if (state % 2 == 0) {
        keyText.toCharArray();
        throw null;
      }
      keySource = keyText.toCharArray();
    }
    char[] keyChars = (char[]) keySource;
    if (cipherText != null)
    {
      int next = branchSeed + 91;
      branchState = next % 128;
      if (next % 2 != 0) {
        cipherText.toCharArray();
        ((SamsungPayWalletInfoListener) null).baseHashCode();
        throw null;
      }
      cipherSource = cipherText.toCharArray();
    }
    char[] cipherChars = (char[]) cipherSource;
    if (stateText != null)
    {
      stateSource = stateText.toCharArray();
      int next = branchSeed + 125;
      branchState = next % 128;
      int nextParity = next % 2;
    }
    // stateText and keyText must be non-null here because both arrays are cloned. The mask goes
    // into state char 0 and the shift into key char 2, so the state needs at least four chars and
    // the key at least three.
    char[] cipherState = (char[]) ((char[]) stateSource).clone();
    char[] keyState = (char[]) keyChars.clone();
    int index = 0;
    cipherState[0] = (char) (mask ^ cipherState[0]);
    keyState[2] += (char) shift;
    int length = cipherChars.length;
    char[] output = new char[length];
    // CipherRound.advance moves both arrays on before each character. The output char is the
    // cipher char XORed with state entry (index + 3) % 4, which is 3, 0, 1, 2 for indices 0 to 3,
    // and with the fixed masks.
    for (; index < length; index++)
    {
      CipherRound.advance(cipherState, keyState, index);
      output[index] = (char) (int) (cipherChars[index] ^ cipherState[(index + 3) % 4] ^ maskLong ^ maskInt ^ maskChar);
    }
    String result = new String(output);
    int tail = branchState + 53;
    branchSeed = tail % 128;
    int tailParity = tail % 2;
    return result;
  }

  private int baseHashCode()
  {
    return super.hashCode();
  }
}
