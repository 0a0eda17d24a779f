package com.talvoria.inappprovisioning

import android.util.Base64

/**
 * The Authorization header value of HTTP Basic authentication for "clientId:clientSecret".
 */
fun String.toBasicBase64(): String {
    return "Basic " + Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}

/**
 * The Authorization header value for an access token.
 */
fun String.toBearer(): String {
    return "Bearer $this"
}
