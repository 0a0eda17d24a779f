package com.talvoria.inappprovisioning.repository.data.datasource.network

/**
 * The backend's base URLs, a setting: the system properties talvoria.pre_url and
 * talvoria.pro_url, read when SinglentonAPI picks one. The backend can't be had, so both default
 * to the replacement server of stubs/server on this machine.
 */
object URLS {
    val PRE_URL: String
        get() = System.getProperty("talvoria.pre_url", "http://localhost:8800/")
    val PRO_URL: String
        get() = System.getProperty("talvoria.pro_url", "http://localhost:8800/")
}
