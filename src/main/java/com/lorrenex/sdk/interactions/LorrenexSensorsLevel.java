package com.lorrenex.sdk.interactions;

import com.lorrenex.sdk.data.Identifiable;
import com.lorrenex.sdk.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Clase que me relaciona los sensores dentro de un nivel
 */
public class LorrenexSensorsLevel implements Identifiable, Serializable {
    /**
     * Es un mapa donde se guardan los sensores del nivel
     */
    public HashMap<String, LorrenexSensor> sensorList;
    /**
     * El id del nivel donde se encuentran estos sensores
     */
    public String contextId;

    public LorrenexSensorsLevel(String contextId){
        sensorList = new HashMap<>();
        this.contextId = contextId;
    }

    public void addSensor(LorrenexSensor sensor) {
        // The key is the parsed UUID, major and minor joined by colons, built the same way as in
        // SensorBTSearcher. A sensor with the same three values replaces the earlier one.
        String key = Utils.parseUUID(sensor.config.proximity)+":"+sensor.config.major+":"+sensor.config.minor;
        sensorList.put(key, sensor);
    }

    @Override
    public String getUniversalId() {
        // contextId is the id the level is stored under.
        return contextId;
    }
}
