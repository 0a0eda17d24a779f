/*
 * Drives in-app card provisioning by chaining backend calls through a use case, handing their
 * results to an InApp instance and reporting outcomes through the Completion callback. Every
 * public entry point first requests a fresh login token, then uses its access token for the next
 * backend call. The calls are meant to run in order: canProvision stores the encrypted payload,
 * sendSMS stores the card and the uuid, and showInAppProvisioning then uses that state with the
 * OTP. Statuses other than SUCCESS and ERROR are ignored in every handler, and every onError
 * exception goes straight to completion.onError.
 */
package com.talvoria.inappprovisioning

import android.app.Activity
import android.util.Log

import com.talvoria.inapp.Card
import com.talvoria.inapp.Completion
import com.talvoria.inapp.Enviroment
import com.talvoria.inapp.InApp
import com.talvoria.inapp.ProvisionError
import com.talvoria.inapp.StateListener
import com.talvoria.inappprovisioning.repository.data.datasource.network.NetworkConnectionInterceptor
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.AuthResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.services.api.InAppProvisioningApi
import com.talvoria.inappprovisioning.repository.data.repositories.InAppProvisioningRepositoryImpl
import com.talvoria.inappprovisioning.repository.domain.Resource
import com.talvoria.inappprovisioning.repository.domain.models.SinglentonAPI
import com.talvoria.inappprovisioning.repository.domain.repositories.interfaces.InAppProvisioningRepository
import com.talvoria.inappprovisioning.repository.domain.usecase.InAppProvisioningUseCase

/**
 * The activity is used only to build the network interceptor and the InApp instance, and clientId
 * and clientSecret only reach SinglentonAPI.initAPI.
 */
