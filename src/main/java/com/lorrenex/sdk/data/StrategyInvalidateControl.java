package com.lorrenex.sdk.data;

/**
 * El CacheManager busca los datos en cache, pero antes de devolverlos, les pasa
 * por esta estrategia para que le diga si el dato es confiable o no
 * @param <T> Es el tipo de dato que debe verificarse
 */
public interface StrategyInvalidateControl<T> {
    /**
     * Método verificador de validez de un dato
     * @param data Es el dato que se verifica para dar el diagnostico de validez
     * @return Si es valido o no el dato
     */
    boolean isValid(T data);
}
