/*
 * Extends BaseResponse with a single sign-in string, which is stored and returned unchanged by its
 * setter and getter.
 */
package com.ixbetia.loginsystem.response;

public class SignInRespWrapper extends BaseResponse{
    private String signInResp;

    public String getSignInResp() {
        return signInResp;
    }

    public void setSignInResp(String signInResp) {
        this.signInResp = signInResp;
    }
}
