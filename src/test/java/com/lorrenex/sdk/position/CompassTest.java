/*
 * Checks that Compass turns accelerometer and magnetometer readings into a heading its observers
 * receive, and that pause stops them. Both sensors are made and added to the shared SensorManager,
 * an observer keeps the latest Heading, and after start the test feeds events through
 * Robolectric's shadow and reads the result.
 */
package com.lorrenex.sdk.position;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lorrenex.sdk.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    @Test
    public void theHeadingIsWhereTheTopOfTheDeviceFacesFromMagneticNorth() {
        SensorManager sensors = Device.sensors();
        // Robolectric's manager has no sensors of its own, so both are created and added before
        // start runs.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        Compass compass = new Compass();
        AtomicReference<Compass.Heading> heading = new AtomicReference<>();
        compass.addObserver((observable, arg) -> heading.set((Compass.Heading) arg));
        compass.start(RuntimeEnvironment.getApplication());

        // Lying flat, top to the east: north is to the device's left (-x), the field dips down.
        for (int i = 0; i < 50; i++) {
            // The same pair is sent 50 times and only the heading after the last pair is checked.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build(), accelerometer);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(magnetometer, new float[]{-22, 0, -40}).build(), magnetometer);
        }
        // The azimuth must be within 1 degree of 90, east; the intensity is the field's magnitude,
        // sqrt(22² + 40²) ≈ 45.7, which comes out as 45.
        assertEquals(90, heading.get().getAzimuth(), 1);
        assertEquals(45, heading.get().getIntensity());

        compass.pause();
        // The heading is cleared first so that any publication after pause would show up.
        heading.set(null);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetometer, new float[]{-22, 0, -40}).build(), magnetometer);
        assertEquals(null, heading.get());
    }
}
