/*
 * Stand-in for the SDK's hidden-string block cipher. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.sdk.callback;

public final class BlockCipher {

    private BlockCipher() {
    }

    /** Leaves the block as it is. */
    public static void process(char[] block, int[] key, boolean encrypt) {
    }
}
