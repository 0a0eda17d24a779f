/*
 * Stand-in for the SDK's hidden-string character-pair cipher. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.tpc.cipher;

public final class CharPairCipher {

    private CharPairCipher() {
    }

    /** Leaves the pair as it is. */
    public static void decrypt(char[] pair, char key0, char key1, char key2, char key3) {
    }
}
