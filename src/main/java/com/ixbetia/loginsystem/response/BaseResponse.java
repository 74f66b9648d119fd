/*
 * Serializable base that account and sign-in replies extend, so every reply exposes status and
 * message through plain setters and getters.
 */
package com.ixbetia.loginsystem.response;

import java.io.Serializable;

/**
 * Fields every account and sign-in reply carries: the outcome in status (200 means success) and
 * a message to show on failure.
 */
public class BaseResponse implements Serializable {
    /**
     * Zero until set, so a reply never given a status does not read as 200.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
