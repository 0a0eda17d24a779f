package com.lorrenex.sdk.data;

/**
 * El CacheManager es alertado por esta estrategia cuando el dato es solicitado exitosamente y
 * es consultado si debe liberar espacio para más memoria de los datos.
 * Normalmente la expectativa es que el CacheManager libere al menos el candidato devuelto cuando
 * haya la necesidad de liberar espacio; si no hay candidato, la estrategia devuelve null.
 * @param <T> es el tipo de dato en la colección que se debe administrar
 */
public interface StrategyReleaseControl<T> {
    /**
     * Método de aviso de cuando se encontró el dato en la colección a la salida.
     * @param data Es el dato que fue encontrado
     */
    void hit(T data);

    /**
     * Método de aviso sobre si se ha registrado memoria y la colección debe liberar espacio
     * @param data Es el dato que liberará espacio, puede ser null si no es posible liberar espacio
     */
    void release(T data);

    /**
     * Me devuelve el candidato que pudiera estar sugeridio para liberación
     * @return El candidato a liberar, null si no hay valores candidatos para liberar
     */
    T getReleaseCandidate();
}
