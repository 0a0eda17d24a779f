package com.lorrenex.sdk.error;

/**
 * Clase con todos los posibles códigos para el error
 */

public class ErrorCode {
    /* Códigos de error values*/
    public static final int NO_ERROR = 0;
    /**
     * Codes are grouped by hundreds: 600 unexpected, 700 network, 800s runtime failures, 900s
     * configuration. ErrorFactory turns NULL_ERROR and unknown codes into UNEXPECTED_ERROR.
     */
    public static final int UNEXPECTED_ERROR = 600;

    public static final int NETWORK_ERROR = 700;

    //<editor-fold desc="Errores de funcionamiento">
    public static final int IO_ERROR = 801;
    public static final int PARSE_ERROR = 802;
    public static final int NULL_ERROR = 803;
    public static final int UNAUTHORIZED_ERROR = 804;
    public static final int SERVER_ERROR = 805;
    public static final int TIMEOUT_ERROR = 806;
    //</editor-fold>

    //<editor-fold desc="Error de configuración">
    public static final int NOT_FOUND_ERROR = 900;
    public static final int NOT_CONFIG_FOUND_ERROR = 901;
    public static final int CONFIG_ERROR = 902;
    //</editor-fold>

    private ErrorCode(){}
}
