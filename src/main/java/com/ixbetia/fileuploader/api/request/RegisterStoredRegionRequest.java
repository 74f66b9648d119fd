/*
 * Plain bean pairing a registered file key with the region its files were stored in, sent to
 * commit a finished upload.
 */
package com.ixbetia.fileuploader.api.request;

/**
 * Tells the server that every file of a registered key has been uploaded to the region.
 */
public class RegisterStoredRegionRequest {
    private String fileKey;
    private String storedRegion;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getStoredRegion() {
        return storedRegion;
    }

    public void setStoredRegion(String storedRegion) {
        this.storedRegion = storedRegion;
    }
}
