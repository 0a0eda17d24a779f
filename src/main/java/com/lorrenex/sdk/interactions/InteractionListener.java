package com.lorrenex.sdk.interactions;

/**
 * Esta es la interfaz a la cual llaman cuando se encuentra una interacción
 * con algún escuché
 */
public interface InteractionListener {
    /**
     * Método que es ejecutado cuando se ubicó algún escuché
     * @param id El identificador del escuché para saber cuál es el ejecutado
     */
    void onInteractionFound(String id);
}
