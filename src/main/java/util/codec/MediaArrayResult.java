/*
 * Holds a MediaData array for return through TPCResult, together with the CharCipherTables
 * instance passed at construction. getResult obtains the array through getArray and narrows the
 * return type to MediaData[]. Both methods write static counters that all instances share, so each
 * call's branches depend on calls made earlier on any instance.
 */
package util.codec;

import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.TPCResult;

final class MediaArrayResult implements TPCResult<MediaData[]> {
    // Counters feeding the opaque predicates below.
    private static int sFlagB;
    private static int sFlagA = 1;
    final CharCipherTables tables;
    /**
     * Kept by reference; the constructor does not copy the array.
     */
    final MediaData[] mediaData;

    MediaArrayResult(CharCipherTables mediaDataReceiver, MediaData[] mediaData) {
        this.tables = mediaDataReceiver;
        this.mediaData = mediaData;
    }

    @Override
    public MediaData[] getResult() {
        int i = 2 % 2;
        // Since ~x equals -x - 1, this works out to sFlagA + 85.
        int i1 = (-2) - (~(sFlagA + 86));
        sFlagB = i1 % 128;
        int i2 = i1 % 2;
        MediaData[] mediaDataArr = getArray();
        if (i2 != 0) {
            int i3 = 65 / 0;
        }
        return mediaDataArr;
    }

    public MediaData[] getArray() {
        int i = 2 % 2;
        int b = sFlagB;
        int i1 = -2 - (~(((b | 42) << 1) - (b ^ 42)));
        sFlagA = i1 % 128;
        int i2 = i1 % 2;
        MediaData[] mediaDataArr = this.mediaData;
        int i3 = b + 35;
        sFlagA = i3 % 128;
        if (i3 % 2 == 0) {
            ((MediaArrayResult) null).superHashCode();
            throw null;
        }
        return mediaDataArr;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
