/*
 * Same fields as EncryptedPayloadRequestBody; tokenRequestorId defaults to GOOGLE_PAY when
 * omitted.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class GenerateJWTRequestBody(
    val otpValue: String,
    val uuid: String,
    val issuerRefCardId: String,
    val tokenRequestorId: String = "GOOGLE_PAY"
)
