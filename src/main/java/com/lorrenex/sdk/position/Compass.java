package com.lorrenex.sdk.position;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorrenex.sdk.log.LorrenexLogger;

import java.util.Observable;

/**
 * una clase que extiende de Observable para avisar y entregar datos de
 * una brujula (obsertables)
 * 
 */
public class Compass extends Observable implements SensorEventListener {

	/**
	 * sensorManager para obtener las muestras del sistema operativo
	 */
	private SensorManager sensorManager;
	/**
	 * Both vectors start at zero, so a rotation matrix can only be built after both sensors have
	 * reported at least once.
	 */
	private final float[] gravity = new float[3];
	private final float[] geo = new float[3];

	/**
	 * intensidad del campo magnetico
	 */
	private int intensity = Integer.MIN_VALUE;

	/**
	 * metodo para parar las lecturas de la brujula
	 */

	public void pause() {
		// Calling pause before start does nothing.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * inicia las lecturas de la brujula con el muestreo de interfaz de usuario
	 */

	public void start(Context c) {
		// Uses the user interface sampling rate by default.
		start(c, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * metodo para iniciar las lecturas al objeto brujula
	 * 
	 * @param c
	 *            Context = el contexto de la aplicacion para obtener el
	 *            sensormanager su valor es
	 *            getSystemService(Context.SENSOR_SERVICE)
	 * @param type
	 *            int = el tipo de sampling que pedira al sistema operativo para
	 *            cada muestra
	 * 
	 * @return void
	 */
	public void start(Context c, int type) {
		LorrenexLogger logger = new LorrenexLogger();
		logger.writeLogMessage("starting compass");
		sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			if (magnetometer != null) {
				logger.writeLogMessage("has magnetic sensor");
			} else {
				logger.writeLogMessage("dont have magnetic sensor");
			}

			// Registration is attempted even when the sensor is missing; only the log records that
			// it is absent.
			sensorManager.registerListener(this, magnetometer, type);

			Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				logger.writeLogMessage("has accelerometer sensor");
			} else {
				logger.writeLogMessage("dont have accelerometer sensor");
			}
			sensorManager.registerListener(this, accelerometer, type);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Both sensors deliver to this listener, so each event type updates only its own vector.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			this.gravity[0] = this.gravity[0] * 0.97f + (1 - 0.97f) * event.values[0];
			this.gravity[1] = this.gravity[1] * 0.97f + (1 - 0.97f) * event.values[1];
			this.gravity[2] = this.gravity[2] * 0.97f + (1 - 0.97f) * event.values[2];
		}

		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			this.geo[0] = this.geo[0] * 0.97f + (1 - 0.97f) * event.values[0];
			this.geo[1] = this.geo[1] * 0.97f + (1 - 0.97f) * event.values[1];
			this.geo[2] = this.geo[2] * 0.97f + (1 - 0.97f) * event.values[2];
			float ix = event.values[0];
			float iz = event.values[2];
			float iy = event.values[1];
			// The intensity is the length of the raw sample, truncated to int. For example, values
			// (30, 40, 0) give sqrt(900 + 1600) = 50.
			double horizontal = Math.sqrt(ix * ix + iz * iz);
			intensity = (int) Math.sqrt(horizontal * horizontal + iy * iy);
		}
		// A heading is attempted after every event of either type, so observers may get one per
		// accelerometer event as well.
		float[] R = new float[9];
		float[] I = new float[9];
		if (SensorManager.getRotationMatrix(R, I, this.gravity, this.geo)) {
			float azimuth;
			float[] orientation = new float[3];
			SensorManager.getOrientation(R, orientation);
			// getOrientation gives the azimuth in radians in [-π, π]. Adding 360 and taking the
			// remainder maps it to [0, 360), so -90 becomes 270.
			azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
			// Without setChanged, notifyObservers does not notify anyone.
			this.setChanged();
			this.notifyObservers(new Heading(azimuth, intensity));
		}
	}

	/**
	 * pequena clase para almacenar los datos (azimuth e intensidad del campo
	 * magnetico)
	 */
	public static class Heading {

		/**
		 * intensidad del campo magnetico
		 */
		private final int intensity;

		/**
		 * azimuth en grados sexagesimales (visto desde arriba) de 0 a 360
		 * grados
		 */
		private final float azimuth;

		/**
		 * 
		 * @param azimuth
		 *            float
		 * @param intensity
		 *            int
		 */
		Heading(float azimuth, int intensity) {
			this.intensity = intensity;
			this.azimuth = azimuth;
		}

		/**
		 * metodo para obtener la intensidad del campo magnetico
		 * 
		 * @return int
		 */
		public int getIntensity() {
			return intensity;
		}

		/**
		 * metodo para obtener el azimuth en grados
		 * 
		 * @return float
		 */
		public float getAzimuth() {
			return azimuth;
		}
	}

}
