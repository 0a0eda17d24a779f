package com.galtador.tpcsdk.model;

/**
 * The wallet a card is pushed to. SCHEMES chooses no OEM Pay: the card schemes are provisioned
 * through the TSH alone.
 */
public enum OEMPayType {
    GOOGLE_PAY,
    SAMSUNG_PAY,
    HUAWEI_PAY,
    SCHEMES;

    /**
     * The name the TSH server knows this type by.
     */
    public String getOemType() {
        return name();
    }
}
