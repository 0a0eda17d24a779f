/*
 * Immutable Tap and Pay GetStableHardwareIdResult pairing a hardware id string with the call
 * Status. Its constructor takes the id first and the status second, the reverse of AccountInfo.
 */
package util.w.b;

import com.google.android.gms.common.api.Status;

final class StableHardwareIdResult implements com.google.android.gms.tapandpay.TapAndPay.GetStableHardwareIdResult {

    private final String stableHardwareId;
    private final Status status;

    public StableHardwareIdResult(String stableHardwareId, Status status) {
        this.stableHardwareId = stableHardwareId;
        this.status = status;
    }

    @Override
    public final String getStableHardwareId() {
        return this.stableHardwareId;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
