/*
 * Process-wide holder for one API configuration. initAPI creates it on the first call, and getAPI
 * reads it later, for example to get the Retrofit base URL.
 */
package com.talvoria.inappprovisioning.repository.domain.models

import com.talvoria.inappprovisioning.repository.data.datasource.network.URLS

object SinglentonAPI {
    private var api: API? = null

    fun initAPI(clientId: String,
                clientSecret: String,
                typeUrl: String ): API = run {
        // The first call wins, so later calls with different credentials or typeUrl return the
        // existing value unchanged.
        if (api == null) {
            api = API(
                clientId = clientId,
                clientSecret = clientSecret,
                baseURL = selectBaseUrl(typeUrl)
            )
        }
        api!!
    }

    private fun selectBaseUrl(typeUrl: String): String {
        return when(typeUrl) {
            "PRE" -> URLS.PRE_URL
            "PRO" -> URLS.PRO_URL
            else -> URLS.PRE_URL
        }
    }

    /**
     * Returns null until initAPI has been called.
     */
    fun getAPI(): API? {
        return api
    }
}
