package com.lorrenex.sdk.interactions;

/**
 * Es la interfaz usada para escuchar los datos y errores generados posterior
 * a solucitar la distancia de un poi
 *
 * Códigos de errores:
 * -1 : Json mal formado en la respuesta
 * -2 : Error de conexión
 */
public interface DistanceListener {
    /**
     * Método invocado al obtener la distancia en exitosamente
     * @param distance La distancia del punto al poi
     */
    void atDistance(double distance);

    /**
     * Método invocado al obtener cualquier error en la obtención de la información
     * @param errorCode El código del error
     */
    void onError(int errorCode);
}
