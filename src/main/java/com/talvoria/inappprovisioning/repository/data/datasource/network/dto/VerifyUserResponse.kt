/*
 * Holds a uuid, an mp string and a userVerified flag, all mutable.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.dto

data class VerifyUserResponse(
    var uuid: String,
    var mp: String,
    var userVerified: Boolean
)
