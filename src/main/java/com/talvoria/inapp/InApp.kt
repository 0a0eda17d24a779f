/*
 * Wraps the SDK's push-provisioning object for Google Pay: construction configures the SDK through
 * Repository, then callers check eligibility, push a card, or activate it with identity
 * verification. canProvisioning maps the card scheme, asks the SDK whether the card is already
 * digitized, reports a true, false or null verdict through Completion, and subscribes the
 * StateListener to SDK data changes. It records the last Google Pay status and, for one status,
 * the token reference id that activateCardWithIdv reads, so that check must succeed before
 * activation. Adding and activating only log their results.
 */
package com.talvoria.inapp

import android.app.Activity
import android.util.Log

import com.galtador.tpcsdk.manager.TPCManager
import com.galtador.tpcsdk.manager.exception.TPCSDKException
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener
import com.galtador.tpcsdk.manager.listener.TPCSDKListener
import com.galtador.tpcsdk.model.CardInfo
import com.galtador.tpcsdk.model.CardScheme
import com.galtador.tpcsdk.model.OEMPayType
import com.galtador.tpcsdk.model.TPCResult
import com.galtador.tpcsdk.model.UserDetails
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus
import com.galtador.tpcsdk.provisioning.PushProvisioning

import java.io.IOException

class InApp {

    
    /**
     * Repository holds no state and only forwards the configuration to the SDK singleton.
     */
    private val repository = Repository()
    /**
     * Set only when canProvisioning sees Google Pay status 3; reading it earlier throws
     * UninitializedPropertyAccessException, so activateCardWithIdv depends on that call order.
     */
    lateinit var tokenReferenceId: String
    /**
     * Last Google Pay digitization status as a decimal string, e.g. "6"; it stays empty until a
     * Google Pay result arrives and is never set for Samsung Pay results.
     */
    var status = ""

    /**
     * Kotlin runs the property initializers, including tpcConfigListener, before this body, so the
     * listener passed to configure is already built.
     */
    constructor(activity: Activity, enviroment: Enviroment){
        Log.d("SDKVersion", " SDKVersion: 1.5.0")
        configure(activity, enviroment, tpcConfigListener)
    }

    /**
     * Callback for SDK configuration; start, success and error are all ignored, so callers get no
     * signal that configuration finished or failed.
     */
    val tpcConfigListener = object : TPCSDKListener<Boolean> {
        override fun onStart() {

        }
        override fun onSuccess(result: TPCResult<Boolean>) {

        }
        override fun onError(exception: TPCSDKException) {

        }
    }

    fun configure(activity: Activity, enviroment: Enviroment, listener: TPCSDKListener<Boolean>) {
       repository.configure(activity, enviroment, listener)
    }

    /**
     * The verdict arrives asynchronously through the SDK listener: true when the card can be
     * pushed, false when it cannot, null for other SDK errors. IOException from
     * getPushProvisioning propagates; if the SDK gives no push-provisioning object, neither the
     * check nor the listener registration happens and completion is never called.
     */
    fun canProvisioning(card: Card, encryptedPayload: String, completion: Completion, listener: StateListener){
        // The when is exhaustive over Scheme, so a new Scheme value needs a branch here and in the
        // two other methods that map it.
        val gemaltoScheme: CardScheme = when (card.scheme) {
            Scheme.visa -> CardScheme.VISA
            Scheme.mastercard -> CardScheme.MASTERCARD
        }
        Log.d("inapp", "InApp canProvisioning gemaltoScheme: " + gemaltoScheme)

        val cardInfo = CardInfo()
        cardInfo.setScheme(gemaltoScheme.name)
        cardInfo.setEncryptedPayload(encryptedPayload)

        Log.d("inapp", "InApp canProvisioning cardInfo: " + cardInfo)

        val pushProvisioning: PushProvisioning<*>? = getPushProvisioning(
            TPCManager.getInstance(),
            OEMPayType.GOOGLE_PAY
        )

        Log.d("inapp", "InApp canProvisioning pushProvisioning: " + pushProvisioning)

        pushProvisioning
            ?.isCardDigitized(cardInfo, object : TPCSDKListener<CardDigitizationStatus> {
                override fun onStart() {
                    Log.d("inapp", "InApp canProvisioning onStart")
                }
                override fun onSuccess(result: TPCResult<CardDigitizationStatus>) {
                    val digitizedStatus: CardDigitizationStatus = result.result
                    Log.d("inapp", "InApp canProvisioning onSuccess; result: -> " + digitizedStatus.gpayDigitizationStatus)
                    // Statuses 6, 3 and 116 all give true and any other gives false; only 3 also
                    // stores the token reference id. Example: status 3 sets status to "3", saves
                    // tokenReferenceId and reports true.
                    if (digitizedStatus.oemPayType === OEMPayType.GOOGLE_PAY) {
                        status = java.lang.String.valueOf(digitizedStatus.gpayDigitizationStatus)
                        if (digitizedStatus.gpayDigitizationStatus == 6) {
                            completion.canProvision(true)
                        } else if (digitizedStatus.gpayDigitizationStatus == 3) {
                            tokenReferenceId = digitizedStatus.tokenReferenceId
                            completion.canProvision(true)
                        } else if (digitizedStatus.gpayDigitizationStatus == 116) {
                            completion.canProvision(true)
                        } else {
                            completion.canProvision(false)
                        }
                    } else if (digitizedStatus.oemPayType === OEMPayType.SAMSUNG_PAY) {
                        if (digitizedStatus.spayDigitizationStatus == "NOT_DIGITIZED") {
                            completion.canProvision(true)
                        } else {
                            completion.canProvision(false)
                        }
                    }
                }
                override fun onError(exception: TPCSDKException) {
                    Log.d("inapp","InApp onError exception: " + exception)
                    val message = exception.message
                    // A not-yet-digitized error means the card can still be added, so it counts as
                    // true; any other message gives null, and a null message leaves completion
                    // uncalled.
                    if (message != null) {
                        if (message.contains("Card is not yet digitized. Call PushProvisioning.addCard() method to digitized the card")) {
                            completion.canProvision(true)
                        } else {
                            completion.canProvision(null)
                        }
                    }
                }
            })

        // Registered anew on every call; each SDK data change calls listener.onStateChange.
        pushProvisioning
            ?.registerDataChangedListener(object : TPCSDKDataChangedListener {
                override fun onDataChanged() {
                    listener.onStateChange()
                }
            })
    }

