/*
 * Wraps parsed MediaData as a TPCResult, so the listener reads it through getResult. getResult
 * hands back the data through getData, and both methods move the class's own static counters,
 * whose parity picks the branch taken.
 */
package util.callback;

import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.TPCResult;

final class MediaDataResult implements TPCResult {
    // Counters driving the opaque control-flow checks
    private static int flowState = 1;
    private static int flowCounter;
    /**
     * Kept from construction but never read by the code here.
     */
    final MediaDataCallback outer;
    final MediaData data;

    MediaDataResult(MediaDataCallback mediaDataCallback, MediaData mediaData) {
        this.outer = mediaDataCallback;
        this.data = mediaData;
    }

    @Override
    public Object getResult() {
        int i = 2 % 2;
        flowState = (flowCounter + 25) % 128;
        if (flowState % 2 != 0) {
            return getData();
        }
        getData();
        super.hashCode();
        throw null;
    }

    public MediaData getData() {
        int i = 2 % 2;
        int i2 = flowState + 73;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        MediaData mediaData = this.data;
        flowState = (flowCounter + 49) % 128;
        return mediaData;
    }
}
