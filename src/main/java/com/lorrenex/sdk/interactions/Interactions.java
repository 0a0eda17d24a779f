package com.lorrenex.sdk.interactions;

import android.content.Context;
import android.location.Location;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.position.PositionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point that feeds position updates from PositionManager into a CheckpointManager and
 * also makes distance requests.
 */
public class Interactions {
    private final CheckpointManager checkpointManager;
    private final PositionManager positionManager;

    public Interactions(Context context){
        checkpointManager = new CheckpointManager(context);
        // PositionManager comes from getInstance and is not created here.
        positionManager = PositionManager.getInstance(context);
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
     * @param callback    Lo que se debe ejecutarse si estas en el checkpoint
     */
    public void addCheckPoint(String id, float lat, float lon, int ordinal, int radius, boolean oneTime, InteractionListener callback){
        checkpointManager.addCheckPoint(id, lat, lon, ordinal, radius, oneTime, callback);
    }

    public void removeCheckpoint(String id){
        checkpointManager.removeCheckpoint(id);
    }

    public void removeAllCheckpoints(){
        checkpointManager.removeAllCheckpoints();
    }

    /**
     * Metodo para iniciar el manejador de interacciones de posicion.
     * @param context El context desde donde se inicia
     * @param token Es el token brindado por lorrenex para realizar las consultas
     * @param ttl Valor de tiempo que se pasa al manejador de posicion
     * @param center Ubicacion que se pasa al manejador de posicion
     */
    public void start(Context context, String token, long ttl, Location center){
        // Positioning starts before the observer is added, so positions delivered before
        // addObserver returns do not reach the checkpoint manager.
        positionManager.start(context,token,ttl,center);
        positionManager.addObserver(checkpointManager);
    }

    /**
     * Metodo para iniciar el manejador de interacciones de posicion. En este caso, se asume que
     * ya se ha inicializado por lo tanto solo sirve como recuperadora de informacion.
     */
    public void start(){
        // Only registers the observer. Calling it again adds no second registration, because
        // Observable skips observers it already holds.
        positionManager.addObserver(checkpointManager);
    }

    /**
     * Metodo para parar el manejador de interacciones de posicion. Ademas se elimina al administrador como Observer.
     */
    public void stop(){
        // Stops positioning first and then unregisters; the checkpoints already registered are
        // kept.
        positionManager.stop();
        positionManager.deleteObserver(checkpointManager);
    }

    /**
     * Nos permite consultar información sobre la distancia del poi. Se deben pasar los parametros
     * necesarios para obtener más información útil para de la parte de negocio.
     * @param latitud coordenada lat del lugar animado
     * @param longitud coordenada long del lugar animado
     * @param ordinal nivel del lugar animado
     * @param customerId El id del poi del cliente del cual se necesita la distancia
     * @param listener Es el receptor de la informacion o el control de errores
     */
    public void distanceToPoiByCustomerId(final float latitud, final float longitud, final int ordinal,
                                          final String customerId, final DistanceListener listener) {
        // The listener receives -1 for a body that is not valid JSON and -2 for a network error,
        // as DistanceListener documents.
        final ConfigManager configManager = ConfigManager.getInstance();
        LorrenexConfig bearer = configManager.getConfig(ConfigParam.FOUNDATION_BEARER);
        // Requests only when both the bearer and the host are configured. Otherwise nothing is
        // sent and the listener is never called.
        if (bearer.getError() == null) {
            String auth = "Bearer " + bearer.getConfig();
            LorrenexConfig host = configManager.getConfig(ConfigParam.HOST);
            if (host.getError() == null) {
                String baseUrl = (String) host.getConfig();
                // A new Api, and with it a new ConnectivityPool, is created on every call.
                Api api = new Api(baseUrl);
                // poiId is passed as null, so only customer_id is sent.
                api.getPoiDistanceByIdOrCustomerId(auth, latitud, longitud, ordinal, customerId, null, new OnRequestDone() {
                    @Override
                    public void OnRequestDoneRight(NetResponse response) {
                        String json = response.getBody();
                        // A body that cannot be parsed gives onError(-1) only.
                        try {
                            JSONObject o = new JSONObject(json);
                            // A missing or non-numeric distance field gives -1 instead of an
                            // exception.
                            listener.atDistance(o.optDouble("distance",-1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(-1);
                        }
                    }

                    @Override
                    public void OnRequestError(NetError error) {
                        // Every network failure is reported as -2, without the NetError details.
                        listener.onError(-2);
                    }
                });
            }
        }
    }

    /**
     * Nos permite consultar información sobre la distancia del poi. Se deben pasar los parametros
     * necesarios para obtener más información útil para de la parte de negocio.
     * @param latitud coordenada lat del lugar animado
     * @param longitud coordenada long del lugar animado
     * @param ordinal nivel del lugar animado
     * @param poiId El id del poi lorrenex del cual se necesita la distancia
     * @param listener Es el receptor de la informacion o el control de errores
     */
    public void distanceToPoiById(final float latitud, final float longitud, final int ordinal,
                                          final String poiId, final DistanceListener listener) {
        // Same flow as distanceToPoiByCustomerId; only the id that is sent differs.
        final ConfigManager configManager = ConfigManager.getInstance();
        LorrenexConfig bearer = configManager.getConfig(ConfigParam.FOUNDATION_BEARER);
        if (bearer.getError() == null) {
            String auth = "Bearer " + bearer.getConfig();
            LorrenexConfig host = configManager.getConfig(ConfigParam.HOST);
            if (host.getError() == null) {
                String baseUrl = (String) host.getConfig();
                Api api = new Api(baseUrl);
                // customerId is passed as null, so only poi_id is sent.
                api.getPoiDistanceByIdOrCustomerId(auth, latitud, longitud, ordinal, null, poiId, new OnRequestDone() {
                    @Override
                    public void OnRequestDoneRight(NetResponse response) {
                        String json = response.getBody();
                        try {
                            JSONObject o = new JSONObject(json);
                            listener.atDistance(o.optDouble("distance",-1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(-1);
                        }
                    }

                    @Override
                    public void OnRequestError(NetError error) {
                        listener.onError(-2);
                    }
                });
            }
        }
    }
}
