package com.galtador.tpcsdk.enums;

/**
 * States of a token on the TSH server.
 */
public enum TokenState {
    ACTIVE,
    PENDING_IDV,
    SUSPENDED
}
