/*
 * Callback for SDK start-up that reports either an int error or progress through ordered stages,
 * each stage carrying an int from 0 to 10 through getValue.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

public interface SdkInitListener {
    void onError(int error);

    void onProgressUpdated(ProgressState progress);

    enum ProgressState {
        LOADING(0),
        CHECKING_CONNECTION(1),
        CONNECTING(2),
        LOADING_VENUES(3),
        LOADING_BUILDINGS(4),
        LOADING_MAPS(5),
        LOADING_CELLS(6),
        LOADING_CONTENT(7),
        LOADING_MENUS(8),
        LOAD_COMPLETE(10);

        final int value;

        ProgressState(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }
}
