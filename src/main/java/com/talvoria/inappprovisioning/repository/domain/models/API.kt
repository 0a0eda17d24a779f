/*
 * Holds the client credentials and base URL used by the network layer.
 */
package com.talvoria.inappprovisioning.repository.domain.models

data class API (val clientId: String, val clientSecret: String, val baseURL: String)
