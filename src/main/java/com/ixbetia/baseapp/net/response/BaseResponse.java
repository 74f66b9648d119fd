/*
 * Common base of the reply classes; subclasses add their payload fields, and status, not the HTTP
 * code, decides success.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

/**
 * Fields every backend reply carries. The HTTP code is 200 for handled requests; the outcome is in
 * status (200 means success), with reason and message filled on failure.
 */
public class BaseResponse implements Serializable {
    private int status;
    private String reason;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so a successful CommonResponse prints as
        // CommonResponse{status=200, reason=null, message=null}; payload fields are left out.
        return getClass().getSimpleName() + "{status=" + status + ", reason=" + reason + ", message=" + message + "}";
    }
}
