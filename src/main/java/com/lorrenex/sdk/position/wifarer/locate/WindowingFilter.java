package com.lorrenex.sdk.position.wifarer.locate;

import java.util.LinkedList;

class WindowingFilter implements LocationFilter {


    private static final String LOG_TAG = "WindowingFilter";


    private final LinkedList<LocationEntity> window = new LinkedList<>();
    /**
     * Static, so it is shared by every instance. windowLength must be at least 1, or the window is
     * emptied on every call. A lowered value shrinks a longer window on the next call, which drops
     * the oldest entries until the window fits.
     */
    private static int windowLength = 3;

    public static void setWindowLength(int windowLengthStub)
    {
        windowLength = windowLengthStub;
    }

    public static int getWindowLength()
    {
        return windowLength;
    }

    @Override
    public LocationEntity filter(LocationEntity singleLocationResult) {
        addLocationToWindow(singleLocationResult);
        return calculateWindowedLocation();
    }

    private void addLocationToWindow(LocationEntity singleLocationResult) {
        window.addFirst(singleLocationResult);
        while (window.size() > windowLength) {
            window.removeLast();
        }
    }

    /**
     * Unweighted mean of x, y and probability over the window, keeping the newest cell. For
     * example x values 10, 20 and 33 give 21, since the int cast truncates.
     */
    private LocationEntity calculateWindowedLocation() {
        float xSum = 0;
        float ySum = 0;
        float probabilitySum = 0;
        for (LocationEntity location : window) {
            xSum += location.x;
            ySum += location.y;
            probabilitySum += location.probability;
        }
        float x = xSum / window.size();
        float y = ySum / window.size();
        float probability = probabilitySum / window.size();
        LocationEntity last = window.getFirst();
        return new LocationEntity.Builder(last)
                .setLocation((int) x, (int) y)
                .setCell(last.cellId, probability)
                .build();
    }

    @Override
    public void dispose() {
        //does nothing
    }

}
