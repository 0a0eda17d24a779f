/*
 * Detects steps from raw accelerometer samples. start runs a background thread with its own Looper
 * and registers an accelerometer listener on a Handler bound to it, so onSensorsUpdate runs on
 * that thread. Each sample is folded into a three-entry moving average, and turning points of that
 * signal are checked for amplitude, consistency with the previous swing and spacing in time before
 * a step is counted. Once more than two steps are counted, the callback fires on every sample
 * until a 3 s gap resets the count.
 */
package com.lorrenex.sdk.position.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AdhocStepDetector implements SensorsManager.SensorsUpdateReciever{

    private static final String LOG_TAG = AdhocStepDetector.class.getSimpleName();

    private final SensorEventListener mGravListener = new AccelerometerSensor();
    private static final long NANOS_PER_MILLI = 1000000L;
    private static final int EVENTS_HISTORY_SIZE = 3;

    private final SensorManager sensorManager;
    /**
     * mPreviousReading is the last moving average; mPreviousMinMaxValue is the average at the last
     * turning point whose swing exceeded the limit.
     */
    private float mPreviousReading = 0f, mPreviousMinMaxValue = 0;
    private int mPreviousDirection = 0;
    private int mStepCount;
    private long mLastStepTimeStamp;
    private float mPreviousDiff;
    private boolean firstStep;
    /**
     * Sign of the last accepted turning point: 1 after an upward turn, 0 after a downward one, -1
     * after a failed match.
     */
    private int mLastMatch;
    private final float [] eventValueHistory = new float[EVENTS_HISTORY_SIZE];

    private StepCallback callback;

    /**
     * Each axis is mapped to -30 * |v| + 240, so an axis carrying gravity (about 9.8) gives about
     * -54 and an idle axis gives 240.
     */
    private static final float PEAK_TO_PEAK_LIMIT = 30.0F, SCALE_VALUE = -30.0F, OFFSET_VALUE = 240.0F;
    private Handler processor = null;
    private Thread worker = null;

    interface StepCallback{
        void onStepCallback();
    }
    public AdhocStepDetector(Context ctx){
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public Handler getSensorHandler() {
        return processor;
    }

    public void start(){
        synchronized (this) {
            worker = new Thread(LOG_TAG){
                @Override
                public void run() {
                    // The new thread has no looper; prepare gives it one so the Handler and
                    // Looper.loop below can work.
                    if (Looper.myLooper() == null){
                        Looper.prepare();
                    }
                    synchronized (AdhocStepDetector.this) {
                        // A stop or a later start may have replaced worker before this thread ran;
                        // a stale thread then exits without registering.
                        if (worker != this) {
                            return;
                        }
                        processor = new Handler();
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        sensorManager.registerListener(mGravListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME, processor);
                    }
                    Looper.loop();

                }
            };
            worker.start();
        }
    }

    public void stop(){
        synchronized (this) {
            worker = null;
            // Quitting the looper lets the worker's Looper.loop return so the thread ends.
            sensorManager.unregisterListener(mGravListener);
            if (processor!=null){
                processor.getLooper().quit();
                processor = null;
            }
        }
    }

    private int getDirection(float value, float previous){
        if (value > previous){
            return 1;
        }else if (value < previous){
            return -1;
        }
        return 0;
    }

    private class AccelerometerSensor implements SensorEventListener{

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                onSensorsUpdate(event.values, event.timestamp);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

// compute a moving average of the encountered event values

    public void onSensorsUpdate(float[] values, long timeStamp) {

        float eventValue;
        float total = 0;

        // Only the first three values are read, the x, y and z axes.
        for (int i=0; i< 3; i++)
        {
            eventValue = values[i];
            eventValue = SCALE_VALUE * Math.abs(eventValue)  + OFFSET_VALUE ;
            total += eventValue;
        }
        eventValue = total;
        total = 0;
        // Shifts the history one slot toward the end while summing the two older entries. Example:
        // a device at rest with gravity on z gives (240 + 240 - 54) / 3 = 142 as the newest entry.
        for(int i = 2; i > 0; i--)
        {
            eventValueHistory[i] = eventValueHistory[i-1];
            total += eventValueHistory[i];
        }

        eventValueHistory[0] = eventValue / 3;
        total += eventValueHistory[0];
        float avg = total / EVENTS_HISTORY_SIZE;

// check the direction
        int sampleDirection = getDirection(avg, mPreviousReading);

        // sampleDirection is -1, 0 or 1, so direction is nonzero exactly when the slope of avg
        // changes, e.g. rising (1) after falling (-1) gives 2.
        int direction = sampleDirection - mPreviousDirection;
    // reset stop to restart
        long withinTime = (timeStamp - mLastStepTimeStamp) / NANOS_PER_MILLI;
        // No step for 3000 ms or more restarts counting from zero; with mLastStepTimeStamp at 0
        // this stays true on every sample until the next step is counted.
        if(withinTime >= 3000L)
        {
            mStepCount = 0;
            mLastStepTimeStamp = 0;
        }

        if (Math.abs(direction) > 0) {

            // sign is 1 when the change is upward and 0 for any downward change, such as rising to
            // flat or flat to falling.
            int sign = (Math.signum(direction) > 0) ? 1 : 0;

            float peakToPeak = Math.abs(mPreviousReading - mPreviousMinMaxValue);

            // Set true when the swing is comparable to the previous one: with mPreviousDiff 60,
            // peakToPeak must lie strictly between 40 and 180.
            boolean matchesPeak2PeakDiff;

            // Swings of 30 or less are not matched, but still become mPreviousDiff below.
            if (peakToPeak > PEAK_TO_PEAK_LIMIT) {
                // check peak to peak diff expectations
                if ((peakToPeak > 2 * mPreviousDiff / 3)
                        && (mPreviousDiff > peakToPeak / 3)) {
                    matchesPeak2PeakDiff = true;
                } else {
                    matchesPeak2PeakDiff = false;
                }
                // check order and timing
                if ((mLastMatch != 1 - sign)
                        && matchesPeak2PeakDiff) {

                    // Reached when the swing matches and mLastMatch equals sign or is -1. The
                    // first step after a reset is counted without a timing check.
                    if (mStepCount == 0) {
                        withinTime = 0;
                        firstStep = true;
                    } else {
                        withinTime = (timeStamp - mLastStepTimeStamp) / NANOS_PER_MILLI;
                    }
                    // Later steps count only at least 250 ms after the previous one; a closer
                    // turning point still updates mLastMatch.
                    if ((firstStep || (withinTime >= 250L))) {
                        mStepCount++;
                        firstStep = false;
                        mLastStepTimeStamp = timeStamp;
                    }
                    mLastMatch = sign;
                } else {
                    // fail on order and timing
                    mLastMatch = -1;
                }
                // before a new matching
                mPreviousMinMaxValue = mPreviousReading;
            }
            mPreviousDiff = peakToPeak;
        }
        mPreviousReading = avg;
        mPreviousDirection = sampleDirection;

        // Invoked on the worker thread for every sample while more than two steps are counted, not
        // once per step.
        if(isWalking())  callback.onStepCallback();

    }

    boolean isWalking(){ return mStepCount > 2;}

    public void setOnStepCallback(StepCallback callback){ this.callback = callback;}

}