class InAppProvisioning(activity: Activity,
                        clientId: String,
                        clientSecret: String,
                        enviroment: Enviroment,
                        val completion: Completion,
                        val stateListener: StateListener
) {

    /**
     * Set by canProvision from the backend response; sendSMS reads it on the identity-verification
     * path, so reaching that path before canProvision stored a payload throws
     * UninitializedPropertyAccessException.
     */
    lateinit var encryptedPayload : String
    /**
     * Set by sendSMS when user verification returns a uuid and read by callGenerateJWT, so calling
     * showInAppProvisioning before that step has stored it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uuid : String

    private val networkConnectionInterceptor =
        NetworkConnectionInterceptor(activity)
    // Token state reported by InApp when identity verification is required
    val TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION  = "3"

    // The API singleton is configured before the repository is built
    init{
        SinglentonAPI.initAPI(clientId,clientSecret, getTypeUrl(enviroment))
    }

    private val inAppProvisioningRepository: InAppProvisioningRepository =
        InAppProvisioningRepositoryImpl(InAppProvisioningApi(networkConnectionInterceptor))

    var inAppProvisioningUseCase = InAppProvisioningUseCase(inAppProvisioningRepository)
    var inApp : InApp = InApp(activity, enviroment)
    /**
     * Remembered by sendSMS so that showInAppProvisioning, which receives only the OTP, knows
     * which card to use; while it is null, showInAppProvisioning does nothing.
     */
    private var card : Card? = null

    /**
     * Maps the environment to the label passed to SinglentonAPI, e.g. Enviroment.pre gives "PRE";
     * the when has no else branch, so a new enum value will not compile until it is mapped here.
     */
    private fun getTypeUrl(enviroment: Enviroment): String{
        return when(enviroment) {
            Enviroment.pre -> {"PRE"}
            Enviroment.pro -> {"PRO"}
        }
    }

    fun canProvision(card: Card) {
        inAppProvisioningUseCase.executeLoginToken(
            onNext = { responseLogin ->
                when (responseLogin.status) {

                    Resource.Status.SUCCESS -> {
                        val data = responseLogin.data
                        // The !! throws NullPointerException inside the callback if a successful
                        // login has no data or no access token, and the card's paymentMethod is
                        // sent as mpCode.
                        inAppProvisioningUseCase.getEncryptedPayload(
                            token = data?.access_token!!,
                            mpCode = card.paymentMethod,
                            onNext = {  response ->
                                when (response.status) {

                                    Resource.Status.SUCCESS -> {
                                        // A successful response without a payload ends silently,
                                        // and neither InApp nor completion is called.
                                        response.data?.encryptedPayload?.let { encryptedPayload ->
                                            Log.d("inapp", "inAppProvisioningUseCase encrypted: ${encryptedPayload}")
                                            // Kept so that a later sendSMS can pass it to
                                            // activateCardWithIdv.
                                            this.encryptedPayload = encryptedPayload

                                            inApp.canProvisioning(card, encryptedPayload, completion, stateListener)
                                        }
                                    }
                                    // A failed payload request is reported as canProvision(null)
                                    // rather than through onError.
                                    Resource.Status.ERROR -> {
                                        completion.canProvision(null)
                                    }
                                    else -> {}
                                }
                            },
                            onError = {
                                it -> Log.d("inapp", "inAppProvisioningUseCase getEncryptedPayload onError: ${it}")
                                completion.onError(it)
                            }
                        )
                    }
                    // A failed login is likewise reported as canProvision(null).
                    Resource.Status.ERROR -> {
                        completion.canProvision(null)
                    }
                    else -> {}
                }
            },
            onError = {
                it -> Log.d("inapp", "inAppProvisioningUseCase executeLoginToken onError: ${it}")
                completion.onError(it)
            }
        )
    }

    fun sendSMS(card: Card) {
        // Stored before any network call, so it stays set even if the rest of this flow fails.
        this.card = card
        inAppProvisioningUseCase.executeLoginToken(
            onNext = { responseLogin ->
                when (responseLogin.status) {

                    Resource.Status.SUCCESS -> {
                        val data = responseLogin.data
                        data?.let {
                            // When InApp reports status "3", the card is activated with identity
                            // verification using the payload from canProvision; user verification
                            // is skipped and no sendSMS callback is made on this path.
                            if (inApp.status == TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION ){
                                inApp.activateCardWithIdv(card, encryptedPayload)

                            } else {
                                inAppProvisioningUseCase.executeVerifyUser(
                                    token = data.access_token,
                                    mpCode = card.paymentMethod,
                                    onNext = { response ->
                                        when (response.status) {

                                            Resource.Status.SUCCESS -> {
                                                // Both userVerified and uuid must be present; if
                                                // either is null, nothing is reported.
                                                response.data?.userVerified?.let { userVerified ->
                                                    response.data?.uuid?.let {
                                                        uuid = it;
                                                        // A verified user needs no OTP, so the JWT is
                                                        // requested with an empty OTP and sendSMS(null)
                                                        // signals that case. An unverified user gets
                                                        // sendSMS(true), and the OTP then comes in through
                                                        // showInAppProvisioning.
                                                        if (userVerified) {
                                                            callGenerateJWT("", data, card)
                                                            completion.sendSMS(null)
                                                        } else {
                                                            Log.d("inapp", "inAppProvisioningUseCase executeVerifyUser uuid: ${it}")
                                                            completion.sendSMS(true)
                                                        }
                                                    }
                                                }
                                            }
                                            Resource.Status.ERROR -> {
                                                // sendSMS(false) marks a failed verification, which
                                                // callers can tell apart from the null and true
                                                // results above.
                                                completion.sendSMS(false)
                                            }
                                            else -> {}
                                        }
                                    },
                                    onError = {
                                        it -> Log.d("inapp", "inAppProvisioningUseCase executeVerifyUser onError: ${it}")
                                        completion.onError(it)
                                    }
                                )
                            }
                        }
                    }
                    else -> {}
                }
            },
            onError = {
                it -> Log.d("inapp", "inAppProvisioningUseCase executeLoginToken onError: ${it}")
                completion.onError(it)
            }
        )
    }

    /**
     * Completes the OTP path. It needs the card stored by sendSMS and the uuid from its
     * verification step, then requests a new token and generates the JWT with the entered OTP.
     */
    fun showInAppProvisioning(otpValue: String) {
        card?.let { card ->
            inAppProvisioningUseCase.executeLoginToken(
                onNext = { responseLogin ->
                    when (responseLogin.status) {

                        Resource.Status.SUCCESS -> {
                            responseLogin.data?.let { data ->
                                callGenerateJWT(otpValue, data, card)
                            }
                        }
                        else -> {}
                    }
                },
                onError = {
                    it -> Log.d("inapp", "inAppProvisioningUseCase executeLoginToken onError: ${it}")
                    completion.onError(it)
                }
            )
        }
    }

    /**
     * Requests the provisioning data, sending the card's paymentMethod as issuerRefCardId, and on
     * success hands the payload, authorization code and cardholder name to InApp to open
     * provisioning. It is called with an empty OTP for already verified users and with the entered
     * OTP otherwise.
     */
    internal fun callGenerateJWT(otpValue: String, auth: AuthResponse, card : Card) {
        inAppProvisioningUseCase.generateJWT(
            token = auth.access_token,
            otpValue = otpValue,
            uuid = uuid,
            issuerRefCardId = card.paymentMethod,
            onNext = { response ->
                when (response.status) {

                    Resource.Status.SUCCESS -> {
                        response.data?.let { data ->
                            Log.d("inapp", "inAppProvisioningUseCase generateJWT received")
                            inApp.showInAppProvisioning(card, data.encryptedPayload, data.authorizationCode, data.cardholderName)

                        }
                    }
                    Resource.Status.ERROR -> {
                        // A failed status is reported as the server-error value of ProvisionError,
                        // while a success without data reports nothing.
                        completion.showInAppProvisioningActivity(ProvisionError.talvoriaServerError)
                    }
                    else -> {}
                }
            },
            onError = {
                it -> Log.d("inapp", "inAppProvisioningUseCase generateJWT onError: ${it}")
                completion.onError(it)
            }
        )
    }
}
