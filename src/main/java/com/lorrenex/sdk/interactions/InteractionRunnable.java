package com.lorrenex.sdk.interactions;

/**
 * Clase interna para permitir ejecutar el runnable en otro hilo
 */
public class InteractionRunnable implements Runnable {
    private final String id;
    private final InteractionListener listener;

    InteractionRunnable(String id, InteractionListener listener){
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener makes the run do nothing, so a checkpoint can be registered without a
        // callback.
        if (listener != null)
            listener.onInteractionFound(id);
    }
}
