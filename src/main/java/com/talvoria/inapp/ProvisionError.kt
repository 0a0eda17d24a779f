package com.talvoria.inapp

/**
 * Why showInAppProvisioningActivity was told to stop.
 */
enum class ProvisionError {
    talvoriaServerError
}
