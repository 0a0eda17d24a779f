/*
 * Matches scanned Bluetooth beacons against the sensors stored for one context and notifies a
 * listener when one is close enough. start(contextId) first loads that context's sensors through
 * SensorsManager and only then calls the no-argument start(). bluetoothNear then looks each device
 * up by a uuid:major:minor key and filters it by signal strength or proximity.
 */
package com.lorrenex.sdk.interactions;

import android.content.Context;

import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.utils.BTSearcher;
import com.lorrenex.sdk.utils.BluetoothDevice;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.utils.Utils;

public class SensorBTSearcher extends BTSearcher {
    public SensorsManager manager;
    private InteractionListener listener;

    public SensorBTSearcher(Context context) {
        super(context);
        manager = new SensorsManager(context);
    }

    private String contextId;

    public void start(String contextId) {
        // Stored before the load so bluetoothNear looks sensors up in this context; if the load
        // fails, the error is logged and start() is not called.
        this.contextId = contextId;
        manager.getSensors(contextId, new OnDataReadyListener<Object>() {
            @Override
            public void onDataReady(Object data) {
                start();
            }

            @Override
            public void onDataError(LorrenexError error) {
                logger.writeLogLorrenexError(error);
            }
        });
    }

    @Override
    public void bluetoothNear(BluetoothDevice bluetoothDevice, int proximity, int rssi) {
        // Built the same way as LorrenexSensorsLevel.addSensor, so scanned devices match the stored
        // keys.
        String key = Utils.parseUUID(bluetoothDevice.getUuid())+":"+bluetoothDevice.getMajor()+":"+bluetoothDevice.getMinor();
        LorrenexSensor sensor = manager.findSensorByKey(contextId, key);

        if (sensor != null){
            // Con umbral propio se compara la señal; sin umbral se usa la proximidad
            if (sensor.getThreshold() > Integer.MIN_VALUE){
                // For example, with threshold -70, rssi -80 is dropped and rssi -65 passes.
                if (rssi < sensor.getThreshold()) return;
            } else {
                // Proximity values 0 to 2 pass; higher ones are dropped.
                if (proximity > 2) return;
            }

            logger.writeLogInfo("Sensor: "+bluetoothDevice);
            // Without a listener a matching sensor is only logged; the listener receives the key,
            // not a sensor id.
            if (listener != null)
                listener.onInteractionFound(key);
        }
    }

    @Override
    public void publishState(int state) {
        logger.writeLogInfo("Sensor BT estado: "+state);
    }

    @Override
    public void publishError(LorrenexError error) {
        logger.writeLogLorrenexError(error);
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }
}
