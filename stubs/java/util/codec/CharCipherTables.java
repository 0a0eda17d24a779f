/*
 * Stand-in for the SDK's hidden-string digraph table. It decodes NOTHING: no working decoder
 * is written (most keys and tables that feed it are blank in this tree). It exists so that its
 * callers compile; a job that reaches a hidden string stops there (see README).
 */
package util.codec;

public final class CharCipherTables {

    private CharCipherTables() {
    }

    /** Knows no table: every character is in row 0. */
    public static int rowOf(char c, char key) {
        return 0;
    }

    /** Knows no table: every character is in column 0. */
    public static int columnOf(char c, char key) {
        return 0;
    }

    /** Leaves the index as it is. */
    public static int shift(int index, char key) {
        return index;
    }

    /** Leaves the index as it is. */
    public static int nextIndex(int index, char key) {
        return index;
    }

    /** Knows no table: every cell is cell 0. */
    public static int cellIndex(int row, int column, char key) {
        return 0;
    }

    /** Knows no table: every cell is cell 0. */
    public static int cellAt(int row, int column, char key) {
        return 0;
    }
}
