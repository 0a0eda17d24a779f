package com.lorrenex.sdk.interactions;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import java.util.Locale;

/**
 * Clase interna responsable de generar todas las solicitudes a la API, tambien se encarga de manejar
 * los datos de cabecera para las peticiones
 */
class Api {
    private static final String DISTANCE_ENDPOINT = "/v1/maps/tools/poi/distance";
    private static final String LEVELS_ENDPOINT = "/v5/maps/venues/%s/levels";
    private static final String SENSORS_ENDPOINT = "/v5/maps/sensor/%d";
    private static final String AUTH_HEADER = "Authorization";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    /**
     * Every request sends v5 in this header, including the v1 distance endpoint.
     */
    private static final String API_VERSION_HEADER = "x-lorrenex-api-version";

    private static final String API_VERSION = "v5";

    private static final String CONTENT_TYPE_FROM = "application/x-www-form-urlencoded";
    private static final String CONTENT_TYPE_JSON = "application/json";

    private final String baseUrl;
    private final ConnectivityPool pool;

    /**
     * Al constructor se le debe pasar la base url para que sepa cual servidor debe solicitar
     *
     * @param baseUrl Base url del dominio al cual se va a conectar
     */
    Api(String baseUrl){
        this.baseUrl = baseUrl;
        // Each Api owns its own ConnectivityPool, and Interactions creates a new Api for every
        // distance call.
        pool = new ConnectivityPool();
    }

    /**
     * Metodo para obtener la lista de niveles de un lugar especifico
     * @param auth El token que autoriza la consulta a esta api
     * @param venueId El id del lugar del cual se necesita los niveles
     * @param callback La funcion que procesará la respuesta a la petición
     */
    void getLevels(final String auth, final String venueId, final OnRequestDone callback){
        NetRequest request = new NetRequest();
        // venueId is inserted with %s, so a null id becomes the text null in the path.
        String urls = baseUrl+String.format(LEVELS_ENDPOINT, venueId);
        request.setUrl(urls);
        request.setType("GET");
        // auth is sent exactly as given; callers add the Bearer prefix themselves.
        request.addHeader(AUTH_HEADER, auth);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(callback);
        // Every request in this class uses the same setReturnThread(NetRequest.OTHER) setting.
        request.setReturnThread(NetRequest.OTHER);
        pool.startRequest(request);
    }

    /**
     * Metodo para obtener la lista de sensores de un contexto especifico
     * @param auth El token que autoriza la consulta a esta api
     * @param contextId El id del contexto del cual se necesita los sensores
     * @param callback La funcion que procesará la respuesta a la petición
     */
    void getSensors(final String auth, final int contextId, final OnRequestDone callback){
        NetRequest request = new NetRequest();
        // The %d value is formatted with the root locale, so its digits are always ASCII.
        String urls = baseUrl+String.format(Locale.ROOT,SENSORS_ENDPOINT, contextId);
        request.setUrl(urls);
        request.setType("GET");
        request.addHeader(AUTH_HEADER, auth);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        request.setOnRequestDoneListener(callback);
        request.setReturnThread(NetRequest.OTHER);
        pool.startRequest(request);
    }

    /**
     * Metodo para obtener la distancia a un poi
     * @param auth El token que autoriza la consulta a esta api
     * @param latitud coordenada lat del lugar animado
     * @param longitud coordenada long del lugar animado
     * @param ordinal nivel del lugar animado
     * @param customerId El id del poi del cliente del cual se necesita la distancia
     * @param poiId El id del poi lorrenex del cual se necesita la distancia
     * @param callback La funcion que procesará la respuesta a la petición
     */
    void getPoiDistanceByIdOrCustomerId(final String auth, final float latitud, final float longitud,
                                        final int ordinal, final String customerId, final String poiId, final OnRequestDone callback) {
        NetRequest request = new NetRequest();
        String urls = baseUrl+DISTANCE_ENDPOINT;
        request.setUrl(urls);
        request.setType("POST");
        request.addHeader(AUTH_HEADER, auth);
        // This POST is form-encoded, unlike the JSON GET requests, so the fields below are sent as
        // form data.
        request.addHeader(CONTENT_TYPE_HEADER,CONTENT_TYPE_FROM);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        // Either id may be null and is then left out, while lat, long and ordinal are always sent.
        if (poiId != null) {
            request.addData("poi_id",poiId);
        }
        if (customerId != null) {
            request.addData("customer_id",customerId);
        }
        // Floats become text through string concatenation, e.g. 9.5f is sent as "9.5", and very
        // small values use exponent form, e.g. 1.0E-4.
        request.addData("lat", ""+latitud);
        request.addData("long", ""+longitud );
        request.addData("ordinal", ""+ordinal);
        request.setOnRequestDoneListener(callback);
        request.setReturnThread(NetRequest.OTHER);
        pool.startRequest(request);
    }
}
