/*
 * Stand-in for the SDK's hidden-string cipher state. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.wallet.codec;

public final class CipherRound {

    private CipherRound() {
    }

    /** Leaves the state as it is. */
    public static void advance(char[] state, char[] key, int round) {
    }
}
