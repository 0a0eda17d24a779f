package com.lorrenex.sdk.data;

/**
 * Estrategia para el CacheManager que no libera ningun dato
 * @param <T> El tipo de datos que va a guardar
 */
public class NoneReleaseStrategy<T> implements StrategyReleaseControl<T> {
    @Override
    public void hit(T data) {/*Nunca hacemos nada cuando es solicitado un data*/}

    @Override
    public void release(T data) {/*Nunca hacemos nada cuando se libera el cache*/}

    /**
     * By the interface contract, null means there is no candidate, so this strategy never proposes
     * an entry to free.
     */
    @Override
    public T getReleaseCandidate() {return null;  //Nunca hay valor para liberacion
    }
}
