/*
 * Immutable provider name and integer state, which PositionManager.updateState passes straight to
 * its observers.
 */
package com.lorrenex.sdk.position;

public class ProviderState {
    private final String provider;
    private final int state;

    public ProviderState(String provider, int state) {
        this.provider = provider;
        this.state = state;
    }

    public String getProvider() {
        return provider;
    }

    public int getState() {
        return state;
    }
}
