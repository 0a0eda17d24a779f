/*
 * Stand-in for the SDK's hidden-string scrambler. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.codec;

public final class CharScrambler {

    private CharScrambler() {
    }

    /** Returns a copy of the characters as they are. */
    public static char[] transform(long key, char[] chars, int offset) {
        return chars.clone();
    }
}
