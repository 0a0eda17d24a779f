/*
 * Wraps four calls to the in-app provisioning API and returns results to caller-supplied
 * callbacks. Each method gets the API instance from the repository and sends a fixed "GOOGLE_PAY"
 * value plus the device language. It runs the request on the IO scheduler and turns the raw
 * response into a Resource through UseCaseUtils.createResponse. Results arrive on the Android main
 * thread, and each method returns a Disposable that the caller must dispose to stop a pending
 * request.
 */
package com.talvoria.inappprovisioning.repository.domain.usecase

import com.talvoria.inappprovisioning.UseCaseUtils
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.AuthResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GenerateJWTRequestBody
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GenerateJWTResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.GetEncryptedPayloadResponse
import com.talvoria.inappprovisioning.repository.data.datasource.network.dto.VerifyUserResponse
import com.talvoria.inappprovisioning.repository.domain.Resource
import com.talvoria.inappprovisioning.repository.domain.models.SinglentonAPI
import com.talvoria.inappprovisioning.repository.domain.repositories.interfaces.InAppProvisioningRepository
import com.talvoria.inappprovisioning.toBasicBase64
import com.talvoria.inappprovisioning.toBearer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Holds no mutable state, so the methods can run concurrently. Each call makes its own
 * subscription.
 */
class InAppProvisioningUseCase(
    private val inAppProvisioningRepository: InAppProvisioningRepository
) {

    fun executeLoginToken(
        onNext: (Resource<AuthResponse>) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        // Joins the client id and secret as "id:secret" before Basic encoding. The safe calls mean
        // a null API gives no exception here.
        val credentials = "${SinglentonAPI.getAPI()?.clientId}:${SinglentonAPI.getAPI()?.clientSecret}"
        // subscribeOn affects the upstream network call wherever it sits in the chain. The map
        // step therefore runs on an IO thread, and only the callbacks move to the main thread
        // through observeOn.
        return inAppProvisioningRepository
            .getInAppProvisioningApiObserver()
            .instanceInAppProvisioning()
            .loginTokenObservable(
                "client_credentials",
                credentials.toBasicBase64(),
                "GOOGLE_PAY",
                xLanguage
            )
            .map { response ->
                UseCaseUtils.createResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Called at most as often as the source emits, and never after onError.
                    onNext(it)
                },
                {
                    // Gets failures from the network call and also from any exception thrown
                    // inside createResponse during map.
                    onError(it)
                }
            )
    }

    /**
     * mpCode goes first and the token is sent as a Bearer header, the same argument order as
     * executeVerifyUser.
     */
    fun getEncryptedPayload(
        token: String,
        mpCode: String,
        onNext: (Resource<GetEncryptedPayloadResponse>) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        return inAppProvisioningRepository
            .getInAppProvisioningApiObserver()
            .instanceInAppProvisioning()
            .getEncryptedPayloadObservable(
                mpCode,
                token.toBearer(),
                "GOOGLE_PAY",
                xLanguage
            )
            .map { response ->
                UseCaseUtils.createResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onNext(it)
                },
                {
                    onError(it)
                }
            )
    }

    fun generateJWT(
        token: String,
        otpValue: String,
        uuid: String,
        issuerRefCardId: String,
        onNext: (Resource<GenerateJWTResponse>) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        val credentials = "${SinglentonAPI.getAPI()?.clientId}:${SinglentonAPI.getAPI()?.clientSecret}"
        // The arguments are positional, so they must follow the order of GenerateJWTRequestBody's
        // constructor: OTP, then uuid, then card reference.
        val body = GenerateJWTRequestBody(
            otpValue,
            uuid,
            issuerRefCardId,
        )

        // Unlike the other calls, this one sends a request body after the header values.
        return inAppProvisioningRepository
            .getInAppProvisioningApiObserver()
            .instanceInAppProvisioning()
            .generateJWTObservable(
                token.toBearer(),
                "GOOGLE_PAY",
                xLanguage,
                body
            )
            .map { response ->
                UseCaseUtils.createResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onNext(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Same pipeline as getEncryptedPayload, only against the verify endpoint and with a
     * VerifyUserResponse result.
     */
    fun executeVerifyUser(
        token: String,
        mpCode: String,
        onNext: (Resource<VerifyUserResponse>) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        return inAppProvisioningRepository
            .getInAppProvisioningApiObserver()
            .instanceInAppProvisioning()
            .verifyUserObservable(
                mpCode,
                token.toBearer(),
                "GOOGLE_PAY",
                xLanguage
            )
            .map { response ->
                UseCaseUtils.createResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onNext(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Read once when the use case is built, so a later locale change has no effect on it. It holds
     * a language code such as "en", not a full tag like "en-US".
     */
    val xLanguage: String = Locale.getDefault().language
}
