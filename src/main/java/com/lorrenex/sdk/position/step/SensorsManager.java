/*
 * Forwards accelerometer samples to a SensorsUpdateReciever. startListening registers a listener
 * whose events arrive through the receiver's Handler and are passed on as values and timestamp;
 * stopListening unregisters it.
 */
package com.lorrenex.sdk.position.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class SensorsManager {


    public interface SensorsUpdateReciever{
        public void onSensorsUpdate(float[] values, long timeStamp);
        public Handler getSensorHandler();
    }
    private final SensorEventListener mGravListener = new AccelerometerSensor();
    private final SensorManager mSensorManager;
    private final SensorsUpdateReciever updater;

    public SensorsManager(Context c, SensorsUpdateReciever update) {
        updater = update;
        mSensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
    }



    public void startListening() {
        // The Handler is read at this moment, so the receiver must have created it first;
        // AdhocStepDetector's stays null until its worker thread runs.
        mSensorManager.registerListener(mGravListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME, updater.getSensorHandler());
    }

    public void stopListening() {
        mSensorManager.unregisterListener(mGravListener);
    }


    private class AccelerometerSensor implements SensorEventListener{

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The timestamp passed on is the event's nanosecond value, which AdhocStepDetector
                // divides by NANOS_PER_MILLI.
                updater.onSensorsUpdate(event.values, event.timestamp);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
