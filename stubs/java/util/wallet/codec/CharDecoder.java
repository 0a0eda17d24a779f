/*
 * Stand-in for the SDK's hidden-string scrambler. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.wallet.codec;

public final class CharDecoder {

    private CharDecoder() {
    }

    /** Returns a copy of the characters as they are. */
    public static char[] decode(long key, char[] chars, int offset) {
        return chars.clone();
    }
}
