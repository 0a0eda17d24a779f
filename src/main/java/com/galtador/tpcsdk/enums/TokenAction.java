package com.galtador.tpcsdk.enums;

/**
 * Changes TSHProxy.updateTokenState can ask for on a token.
 */
public enum TokenAction {
    SUSPEND,
    RESUME,
    DELETE;

    public String getAction() {
        return name();
    }
}
