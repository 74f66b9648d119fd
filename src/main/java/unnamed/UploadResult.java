/*
 * Public-field result handed to UploadListener.onResult.
 */
package unnamed;

import java.util.Map;

/**
 * Outcome of one upload task. On success fileKey is the key the server registered the files
 * under, and taskData maps each uploaded local path to the URL the file is served from.
 */
public class UploadResult {
    public boolean success;
    public Map<String, String> taskData;
    public String fileKey;

    /**
     * Only success is set; fileKey and taskData stay null, so readers must check success before
     * using them.
     */
    public static UploadResult failure() {
        UploadResult result = new UploadResult();
        result.success = false;
        return result;
    }

    @Override
    public String toString() {
        return "UploadResult{success=" + success + ", fileKey=" + fileKey + ", taskData=" + taskData + "}";
    }
}
