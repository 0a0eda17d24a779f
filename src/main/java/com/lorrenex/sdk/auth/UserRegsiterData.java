/*
 * Groups the values register passes to Api.registerUser. authorization already includes the
 * "Bearer " prefix, and user becomes the clientId field of the request body.
 */
package com.lorrenex.sdk.auth;

class UserRegsiterData {
    String authorization;
    String user;
    String token;
    String lorrenexContext;

    public UserRegsiterData(String authorization, String user, String token, String lorrenexContext){
        this.authorization = authorization;
        this.user = user;
        this.token = token;
        this.lorrenexContext = lorrenexContext;
    }
}
