/*
 * Tracks whether the user is walking and tells Observers when that changes. start prefers the step
 * detector sensor and falls back to AdhocStepDetector, and a step from either source calls
 * setWalking(true), which stamps lastStep. A daemon Timer every 2000 ms flips the state to false
 * once no step has come for more than 2000 ms. Each change is announced on a new thread carrying
 * the current isWalking value.
 */
package com.lorrenex.sdk.position.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages step sensors.
 */
public class StepDetector extends Observable implements SensorEventListener {

    private SensorManager sensorManager;

    public static final int STEP_DETECTOR_ADHOC = 0;
    public static final int STEP_DETECTOR_COUNTER = 1;
    public static final int STEP_DETECTOR_DEDICATED = 2;

    /**
     * Set by start to STEP_DETECTOR_DEDICATED or STEP_DETECTOR_ADHOC.
     */
    private int stepDetectorType;

    private static final int BEAT_CHECKER = 2000;
    private static final int TIME_STAND_UP = BEAT_CHECKER;

    private long lastStep = 0;
    private Timer checker;
    private AdhocStepDetector adhocStepDetector;

    private boolean walkingState = false;
    private final Object lock = new Object();

    /**
     * Here this is the StepDetector, so notifications are serialized on its monitor; setChanged is
     * needed or notifyObservers sends nothing. The value is read when the thread runs and can
     * differ from the change that started it.
     */
    private final Runnable notifier = () -> {
        synchronized (this) {
            setChanged();
            notifyObservers(isWalking());
        }
    };

    /**
     * Starts listening to step detector sensor events and a timer checks validity of recent step data.
     *
     * @param ctx context
     */
    public void start(Context ctx){
        // Walking starts as true with lastStep at now, so a check after 2000 ms without steps
        // reports false.
        setWalking(true);

         if(sensorManager == null) {
            sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        }

         if(sensorManager != null) {
             Sensor mCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
             if (mCountSensor !=null){
                 sensorManager.registerListener(this, mCountSensor, SensorManager.SENSOR_DELAY_GAME);
                 stepDetectorType = STEP_DETECTOR_DEDICATED;
             } else {

                 stepDetectorType = STEP_DETECTOR_ADHOC;
                     Log.d("Stepdetector", "adhocStepDetector");
                 adhocStepDetector = new AdhocStepDetector(ctx);
                 adhocStepDetector.start();

                 // The adhoc callback runs on its worker thread for each sample while walking,
                 // which keeps refreshing lastStep.
                 adhocStepDetector.setOnStepCallback(() -> setWalking(true));
             }
         } else {
             stepDetectorType = STEP_DETECTOR_ADHOC;
                 Log.d("Stepdetector", "adhocStepDetector");
             adhocStepDetector = new AdhocStepDetector(ctx);
             adhocStepDetector.start();

             adhocStepDetector.setOnStepCallback(() -> setWalking(true));
         }

        //keep checking
        checker = new Timer(true);
        // Runs at once and then every BEAT_CHECKER ms; the check holds lock, and the nested
        // setWalking call does not block because Java monitors are reentrant.
        checker.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                synchronized (lock) {
                    if(isWalking() && (System.currentTimeMillis() > lastStep + TIME_STAND_UP))
                            setWalking(false);
                }
            }
        },0,BEAT_CHECKER);
    }

    /**
     * Stop the step detectors
     */
    public void stop(){
        // Only one source is stopped: the adhoc detector when one was created, otherwise the
        // sensor listener.
        if (adhocStepDetector != null){
            adhocStepDetector.stop();
        }else if (sensorManager != null){
            sensorManager.unregisterListener(this);
        }
        if (checker!=null){
            checker.cancel();
            checker.purge();
            checker = null;
        }

    }



    @Override
    public void onSensorChanged(SensorEvent event) {
        // Step counter events are accepted too, although start registers only the step detector.
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER || event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR){
            Log.d("onSensorChanged ", event.sensor.getName());
            setWalking(true);
        }
    }

    /**
     * Sets the walking state and notifies observers.
     *
     * @param newState walking state
     */
    public void setWalking(boolean newState){
        synchronized (lock) {
            // A true call refreshes lastStep even when the state is already true; observers hear
            // only actual changes.
            if(newState)
                lastStep = System.currentTimeMillis();

            if (this.walkingState != newState) {
                this.walkingState = newState;
                // Notifying on a new thread keeps observers from running while lock is held.
                new Thread(notifier).start();
            }
        }
    }

    /**
     * The current stepper walking state.
     *
     * @return walking state
     */
    public boolean isWalking(){
        synchronized (lock){
            return this.walkingState;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("onAccuracyChanged", sensor.getName()+" "+accuracy);
    }

    public int getStepDetectorType(){
        return stepDetectorType;
    }
}
