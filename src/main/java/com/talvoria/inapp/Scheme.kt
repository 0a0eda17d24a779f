package com.talvoria.inapp

/**
 * The card schemes InApp maps to the SDK's CardScheme.
 */
enum class Scheme {
    visa,
    mastercard
}
