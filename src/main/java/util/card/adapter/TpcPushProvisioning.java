/*
 * Adds a card through the provisioning SDK's push-provisioning base class by handing the request
 * to the SDK's TSH proxy, cast to TshProxyImpl, with the caller's listener wrapped in a relay. The
 * relay forwards start, success and error callbacks to that listener, and on success may first log
 * the result behind a decoded prefix. Log text and comparison strings are rebuilt at run time, by
 * a shift-and-rotate decoder in the outer class and a CharScrambler-based one in the relay. Each
 * class keeps its own static cursor and counter, reassigned modulo 128 as its methods run, and
 * several branches depend on their parity.
 */
package util.card.adapter;

import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.codec.CharScrambler;
import util.error.TshProxyImpl;
import util.w.b.Logger;

/**
 * TpcPushProvisioning - extended SDK Service
 */
public class TpcPushProvisioning extends PushProvisioning<String> {
	/**
	 * Shared by every instance. Each assignment reduces the value modulo 128, so with the
	 * non-negative sums used here both stay within 0 to 127.
	 */
	static int cursor = 1;
	static final String logTag;
	static int counter;
	/**
	 * Not set by its declaration. initXorKey assigns it 37, and decodeChars subtracts it from
	 * every character.
	 */
	private static int xorKey;

	static {
		// Must come first, because xorKey is read by decodeChars and nothing else in this class
		// sets it.
		TpcPushProvisioning.initXorKey();
		logTag = TpcPushProvisioning.class.getName();
		final int seed = TpcPushProvisioning.counter;
		// 2*(a|b) - (a^b) equals a+b. With counter still 0 this gives 49, so cursor starts at 49.
		final int sum = ((seed | 49) << 1) - (seed ^ 49);
		TpcPushProvisioning.cursor = sum % 128;
		int parity = sum % 2;
	}

	/**
	 * Fetched from the SDK singleton as each instance is built. addCard casts it to TshProxyImpl,
	 * which throws ClassCastException if the SDK returns a different proxy type.
	 */
	TSHProxy tshProxy = TPCManager.getInstance().getTSHProxy();

	public TpcPushProvisioning() throws TPCSDKException {
		super();
	}

	/**
	 * Returns the class name stored in logTag and advances both counters. cursor becomes (counter
	 * + 65) % 128 and counter becomes (cursor + 57) % 128. For example, counter 0 gives cursor 65
	 * and counter 122.
	 */
	static String getLogTag() {
		int zero = 2 % 2;
		final int seed = TpcPushProvisioning.counter;
		final int sum = (seed ^ 0x41) + ((seed & 0x41) << 1);
		final int next = sum % 128;
		TpcPushProvisioning.cursor = next;
		int parity = sum % 2;
		final String tag = TpcPushProvisioning.logTag;
		final int mixed = next & ~0x39 | ~next & 0x39;
		final int carry = (next & 0x39) << 1;
		final int total = ((mixed | carry) << 1) - (carry ^ mixed);
		TpcPushProvisioning.counter = total % 128;
		if (total % 2 != 0) {
			((TpcPushProvisioning) null).superHashCode();
			throw null;
		}
		return tag;
	}

	@Override
	public void addCard(CardInfo cardInfo, String otpActivationCode, boolean b, CallbackObject callbackObject,
			String name, TPCSDKListener<String> l) {
		int zero = 2 % 2;
		// (low & high) + (high | low) equals low + high, which is seed + 0x6f. For example, cursor
		// 1 gives counter 112.
		final int seed = TpcPushProvisioning.cursor;
		final int low = seed & 0x6f;
		final int high = -(-(seed | 0x6f));
		final int sum = (low & high) + (high | low);
		TpcPushProvisioning.counter = sum % 128;
		int parity = sum % 2;
		final int packedType = -(-ExpandableListView.getPackedPositionType(0L));
		final int packedMix = packedType ^ 0x8b;
		// expected is compared with a second string decoded from other platform-derived arguments.
		// When the two differ, a decoded message is logged under logTag before the payload
		// request.
		final String expected = decodeChars(((packedType & 0x8b | packedMix) << 1) - ~-packedMix - 1,
				-44 - ~-~-(-AndroidCharacter.getMirror('0')), "",
				8 - ~-~(ViewConfiguration.getScrollBarFadeDuration() >> 16), true).intern();
		final int flingShift = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
		final int threadPriority = android.os.Process.getThreadPriority(0);
		final int priorityBits = threadPriority & 0x14;
		final int cacheShift = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
		if (!expected.equals(decodeChars((flingShift & 0x8e) + (flingShift | 0x8e),
				5 - ~-~-(((threadPriority | 0x14) & ~priorityBits) + (priorityBits << 1) >> 6), "",
				((cacheShift | 7) << 1) - (cacheShift ^ 7), false).intern())) {
			// The formula reduces to state + 3, so cursor moves three past counter.
			final int state = TpcPushProvisioning.counter;
			final int next = ((state | 3) << 1) - ~-(state ^ 3) - 1;
			TpcPushProvisioning.cursor = next % 128;
			int nextParity = next % 2;
			final String logTag = TpcPushProvisioning.logTag;
			final int tapShift = -(ViewConfiguration.getJumpTapTimeout() >> 16);
			final int tapBits = tapShift & 0x81;
			final int tapMix = -(-(tapShift ^ 0x81 | tapBits));
			final int rotation = 6 - View.MeasureSpec.getSize(0);
			final int edgeShift = -(-(ViewConfiguration.getFadingEdgeLength() >> 16));
			Logger.logEvent(logTag, decodeChars(((tapBits | tapMix) << 1) - (tapMix ^ tapBits), rotation, "",
					(edgeShift ^ 0x22) - ~((edgeShift & 0x22) << 1) - 1, true).intern());
			final int after = TpcPushProvisioning.cursor;
			final int afterBits = after & 0x59;
			final int afterSum = afterBits + (after ^ 0x59 | afterBits);
			TpcPushProvisioning.counter = afterSum % 128;
			int afterParity = afterSum % 2;
		}
		((TshProxyImpl) tshProxy).requestPayload(cardInfo, otpActivationCode, b, callbackObject, name,
				new ListenerRelay(l));
		// Runs after the request is handed to the proxy. The sum equals last + 73, so cursor
		// becomes (counter + 73) % 128.
		final int last = TpcPushProvisioning.counter;
		final int lastSum = (last & 0x49) + (last | 0x49);
		TpcPushProvisioning.cursor = lastSum % 128;
		if (lastSum % 2 == 0) {
			int crash = 54 / 0;
		}
	}

