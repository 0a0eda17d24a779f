package com.lorrenex.sdk.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Upper-cases the first character, e.g. "samsung" becomes "Samsung". Null and empty strings are
     * returned as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
