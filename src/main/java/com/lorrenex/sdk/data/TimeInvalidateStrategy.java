package com.lorrenex.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Estrategia para el CacheManager que determina la validez de un dato comparando
 * el tiempo guardado para el dato, más un limite dado, con el tiempo actual.
 * @param <T> El tipo de datos que va a identificar
 */
public class TimeInvalidateStrategy<T> implements StrategyInvalidateControl<T> {
    /**
     * Donde realmente guardo la información temporal de los datos
     */
    private final SharedPreferences sharedPreferences;
    /**
     * El máximo del delta tiempo permitido para que el dato sea valido
     */
    private final int maxTimeInMillis;

    /**
     * El constructor del validador de acuerdo al tiempo transcurrido
     * @param context El context de donde se llama a esta estrategia
     * @param maxTime El tiempo máximo para considerar el dato
     */
    public TimeInvalidateStrategy(Context context, int maxTime){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The limit is an int of milliseconds, so it cannot exceed Integer.MAX_VALUE, about 24.8
        // days.
        maxTimeInMillis = maxTime;
    }

    @Override
    public boolean isValid(T data) {
        // The preference key is the data's hashCode as decimal text; a missing key reads as 0.
        long lastTime = sharedPreferences.getLong(data.hashCode()+"", 0);
        long actual = System.currentTimeMillis();
        // Stored time plus the limit, e.g. stored 1000 with a limit of 500 gives 1500, which is
        // compared with the current time.
        long delta = lastTime+maxTimeInMillis;

        return delta < actual;  //Si el delta es menor que el tiempo actual es valido
    }
}
