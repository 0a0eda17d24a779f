/*
 * Like EncryptedPayloadResponse, but its encryptedPayload field can be reassigned after
 * construction.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class GetEncryptedPayloadResponse(
    var encryptedPayload: String
)
