package com.talvoria.inapp

/**
 * What the caller gets back from InApp and InAppProvisioning.
 */
interface Completion {
    fun canProvision(canProvision: Boolean?)
    fun sendSMS(sendSMS: Boolean?)
    fun showInAppProvisioningActivity(error: ProvisionError)
    fun onError(error: Throwable)
}
