/*
 * Wraps a single read-only encrypted payload string received in a response.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class EncryptedPayloadResponse(
    val encryptedPayload: String
)
