/*
 * Carries OTP, uuid and card id; tokenRequestorId defaults to GOOGLE_PAY.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class EncryptedPayloadRequestBody(
    val otpValue: String,
    val uuid: String,
    val issuerRefCardId: String,
    val tokenRequestorId: String = "GOOGLE_PAY"
)
