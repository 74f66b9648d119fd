/*
 * Plain bean holding only the status code of the stored-region reply.
 */
package com.ixbetia.fileuploader.api.response;

public class RegisterStoredRegionResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
