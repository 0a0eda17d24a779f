/*
 * Callback given to RangeBackgroundNotifier by start; receives an alert reaction id.
 */
package com.lorrenex.sdk.background;

public interface FoundTrackNotificationListener {

    void onBeaconDiscovered(String alertReactionId);
}
