package com.talvoria.inapp

/**
 * The environment a caller picks: Repository maps it to a HOST_URL and InAppProvisioning to a
 * URLS base URL.
 */
enum class Enviroment {
    pre,
    pro
}
