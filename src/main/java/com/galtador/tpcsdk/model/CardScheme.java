package com.galtador.tpcsdk.model;

/**
 * Card schemes the SDK can provision.
 */
public enum CardScheme {
    VISA,
    MASTERCARD,
    AMEX,
    PAGOBANCOMAT;

    /**
     * The scheme as CardInfo carries it.
     */
    public String getScheme() {
        return name();
    }
}
