/*
 * Builds log file names of the form type_yyyy-MM-dd_HH-mm-ss.txt. Date and time both come from the
 * same Date, so the two parts always describe one instant.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggingUtils {
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat( "yyyy-MM-dd" );
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat( "HH-mm-ss" );

    public static String generateLogFileName(String type) {
        Date now = new Date();
        return type+"_" + DATE_FORMATTER.format( now ) + "_"
                + TIME_FORMATTER.format( now ) + ".txt";
    }
}
