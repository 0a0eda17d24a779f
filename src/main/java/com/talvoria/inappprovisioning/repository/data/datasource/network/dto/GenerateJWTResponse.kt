/*
 * Five read-only non-null strings: card suffix, cardholder name, schema, authorization code,
 * encrypted payload.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class GenerateJWTResponse(
    val primaryAccountSuffix: String,
    val cardholderName: String,
    val schema: String,
    val authorizationCode: String,
    val encryptedPayload: String
)
