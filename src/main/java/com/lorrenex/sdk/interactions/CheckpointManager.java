package com.lorrenex.sdk.interactions;

import android.content.Context;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Esta clase es la encargada de monitorear todos los checkpoints y determinar si se han ubicado
 * le usuario en alguno de ellos. Cuando se ha ubicado en un checkpoint se ejecuta el Runnable
 * de manera asincrona.
 */
public class CheckpointManager implements Observer {
    /**
     * El logger que se utiliza para reportar
     */
    private final LorrenexLogger logger;

    /**
     * El diccionario donde se guardan todos los checkpoint guardados
     */
    private final HashMap<String,GeoCheckpoint> storedCheckpoints;
    /**
     * El manejador de sincronización del hilo
     */
    private final Object lock;

    /**
     * @param context Desde donde se crea el objeto
     */
    CheckpointManager(Context context){
        // Adding, removing and the scan in update all synchronize on this lock, so the map is
        // never changed while it is being iterated.
        lock = new Object();
        logger = new LorrenexLogger();
        storedCheckpoints = new HashMap<>();
    }

    /**
     * Método que guarda el checkpoint para ser chequeado por la lista
     *
     * @param id          El id del checkpoint que se está agregando
     * @param lat         La latitud del checkpoint
     * @param lon         La longitud del checkpoint
     * @param ordinal     El ordinal del checkpoint
     * @param radius      El radio del checkpoint
     * @param oneTime     Si el checkpoint sirve solo una vez o no
     * @param listener    Lo que se debe ejecutarse si estas en el checkpoint
     */
    void addCheckPoint(String id, float lat, float lon, int ordinal, int radius, boolean oneTime, InteractionListener listener) {
        // The checkpoint is built outside the lock; only the map write is synchronized.
        GeoCheckpoint checkpoint = new GeoCheckpoint(id,lat,lon,ordinal,radius,oneTime,listener);

        synchronized (lock){
            logger.writeLogMessage("Añadiendo checkpoint: "+lat+", "+lon+", "+ordinal);
            // Reusing an id replaces the earlier checkpoint and its listener.
            storedCheckpoints.put(id,checkpoint);
        }
    }

    /**
     * Me borra un checkpoint que ha sido guardado en el manager por su id
     * @param id El id del escuche a eliminar de la lista
     */
    void removeCheckpoint(String id){
        synchronized (lock){
            storedCheckpoints.remove(id);
        }
    }

    /**
     * Me borra todos los checkpoints del manager
     */
    void removeAllCheckpoints(){
        synchronized (lock){
            storedCheckpoints.clear();
        }
    }

    /**
     * Se llama Método cuando se lee la posición desde el posición manager, es usado para identificar
     * si hay algun nuevo escuche donde se ubique el usuario.
     * @param o El objeto <code>Observable</code> que le entrega la información
     * @param arg la información que se recibió del dato
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only FixedLocation values from a PositionManager are handled; any other notification is
        // ignored.
        if (o instanceof PositionManager && arg instanceof FixedLocation){
            // Returns early before taking the lock when no checkpoints are registered.
            if (storedCheckpoints.isEmpty()) return;

            FixedLocation position = (FixedLocation) arg;
            logger.writeLogMessage("Buscando checkpoint");

            synchronized (lock) {
                // An explicit iterator is used so one-time checkpoints can be removed during the
                // loop without a ConcurrentModificationException.
                Iterator<Map.Entry<String, GeoCheckpoint>> iterator = storedCheckpoints.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, GeoCheckpoint> entry = iterator.next();
                    GeoCheckpoint checkpoint = entry.getValue();

                    if (checkpoint.isInRange(position)) {
                        logger.writeLogMessage("checkpoint: " + checkpoint.checkpointLocation.toString());
                        logger.writeLogMessage("Esta en un checkpoint: " + position);
                        // Each match starts its own thread, so listeners run off the notifying
                        // thread, possibly at the same time and in any order. A repeating
                        // checkpoint fires again on every update while the user stays in range.
                        Thread notifier = new Thread(new InteractionRunnable(checkpoint.id, checkpoint.listener));
                        notifier.start();
                        // A one-time checkpoint is dropped as soon as it has fired.
                        if (checkpoint.executeOnce) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }
}
