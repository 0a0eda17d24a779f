/*
 * Holds the login credentials that Api.loginUser writes into the request body.
 */
package com.lorrenex.sdk.auth;

class UserLoginData {
    protected String user;
    protected String password;

    public UserLoginData(String user, String password){
        this.user = user;
        this.password = password;
    }
}
