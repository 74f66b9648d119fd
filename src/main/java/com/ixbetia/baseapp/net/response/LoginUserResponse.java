package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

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

    public static class LoginResponseUser implements Serializable {
        private long id;
        private String username;
        private String first_name;
        private String last_name;
        private String avatar_url;
        private String authentication_token;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getAuthentication_token() {
            return authentication_token;
        }

        public void setAuthentication_token(String authentication_token) {
            this.authentication_token = authentication_token;
        }
    }
}
