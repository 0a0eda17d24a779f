/*
 * Immutable Tap and Pay GetEnvironmentResult pairing an environment string with the call Status;
 * GetEnvironmentOperation builds it with a null environment on failure.
 */
package util.w.b;

import com.google.android.gms.common.api.Status;

final class EnvironmentResult implements com.google.android.gms.tapandpay.TapAndPay.GetEnvironmentResult {

    private final String environment;
    private final Status status;

    public EnvironmentResult(String environment, Status status) {
        this.environment = environment;
        this.status = status;
    }

    @Override
    public final String getEnvironment() {
        return this.environment;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
