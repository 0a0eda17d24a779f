/*
 * Holds an int value, starting at -1, and a text string. Its getters and setters also step two
 * static counters, counter and index, which every instance and decode share. decode builds a
 * string by reading codes in reverse, mapping each through the static table and subtracting shift.
 * The forward flag selects the key bytes of keyText as the codes; otherwise byteMode chooses
 * between the codes array and the characters of input. The text field's starting value comes from
 * decode and is interned, so equal strings share one instance.
 */
package util.codec2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public final class StringHolder {
    private static int shift = 33;
    private static boolean byteMode = true;
    private static int counter = 1;
    private static int index = 0;
    private static char[] table = new char[0];
    private static boolean forward = true;
    private int value = -1;
    /**
     * The offset passed to decode is computed from TextUtils.getCapsMode, and decode runs once for
     * every new instance.
     */
    private String text = decode(null, -2 - (0xffffffff ^ 127 - ~-TextUtils.getCapsMode("", 0, 0)), null,
            "").intern();

    public StringHolder() throws UnsupportedEncodingException {
    }

    public int getValue() {
        int counterCopy = 2 % 2;
        int indexValue = index;
        // ~-x is x − 1, so this reduces to (index ^ 0x69) + 2·(index & 0x69), which is index +
        // 105; from index 0, counter becomes 105.
        int nextCounter = (indexValue & ~0x69 | ~indexValue & 0x69) - ~-(-((indexValue & 0x69) << 1)) - 1;
        counter = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setValue(int newValue) {
        int counterCopy2 = 2 % 2;
        int counterValue = counter;
        int secondAdd = (counterValue & 0x27) + (counterValue | 0x27);
        // index becomes (counter + 39) % 128 and counter becomes one more than that: from counter
        // 105, index is 16 and counter is 17.
        int indexValue = index = secondAdd % 128;
        int parity = secondAdd % 2;
        value = newValue;
        int finalValue = indexValue + 1;
        counter = finalValue % 128;
        int finalParity = finalValue % 2;
    }

    public String getText() {
        int counterCopy3 = 2 % 2;
        int counterValue2 = counter;
        // Reduces to counter + 99: from counter 17, index becomes 116, and counter then becomes
        // (116 + 77) % 128 = 65.
        int finalValue2 = (counterValue2 & 0x63) - ~-(-(counterValue2 | 0x63)) - 1;
        int indexValue = finalValue2 % 128;
        index = indexValue;
        if (finalValue2 % 2 != 0) {
            throw null;
        }
        String textCopy = text;
        int firstAdd3 = ((indexValue | 0x4e) << 1) - (indexValue ^ 0x4e) - 1;
        counter = firstAdd3 % 128;
        int parity = firstAdd3 % 2;
        return textCopy;
    }

    public void setText(String textValue) {
        int counterCopy4 = 2 % 2;
        int indexValue = index;
        // OR-shift minus XOR is a sum, so counter becomes (index + 53) % 128.
        int bitwiseResult = ((indexValue ^ 0x35 | indexValue & 0x35) << 1) - (~indexValue & 0x35 | indexValue & ~0x35);
        counter = bitwiseResult % 128;
        int parity = bitwiseResult % 2;
        text = textValue;
        if (parity == 0) {
            int failure = 62 / 0;
        }
    }

    // Maps each code, taken in reverse order, through the lookup table and subtracts the shift.
    private static String decode(String input, int offset, int[] codes, String keyText) throws UnsupportedEncodingException {
        Object keyBytes = keyText;
        Object inputChars = input;
        int counterCopy5 = 2 % 2;
        if (keyText != null) {
            // ISO-8859-1 gives one byte per character, and Java bytes are signed, so a character
            // above 127 yields a negative code before the offset is added.
            keyBytes = keyText.getBytes("ISO-8859-1");
            int secondMod = index + 41;
            counter = secondMod % 128;
            int parity = secondMod % 2;
        }
        byte[] keyBytes1 = (byte[]) keyBytes;
        char[] chars = (char[]) (input != null ? input.toCharArray() : inputChars);
        char[] tableCopy = table;
        int shiftValue = shift;
        boolean forwardCopy = forward;
        char[] resultChars;
        int length;
        int i = 0;
        if (forwardCopy) {
            // This path needs a non-null keyText and reads neither input nor codes. For key bytes
            // {b0, b1} the output is table[b1 + offset] − shift followed by table[b0 + offset] −
            // shift.
            length = keyBytes1.length;
            resultChars = new char[length];
            for (; i < length; i++) {
                resultChars[i] = (char) (tableCopy[keyBytes1[length - 1 - i] + offset] - shiftValue);
            }
        } else if (!byteMode) {
            // Here the offset is subtracted from each code instead of added, and each resulting
            // index must fall inside table.
            length = codes.length;
            resultChars = new char[length];
            for (; i < length; i++) {
                resultChars[i] = (char) (tableCopy[codes[length - 1 - i] - offset] - shiftValue);
            }
        } else {
            int firstMod2 = counter + 113;
            int secondMod2 = firstMod2 % 128;
            index = secondMod2;
            int parity2 = firstMod2 % 2;
            // Uses input's characters as the codes, so input must be non-null on this path.
            length = chars.length;
            resultChars = new char[length];
            int thirdMod = secondMod2 + 77;
            counter = thirdMod % 128;
            int parity3 = thirdMod % 2;
            for (; i < length; i++) {
                resultChars[i] = (char) (tableCopy[chars[length - 1 - i] - offset] - shiftValue);
            }
        }
        return new String(resultChars);
    }
}
