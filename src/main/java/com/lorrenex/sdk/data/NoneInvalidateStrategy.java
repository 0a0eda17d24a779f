package com.lorrenex.sdk.data;

/**
 * Estrategia para el CacheManager que contiene todo por siempre
 * @param <T> El tipo de datos que va a guardar el CacheManager
 */
public class NoneInvalidateStrategy<T> implements StrategyInvalidateControl<T> {
    /**
     * Every stored entry is reported valid, so cached data never expires through this strategy.
     */
    @Override
    public boolean isValid(T data) {
        return true;  //Siempre retornamos verdadero para usar siempre los datos guardados
    }
}
