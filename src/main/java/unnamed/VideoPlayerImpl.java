/*
 * Plays a media source through an Android MediaPlayer that it creates, prepares asynchronously and
 * releases. The reached state is kept in playerState and the requested one in targetState. Calls
 * to start or seekTo made while preparing are replayed in onPrepared. setDataSource and resume
 * both route through openSource, and completion or an unhandled error both end in the completion
 * listener.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class VideoPlayerImpl implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private String tag = VideoPlayerImpl.class.getSimpleName();

    private MediaPlayer mediaPlayer = null;

    /**
     * Beyond the listed states, 5 is set on completion and -1 on error; 0 also means no player is
     * open.
     */
    private int playerState = 0; // idle, 1 - preparing, 2 - prepared, 3 - playing, 4 - paused;
    /**
     * The last state the caller asked for; onPrepared starts playback only when it is 3.
     */
    private int targetState = 0;

    private String dataSource;
    /**
     * Milliseconds to seek to once prepared; 0 means none.
     */
    private int pendingSeekPosition;

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;


    /**
     * The 0 set here is overwritten when an old player is still open, because openSource releases
     * it and saves its position. A player at 12000 ms therefore makes the new source start with a
     * pending seek to 12000.
     */
    public void setDataSource(String path) {
        dataSource = path;
        pendingSeekPosition = 0;

        openSource();
    }

    /**
     * Resetting targetState to 0 keeps a later prepare from starting playback; with no open player
     * nothing changes.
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
     * Does nothing until a data source has been set.
     */
    private void openSource() {
        if (dataSource == null) {
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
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

            // Set once prepareAsync returns; isInPlaybackState stays false until onPrepared moves
            // this to 2.
            playerState = 1;
        } catch (IOException | IllegalArgumentException ex) {
            // Both states become -1 and onError runs at once, so the listeners hear of the failure
            // without a player callback.
            Log.w(tag, "Unable to open content: " + dataSource, ex);
            playerState = -1;
            targetState = -1;
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * The prepared listener sees the player before the pending seek, and the seek is applied
     * before a requested start.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // we are done preparing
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
        // Guarded so the listener is told once per completion.
        if (playerState != 5) {
            playerState = 5;
            targetState = 5;

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * Returns true so MediaPlayer treats the error as handled and does not call onCompletion as
     * well. The completion listener is called here when no error listener is set or the error
     * listener returns false.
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
     * player can still report it (0 outside a playback state). With clear true, targetState is
     * dropped.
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
     * If not yet prepared, only the request is kept; onPrepared calls start again.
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
     * targetState becomes 4 even if nothing was playing, so a prepare finishing later stays
     * paused.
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
     * Reopens the source and seeks back to the saved position, but plays only if targetState is
     * still 3; after pause, start must be called as well.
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
     * value. A position at or past the end is pulled back by 10, so 70000 on a 60000 track seeks
     * to 59990. Otherwise the position is saved for onPrepared.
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