	/**
	 * Shifts each character, rotates the result and optionally reverses it.
	 */
	private static String decodeChars(int shift, int rotation, String text, int length, boolean reverse) {
		int zero = 2 % 2;
		int index = 0;
		char[] source = null;
		if (text != null) {
			final int step = TpcPushProvisioning.cursor + 83;
			TpcPushProvisioning.counter = step % 128;
			if (step % 2 != 0) {
				source = text.toCharArray();
				int crash = 32 / 0;
			} else {
				source = text.toCharArray();
			}
		}
		// Reads length characters from source, so text must hold at least that many.
		char[] ac = new char[length];
		for (int pos = 0; pos < length; pos++) {
			final int step = TpcPushProvisioning.counter + 41;
			TpcPushProvisioning.cursor = step % 128;
			int parity = step % 2;
			// Each character gets shift added and xorKey (37) subtracted, wrapped to 16 bits by
			// the char cast. For example, 'A' (65) with shift 10 becomes 38.
			ac[pos] = (char) (source[pos] + shift);
			final int shifted = ac[pos];
			ac[pos] = (char) (shifted - TpcPushProvisioning.xorKey);
		}
		// Rotates left by rotation places. With length 5 and rotation 2, ABCDE becomes CDEAB. A
		// rotation larger than length makes split negative, and arraycopy then throws.
		if (rotation > 0) {
			final char[] ac2 = new char[length];
			System.arraycopy(ac, 0, ac2, 0, length);
			final int split = length - rotation;
			System.arraycopy(ac2, 0, ac, split, rotation);
			System.arraycopy(ac2, rotation, ac, 0, split);
		}
		if (reverse) {
			final int step = TpcPushProvisioning.counter + 113;
			TpcPushProvisioning.cursor = step % 128;
			int parity = step % 2;
			final char[] ac3 = new char[length];
			// index is still 0 from its declaration. The loop fills ac3 back to front, so CDEAB
			// becomes BAEDC.
			for (; index < length; index++) {
				ac3[index] = ac[length - index - 1];
			}
			ac = ac3;
		}
		return new String(ac);
	}

	static void initXorKey() {
		TpcPushProvisioning.xorKey = 37;
	}

	private int superHashCode() {
		return super.hashCode();
	}

	/**
	 * Forwards the SDK callbacks to the caller's listener and logs the result.
	 */
	private static final class ListenerRelay implements TPCSDKListener<String> {
		/**
		 * Kept separately from the outer class's counters and shared by all relay instances.
		 */
		private static int counter;
		private static int cursor = 1;
		/**
		 * Passed to CharScrambler and also multiplied into the characters by decodeResult.
		 */
		private static long xorKey = 4614021202178966722L;
		/**
		 * Every callback is forwarded to this listener.
		 */
		final TPCSDKListener<String> listener;

		ListenerRelay(TPCSDKListener<String> listener) {
			this.listener = listener;
		}

