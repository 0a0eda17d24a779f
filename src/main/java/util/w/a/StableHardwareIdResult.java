/*
 * Immutable result pairing a call Status with a stable hardware id string, both fixed at
 * construction and returned unchanged.
 */
package util.w.a;

import com.google.android.gms.common.api.Status;

final class StableHardwareIdResult
    implements com.google.android.gms.tapandpay.TapAndPay.GetStableHardwareIdResult
{

    private final String stableHardwareId;
    private final Status status;

    /**
     * Takes the id before the status, the reverse of the wallet id result's constructor.
     */
    public StableHardwareIdResult(String hardwareId, Status resultStatus)
    {
        stableHardwareId = hardwareId;
        status = resultStatus;
    }

    @Override
    public final String getStableHardwareId()
    {
        return stableHardwareId;
    }

    @Override
    public final Status getStatus()
    {
        return status;
    }
}
