/*
 * Adds a long user id, an authentication token and a username to BaseResponse, each with a plain
 * getter and setter, and is marked Serializable.
 */
package com.ixbetia.loginsystem.response;

import java.io.Serializable;

public class RegisterResponse extends BaseResponse implements Serializable{

    /**
     * Because this is a primitive long, it reads 0 until it is set.
     */
    private long user_id;
    private String authentication_token;
    private String username;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAuthentication_token() {
        return authentication_token;
    }

    public void setAuthentication_token(String authentication_token) {
        this.authentication_token = authentication_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