		@Override
		public void onStart() {
			int zero = 2 % 2;
			// doubled + negated reduces to seed + 79. For example, counter 0 gives cursor 79.
			final int seed = ListenerRelay.counter;
			final int doubled = (seed ^ 0x4f | seed & 0x4f) << 1;
			final int negated = -(~seed & 0x4f | seed & ~0x4f);
			final int sum = (doubled & negated) + (negated | doubled);
			ListenerRelay.cursor = sum % 128;
			final int parity = sum % 2;
			listener.onStart();
			if (parity == 0) {
				int crash = 44 / 0;
			}
			final int next = ListenerRelay.counter;
			final int nextBits = next & 3;
			final int nextSum = nextBits + (next ^ 3 | nextBits);
			ListenerRelay.cursor = nextSum % 128;
			int nextParity = nextSum % 2;
		}

		@Override
		public void onSuccess(TPCResult<String> o) {
			int zero = 2 % 2;
			final int seed = ListenerRelay.counter;
			final int low = seed & 0x1b;
			// Reduces to seed + 27, so counter 0 gives cursor 27.
			final int sum = ((seed | 0x1b) & ~low) - ~-(-(low << 1)) - 1;
			ListenerRelay.cursor = sum % 128;
			int parity = sum % 2;
			final String expected = decodeResult("", TextUtils.indexOf("", "")).intern();
			final float maxVolume = AudioTrack.getMaxVolume();
			final int sign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
			// The second offset reduces to sign + 1, where sign is the negated signum of the
			// maximum track volume. A positive volume therefore gives offset 0.
			if (!expected.equals(decodeResult("", (sign ^ 1) - ~-(-((sign & 1) << 1)) - 1).intern())) {
				// getLogTag also advances the outer class's cursor and counter.
				Logger.logResult(TpcPushProvisioning.getLogTag(),
						decodeResult("", TextUtils.indexOf("", "", 0)).intern() + o.getResult());
				final int next = ListenerRelay.counter;
				final int nextSum = (next ^ 0x4b) + ((next & 0x4b) << 1);
				ListenerRelay.cursor = nextSum % 128;
				int nextParity = nextSum % 2;
			}
			// The caller receives the result whether or not it was logged.
			listener.onSuccess(o);
			final int last = ListenerRelay.cursor;
			final int lastSum = ((last | 0x5f) << 1) - (last ^ 0x5f);
			ListenerRelay.counter = lastSum % 128;
			if (lastSum % 2 != 0) {
				throw null;
			}
		}

		@Override
		public void onError(TPCSDKException exception) {
			int zero = 2 % 2;
			final int seed = ListenerRelay.counter;
			final int low = seed & 0x2b;
			// low + (seed ^ 0x2b | low) equals seed + 43. Both paths hand the exception to the
			// listener first.
			final int sum = low + (seed ^ 0x2b | low);
			ListenerRelay.cursor = sum % 128;
			if (sum % 2 == 0) {
				listener.onError(exception);
				((ListenerRelay) null).superHashCode();
				throw null;
			}
			listener.onError(exception);
			final int next = ListenerRelay.counter;
			final int nextSum = (next & 0x6c) + (next | 0x6c) - 1;
			ListenerRelay.cursor = nextSum % 128;
			int nextParity = nextSum % 2;
		}

		/**
		 * Scrambles the characters with the key and mixes them with their first four; the first four are dropped.
		 */
		private static String decodeResult(String text, int offset) {
			int zero = 2 % 2;
			final int start = ListenerRelay.cursor + 39;
			ListenerRelay.counter = start % 128;
			if (start % 2 != 0) {
				throw null;
			}
			final char[] source = text != null ? text.toCharArray() : null;
			// CharScrambler receives the key, the characters (null if text is null) and offset.
			// Its output needs at least four characters, because the first four are dropped below.
			final char[] ac = CharScrambler.transform(xorKey, source, offset);
			int index = 4;
			// counter does not change inside this loop, and past the check above it is even, so
			// step is odd. Every iteration therefore takes the second branch and advances index by
			// one.
			while (index < ac.length) {
				int state = ListenerRelay.counter;
				final int step = state + 95;
				ListenerRelay.cursor = step % 128;
				if (step % 2 == 0) {
					ac[index] = (char) ((ac[index] ^ ac[index >> 4]) & (index >> 3) * xorKey);
					index += 90;
				} else {
					// (index - 4) * xorKey is a long, so the XOR is done in long and the cast
					// keeps the low 16 bits. At index 4 the product is 0, so that character is
					// XORed only with ac[0].
					ac[index] = (char) (ac[index] ^ ac[index % 4] ^ (index - 4) * xorKey);
					index++;
				}
				state += 55;
				ListenerRelay.cursor = state % 128;
				int parity = state % 2;
			}
			// The first four characters serve only as mixing input and are left out of the result.
			final String decoded = new String(ac, 4, ac.length - 4);
			final int end = ListenerRelay.counter + 79;
			ListenerRelay.cursor = end % 128;
			if (end % 2 == 0) {
				throw null;
			}
			return decoded;
		}

		private int superHashCode() {
			return super.hashCode();
		}
	}

}
