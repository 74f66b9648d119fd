/*
 * Receives the lifecycle of one composing run, its fractional progress, and any exception that
 * ends it.
 */
package unnamed;

/**
 * Progress of a MediaComposer run; progress goes from 0 to 1.
 */
public interface MediaListener {
    void onMediaStart();

    void onMediaProgress(float progress);

    void onMediaDone();

    void onMediaPause();

    void onMediaStop();

    void onError(Exception exception);
}
