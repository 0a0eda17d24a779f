/*
 * Holds one mutable access token string from an authentication response.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class AuthResponse(
    var access_token: String
)
