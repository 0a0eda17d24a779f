package com.lorrenex.sdk.position.wifarer.wflibrary.content;

class UrlUtils {

    public static boolean absoluteURL(String template) {
        return template.contains("http://") || template.contains("https://");
    }
}
