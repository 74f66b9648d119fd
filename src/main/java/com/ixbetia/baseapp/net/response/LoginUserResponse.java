/*
 * Sign-in reply whose result is a full user record plus an authentication token; it reuses the
 * search record type for the user fields.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of a sign-in that carries the user under "result".
 */
public class LoginUserResponse extends BaseResponse {
    private LoginResponseUser result;

    public LoginResponseUser getResult() {
        return result;
    }

    public void setResult(LoginResponseUser result) {
        this.result = result;
    }

    /**
     * A user record as the search replies carry it, with the session's token.
     */
    public static class LoginResponseUser extends CommonUsersResponse.UserBean {
        /**
         * Token of the signed-in session; it is not part of the inherited search record.
         */
        private String authentication_token;

        public String getAuthentication_token() {
            return authentication_token;
        }

        public void setAuthentication_token(String authentication_token) {
            this.authentication_token = authentication_token;
        }
    }
}
