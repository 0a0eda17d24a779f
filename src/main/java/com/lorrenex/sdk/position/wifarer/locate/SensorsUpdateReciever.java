package com.lorrenex.sdk.position.wifarer.locate;

import android.os.Handler;

/**
 * Interface that needs to be implemented by classes that want to track sensor events.
 */
public interface SensorsUpdateReciever {

	/**
	 * Callback for receiving sensors data
	 */
	void onSensorsUpdate(float[] values, long timestamp);

	/**
	 * Returns the handler for the thread that will receive on the sensor callback.
	 * 
	 * @return the handler for the thread that will receive on the sensor callback.
	 */
	Handler getSensorHandler();

}
