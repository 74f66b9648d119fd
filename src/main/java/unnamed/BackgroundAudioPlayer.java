/*
 * Plays one audio source through an Android MediaPlayer that it creates, prepares asynchronously
 * and releases. playerState follows what the player has actually reached, while targetState keeps
 * what the caller last asked for. Because of this split, start or seekTo called before preparation
 * ends are carried out in onPrepared. setDataSource and resume both go through openSource, which
 * drops any old player and opens a new one. Completion and unhandled errors both end in the
 * completion listener.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class BackgroundAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer = null;

    /**
     * Set to 1 after prepareAsync, 2 in onPrepared, 3 by start, 4 by pause, 5 on completion and -1
     * on error, and 0 when no player is open.
     */
    private int playerState = 0;
    /**
     * The state the caller asked for last; onPrepared starts playback only when it is 3.
     */
    private int targetState = 0;
    private String dataSource;
    /**
     * Milliseconds to seek to once prepared; 0 means none.
     */
    private int pendingSeekPosition;
    private String tag = BackgroundAudioPlayer.class.getSimpleName();

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;


    /**
     * releaseResources(false) saves the old player's position into pendingSeekPosition, and the
     * next line clears it, so the new source starts from the beginning with targetState kept. The
     * old player is already gone, so the release inside openSource then does nothing.
     */
    public void setDataSource(String path) {
        dataSource = path;
        releaseResources(false);
        pendingSeekPosition = 0;
        openSource();
    }

    /**
     * Does nothing when no player is open. Resetting targetState to 0 keeps a later prepare from
     * starting playback.
     */
    public void stopPlayback() {
        Log.d(tag, "stopPlayback");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            pendingSeekPosition = 0;
            targetState = playerState = 0;
        }
    }

    /**
     * Returns with no change when no source was set. The listeners are attached before
     * prepareAsync so they are in place when the prepared or error callback arrives.
     */
    private void openSource() {
        if (dataSource == null) {
            return;
        }

        // Keeps targetState, so a start requested earlier takes effect once the new player is
        // prepared; the old position is saved as the pending seek.
        releaseResources(false);

        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

            playerState = 1;
        } catch (IOException | IllegalArgumentException ex) {
            // On failure both states become -1 and onError runs at once, so the listeners learn of
            // it without waiting for a player callback.
            Log.w(tag, "Unable to open content: " + dataSource, ex);
            playerState = -1;
            targetState = -1;
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The steps run in order: tell the prepared listener, replay a pending seek, then start if
        // start was requested while preparing.
        playerState = 2;

        if (preparedListener != null) {
            preparedListener.onPrepared(mediaPlayer);
        }

        if (pendingSeekPosition != 0) {
            seekTo(pendingSeekPosition);
        }

        if (targetState == 3) {
            start();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // The guard means repeated completion callbacks reach the listener only once until the
        // state changes.
        if (playerState != 5) {
            playerState = 5;
            targetState = 5;

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * Returning true tells MediaPlayer the error is handled, so it does not call onCompletion
     * itself. This method instead calls the completion listener when no error listener is set or
     * the error listener returns false.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(tag, "Error: " + what + "," + extra);
        playerState = -1;
        targetState = -1;

        if (errorListener == null || !errorListener.onError(mediaPlayer, what, extra)) {
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }

        return true;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }
    /**
     * With clear false, targetState is kept and the position is saved before reset, while the
     * player can still report it; outside a playback state the saved position is 0. With clear
     * true, targetState is dropped instead.
     */
    private void releaseResources(boolean clear) {
        if (mediaPlayer != null) {
            if (!clear) {
                pendingSeekPosition = getCurrentPosition();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            playerState = 0;

            if (clear) {
                targetState = 0;
            }
        }
    }

    /**
     * Before preparation ends this only records the request; onPrepared calls start again when
     * targetState is 3.
     */
    public void start() {
        Log.d(tag, "start");

        if (isInPlaybackState()) {
            mediaPlayer.start();
            playerState = 3;
        }

        targetState = 3;
    }

    /**
     * Sets targetState to 4 even when nothing is playing, so a prepare that finishes later does
     * not start playback.
     */
    public void pause() {
        Log.d(tag, "try pause");

        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                Log.d(tag, "pause");
                mediaPlayer.pause();
                playerState  = 4;
            }
        }

        targetState = 4;
    }

    /**
     * Opens the source again from scratch and reapplies the saved position in onPrepared. Playback
     * restarts only if targetState is still 3, so after pause the player stays prepared and silent
     * until start is called.
     */
    public void resume() {
        Log.d(tag, "resume");

        openSource();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * With a playback state and a positive duration, the seek runs now and clears the pending
     * value. A position at or past the end is pulled back: with duration 60000, a request for
     * 70000 seeks to 59990. Otherwise the position is kept for onPrepared.
     */
    public void seekTo(int position) {
        if (isInPlaybackState() && mediaPlayer.getDuration() > 0) {

            if (position < mediaPlayer.getDuration()) {

                Log.d(tag, "seekTo " + position);
                mediaPlayer.seekTo(position);
            } else {

                Log.d(tag, "seekTo " + mediaPlayer.getDuration());
                mediaPlayer.seekTo(mediaPlayer.getDuration() - 10);
            }

            pendingSeekPosition = 0;
        } else {
            Log.d(tag, "pending seek " + position);
            pendingSeekPosition = position;
        }
    }


    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * True only for an open player in state 2, 3, 4 or 5.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && playerState != -1 && playerState != 0 && playerState != 1;
    }

}
