/*
 * Plain mutable holder of one upload task's settings. The caller fills it before
 * UploadManager.upload, and the uploader reads it back later through the same object. The task id
 * is set by upload, not by the caller.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload task: the local files, each with the rendition it is uploaded as ("video",
 * "screenshot", "thumbnail", "photo"), and the upload profile given by setType ("feed_video",
 * "feed_photo"). UploadManager.upload queues it and reports through the listener.
 */
public class UploadRequest {
    private String taskId;
    private String type;
    /**
     * Duplicates are kept; each pair becomes its own stored row.
     */
    private final List<Pair<String, String>> files = new ArrayList<>();
    private boolean onlyWifi;
    private boolean flag;
    /**
     * Defaults: async, retry and cacheEnabled start true, and every other flag starts false.
     */
    private boolean async = true;
    private boolean retry = true;
    private boolean compressEnabled;
    private boolean cacheEnabled = true;
    private boolean isPublic;
    private boolean temporary;
    private UploadManager.UploadListener callback;

    public void addFile(String localPath, String renditionKey) {
        // Example: addFile("a.mp4", "video") then addFile("a.jpg", "thumbnail") gives two pairs in
        // that order.
        files.add(Pair.create(localPath, renditionKey));
    }

    /**
     * Local path first, rendition key second, in the order they were added.
     */
    public List<Pair<String, String>> getFiles() {
        // The live list. Adding to it after upload has stored the rows does not add files to the
        // task.
        return files;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        // Overwritten by each UploadManager.upload call.
        this.taskId = taskId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isCompressEnabled() {
        return compressEnabled;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setListener(UploadManager.UploadListener listener) {
        this.callback = listener;
    }

    public UploadManager.UploadListener getCallback() {
        return callback;
    }
}
