/*
 * Pairs a card's Scheme with a payment-method string; InApp reads only the scheme.
 */
package com.talvoria.inapp

data class Card (
    val scheme: Scheme,
    val paymentMethod: String
)
