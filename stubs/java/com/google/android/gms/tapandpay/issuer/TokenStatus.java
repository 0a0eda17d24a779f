/*
 * Stand-in for Google Pay's TokenStatus (play-services-tapandpay), which no registry serves. The
 * stand-in client never returns one, as a phone with no wallet holds no tokens.
 */
package com.google.android.gms.tapandpay.issuer;

public class TokenStatus {

    private int tokenState;

    public int getTokenState() {
        return tokenState;
    }
}
