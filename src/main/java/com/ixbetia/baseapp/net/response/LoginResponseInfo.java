/*
 * Wraps a single result of type LoginUserResponse.LoginResponseUser. As a Serializable class, it
 * can be serialized only if a non-null result is serializable too.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

public class LoginResponseInfo implements Serializable {

    private LoginUserResponse.LoginResponseUser result;

    public LoginUserResponse.LoginResponseUser getResult() {
        return result;
    }

    public void setResult(LoginUserResponse.LoginResponseUser result) {
        this.result = result;
    }
}
