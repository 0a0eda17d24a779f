package com.talvoria.inapp

/**
 * Told when the wallet's data changes after canProvisioning.
 */
interface StateListener {
    fun onStateChange()
}
