/*
 * Plain bean for the registration reply: a status code, the file key and a list of renditions,
 * each pairing a rendition key with the presigned URL its data goes to. A reply without renditions
 * leaves the list null, since nothing here creates it.
 */
package com.ixbetia.fileuploader.api.response;

import java.util.List;

/**
 * The key the registered files are known by, and where to PUT each rendition.
 */
public class RegisterFileResponse {
    private int status;
    private String fileKey;
    private List<Rendition> renditions;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public List<Rendition> getRenditions() {
        return renditions;
    }

    public void setRenditions(List<Rendition> renditions) {
        this.renditions = renditions;
    }

    /**
     * ZeppFile has fields of the same names for these two values.
     */
    public static class Rendition {
        private String renditionKey;
        private String presignedUrl;

        public String getRenditionKey() {
            return renditionKey;
        }

        public void setRenditionKey(String renditionKey) {
            this.renditionKey = renditionKey;
        }

        public String getPresignedUrl() {
            return presignedUrl;
        }

        public void setPresignedUrl(String presignedUrl) {
            this.presignedUrl = presignedUrl;
        }
    }
}
