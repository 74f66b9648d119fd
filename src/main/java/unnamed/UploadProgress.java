/*
 * Mutable holder so that several callbacks can add to one shared total.
 */
package unnamed;

/**
 * Running byte count of one upload task, shared with the per-file progress callbacks.
 */
public class UploadProgress {
    public long uploadedBytes;
}