    /**
     * Needs tokenReferenceId from an earlier canProvisioning with status 3, otherwise the call
     * throws when the SDK method's arguments are evaluated. Does nothing when the SDK has no
     * push-provisioning object, and the outcome is only logged.
     */
    fun activateCardWithIdv(card: Card, encryptedPayload: String) {
        val gemaltoScheme: CardScheme = when (card.scheme) {
            Scheme.visa -> CardScheme.VISA
            Scheme.mastercard -> CardScheme.MASTERCARD
        }

        val cardInfo = CardInfo()
        cardInfo.setScheme(gemaltoScheme.scheme)

        val details = UserDetails()
        details.setName(gemaltoScheme.scheme)
        cardInfo.setUserDetails(details)

        Log.d("inapp","InApp log previo a la llamada de activateCardWithIdv")
        val pushProvisioning = TPCManager.getInstance().pushProvisioning
        if (pushProvisioning != null)
        {
            pushProvisioning
                .activateCardWithIdv(cardInfo, tokenReferenceId, object : TPCSDKListener<CardDigitizationStatus?> {

                    override fun onStart() {
                        Log.d("inapp","InApp canProvisioning onStart")
                    }

                    override fun onSuccess(result: TPCResult<CardDigitizationStatus?>) {
                        Log.d("inapp","InApp canProvisioning onSuccess")
                    }

                    override fun onError(exception: TPCSDKException) {
                        Log.d("inapp","InApp onError exception: " + exception)
                    }
                })
        }
    }

    /**
     * Pushes the card to the wallet through addCard; success and failure are only logged, so this
     * method gives callers no result.
     */
    fun showInAppProvisioning(card: Card, encryptedPayload: String, authorizationCode: String, cardholderName: String?) {
        val gemaltoScheme: CardScheme = when (card.scheme) {
            Scheme.visa -> CardScheme.VISA
            Scheme.mastercard -> CardScheme.MASTERCARD
        }

        val cardInfo = CardInfo()
        cardInfo.setScheme(gemaltoScheme.name)
        cardInfo.setEncryptedPayload(encryptedPayload)
        cardInfo.setAuthorizationCode(authorizationCode)

        // Same issuer id that Repository.configure sets on the SDK config; a null cardholder name
        // becomes an empty string below.
        cardInfo.setIssuerAppId("PECUNPAYES")
        cardInfo.setLast4PanDigits("")

        val details = UserDetails()

        details.setName(cardholderName ?: "")
        cardInfo.setUserDetails(details)

        Log.d("inapp","InApp showInAppProvisioning cardInfo: " + cardInfo)

        // A TPCSDKException thrown synchronously by getInstance or addCard is printed and
        // swallowed; failures reported later go to onError instead.
        try {
            val tpcManager : TPCManager = TPCManager.getInstance()
            tpcManager.pushProvisioning?.addCard(cardInfo, object : TPCSDKListener<String> {
                override fun onStart() {
                    Log.d("Result", "Start")
                }

                override fun onSuccess(result: TPCResult<String>) {
                    Log.d("Result", "Push Provision Successful...")
                }

                override fun onError(exception: TPCSDKException) {
                    Log.d("Result", "Push Provision Failed...")
                    Log.d("Result", "Result: $exception")
                }
            })
        } catch (e: TPCSDKException){
            e.printStackTrace()
        }
    }

    /**
     * Turns a TPCSDKException from reading the push-provisioning object into an IOException with
     * the same message, which propagates out of canProvisioning.
     */
    private fun getPushProvisioning(
        tpcManager: TPCManager,
        oemPayType: OEMPayType?
    ): PushProvisioning<*>? {
        try {
            Log.d("inapp","InApp getPushProvisioning: " + tpcManager)
            return tpcManager.pushProvisioning
        } catch (e: TPCSDKException) {
            Log.d("inapp","InApp TPCSDKException: " + e.message)
            throw IOException("TPCSDKException: " + e.message)
        }
    }

    val addCardListener = object : TPCSDKListener<String> {
        override fun onStart() {}
        override fun onSuccess(result: TPCResult<String>) {}
        override fun onError(exception: TPCSDKException) {}
    }
}
