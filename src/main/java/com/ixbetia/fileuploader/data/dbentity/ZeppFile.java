/*
 * Plain bean for one queued file: its task and local file, the rendition key, presigned URL and
 * file key of its upload, whether it waits for Wi-Fi, and its place among the status values, with
 * a failure count and created and updated times. The fields renditionKey, presignedUrl and fileKey
 * have the same names as those in RegisterFileResponse and its Rendition. Nothing here moves
 * status forward or checks its range; callers set every value.
 */
package com.ixbetia.fileuploader.data.dbentity;

/**
 * One file of an upload task, as kept in the upload queue. status: 0 pending, 1 uploading,
 * 2 uploaded, 3 committed (stored region registered).
 */
public class ZeppFile {
    /**
     * A Long rather than a long, so the id can be null.
     */
    private Long id;
    private String taskId;
    private String localPath;
    private String renditionKey;
    private String profile;
    /**
     * Its getter is getOnlyInWifi, not isOnlyInWifi.
     */
    private boolean onlyInWifi;
    private String presignedUrl;
    private String fileKey;
    private int status;
    /**
     * Starts at 0; only a caller's setFailedCnt changes it.
     */
    private int failedCnt;
    private long createdTime;
    private long updatedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRenditionKey() {
        return renditionKey;
    }

    public void setRenditionKey(String renditionKey) {
        this.renditionKey = renditionKey;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean getOnlyInWifi() {
        return onlyInWifi;
    }

    public void setOnlyInWifi(boolean onlyInWifi) {
        this.onlyInWifi = onlyInWifi;
    }

    public String getPresignedUrl() {
        return presignedUrl;
    }

    public void setPresignedUrl(String presignedUrl) {
        this.presignedUrl = presignedUrl;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFailedCnt() {
        return failedCnt;
    }

    public void setFailedCnt(int failedCnt) {
        this.failedCnt = failedCnt;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
