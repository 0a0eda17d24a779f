/*
 * Declares the Retrofit HTTP calls used for in-app provisioning: an OAuth token request, JWT
 * generation, user verification and fetching an encrypted payload. Each call takes its
 * Authorization, wallet-provider and language headers as arguments, so callers must supply them on
 * every request. Each call returns an RxJava Observable that wraps the whole Retrofit Response.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.services.endpoints

import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.AuthResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GenerateJWTRequestBody
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GenerateJWTResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GetEncryptedPayloadResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.VerifyUserResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Because each call returns Response<T>, non-2xx HTTP statuses arrive as normal emissions, and
 * callers must check isSuccessful. The Observable errors only on transport or conversion failures.
 */
interface InAppProvisioningEndPoints {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped. The same applies to every endpoint below.
     */
    @POST("/auth/oauth/token")
    fun loginTokenObservable(
        @Query("grant_type") grantType: String,
        @Header("Authorization") authorization: String,
        @Header("X-WALLET-PROVIDER") xWalletProvider: String,
        @Header("X-LANGUAGE") xLanguage: String
    ): Observable<Response<AuthResponse>>

    /**
     * The request body is serialised by whatever converter the Retrofit instance was built with.
     */
    @POST("/xpay/api/v1/generateJWT")
    fun generateJWTObservable(
        @Header("Authorization") authorization: String,
        @Header("X-WALLET-PROVIDER") xWalletProvider: String,
        @Header("X-LANGUAGE") xLanguage: String,
        @Body generateJWTRequestBody: GenerateJWTRequestBody
    ): Observable<Response<GenerateJWTResponse>>

    /**
     * Retrofit URL-encodes mpCode before placing it in the path.
     */
    @GET("/xpay/api/v1/verifyUser/{mpCode}")
    fun verifyUserObservable(
        @Path("mpCode") mpCode: String,
        @Header("Authorization") authorization: String,
        @Header("X-WALLET-PROVIDER") xWalletProvider: String,
        @Header("X-LANGUAGE") xLanguage: String,
    ): Observable<Response<VerifyUserResponse>>

    /**
     * This is a POST with no body. mpCode is supplied only through the path.
     */
    @POST("/xpay/api/v1/encryptedPayload/{mpCode}")
    fun getEncryptedPayloadObservable(
        @Path("mpCode") mpCode: String,
        @Header("Authorization") authorization: String,
        @Header("X-WALLET-PROVIDER") xWalletProvider: String,
        @Header("X-LANGUAGE") xLanguage: String
    ): Observable<Response<GetEncryptedPayloadResponse>>
}
