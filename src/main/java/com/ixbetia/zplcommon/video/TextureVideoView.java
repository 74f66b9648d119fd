/*
 * Owns up to two MediaPlayers and a Surface. setVideoSource records the paths and calls openVideo,
 * which replaces any players and prepares them asynchronously; onVideoPrepared then replays a
 * saved seek and a saved start. The surface comes and goes with the texture callbacks
 * independently of the players, while suspend and resume release and rebuild the players, keeping
 * position and play state. Every MediaPlayerControl call checks prepared, so calls made while
 * preparing are either deferred or answered from cached fields.
 */
package com.ixbetia.zplcommon.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

/**
 * Plays a video file or URL on a TextureView with a MediaPlayer, and an optional separate audio
 * track on a second MediaPlayer that follows the video's start, pause and seek. The player is
 * prepared as soon as a source is set; the picture goes to the texture once it is available.
 * start() and seekTo() before the player is prepared are kept and applied when it is.
 */
public class TextureVideoView extends TextureView implements MediaController.MediaPlayerControl,
        TextureView.SurfaceTextureListener {

    /**
     * Asked to set the source again when a suspended view resumes.
     */
    public interface VideoSourceCallback {
        /**
         * resume() calls this instead of openVideo and writes pendingSeek and startWhenPrepared
         * afterwards, because setVideoSource would clear them.
         */
        void reapplySource();
    }

    protected MediaPlayer videoPlayer;
    protected MediaPlayer audioPlayer;
    private String videoPath;
    private String audioPath;
    private Surface surface;
    /**
     * True from onVideoPrepared until releasePlayers or a player error; it gates every direct call
     * into videoPlayer.
     */
    private boolean prepared;
    private boolean audioPrepared;
    private boolean startWhenPrepared;
    /**
     * -1 means no seek is waiting, and only the most recent deferred seek is kept.
     */
    private int pendingSeek = -1;
    private boolean repeat;
    private boolean muted;
    private boolean suspended;
    private int suspendedPosition;
    private boolean suspendedPlaying;
    /**
     * Last duration read at prepare time. getDuration falls back to it after the players are
     * released, and it is 0 before the first prepare.
     */
    private int duration;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private VideoSourceCallback videoSourceCallback;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoSourceCallback(VideoSourceCallback callback) {
        videoSourceCallback = callback;
    }

    /**
     * Sets the video and the optional separate audio (null or empty for none) and prepares them.
     */
    public void setVideoSource(String video, String audio) {
        videoPath = video;
        audioPath = audio;
        // A new source cancels any suspended state and any deferred start or seek left from the
        // previous source.
        suspended = false;
        startWhenPrepared = false;
        pendingSeek = -1;
        openVideo();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if (videoPlayer != null) {
            videoPlayer.setLooping(repeat);
        }
        if (audioPlayer != null) {
            audioPlayer.setLooping(repeat);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        float volume = muted ? 0f : 1f;
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume, volume);
        }
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume, volume);
        }
    }

    private void openVideo() {
        // Every open starts from new players, so calling it twice never leaves an older player
        // running; an empty video path ends with no player at all.
        releasePlayers();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        try {
            videoPlayer = new MediaPlayer();
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onVideoPrepared(mp);
                }
            });
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Audio is paused at video completion when not repeating, so a longer audio
                    // track stops with the picture.
                    if (audioPlayer != null && !repeat) {
                        audioPlayer.pause();
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false when no listener handles the error makes MediaPlayer go on
                    // to call the completion listener.
                    prepared = false;
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            videoPlayer.setDataSource(videoPath);
            // Without a texture yet, the player prepares with no output; onSurfaceTextureAvailable
            // attaches the surface when it appears.
            if (surface != null) {
                videoPlayer.setSurface(surface);
            }
            videoPlayer.setLooping(repeat);
            if (!TextUtils.isEmpty(audioPath)) {
                audioPlayer = new MediaPlayer();
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        audioPrepared = true;
                        // If the video is already playing, the audio jumps to the video's position
                        // and starts; otherwise start() aligns it later.
                        if (isPlaying()) {
                            mp.seekTo(videoPlayer.getCurrentPosition());
                            mp.start();
                        }
                    }
                });
                audioPlayer.setDataSource(audioPath);
                audioPlayer.setLooping(repeat);
                audioPlayer.prepareAsync();
            }
            // Applied after both players exist so that the muted flag reaches the audio track too.
            applyVolume();
            videoPlayer.prepareAsync();
        } catch (Exception e) {
            // Captured before releasePlayers sets the field to null, so the listener receives the
            // player that failed, already released.
            MediaPlayer failed = videoPlayer;
            releasePlayers();
            if (onErrorListener != null) {
                onErrorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        prepared = true;
        duration = mp.getDuration();
        // The seek is cleared before calling seekTo, which now goes to the player because prepared
        // is true. It runs before the listener and any start, so playback begins at that position.
        if (pendingSeek >= 0) {
            int seek = pendingSeek;
            pendingSeek = -1;
            seekTo(seek);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (startWhenPrepared) {
            start();
        }
    }

    private void releasePlayers() {
        // Flags are cleared first so that start() and seekTo() defer until the next prepare
        // instead of touching a released player.
        prepared = false;
        audioPrepared = false;
        if (videoPlayer != null) {
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void start() {
        if (prepared && videoPlayer != null) {
            startWhenPrepared = false;
            videoPlayer.start();
            if (audioPlayer != null && audioPrepared) {
                // Audio is moved to the video's position on each start so the two tracks stay
                // aligned after a pause or seek.
                audioPlayer.seekTo(videoPlayer.getCurrentPosition());
                audioPlayer.start();
            }
        } else {
            // Not prepared yet, so the request is remembered and onVideoPrepared calls start
            // again.
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Cancels a deferred start; the audio is paused even when the video is not prepared.
        startWhenPrepared = false;
        if (prepared && videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    /**
     * Stops playback and lets the player go; a new source must be set to play again.
     */
    public void stopPlayback() {
        startWhenPrepared = false;
        pendingSeek = -1;
        // stop() is only called on a prepared player; both players are released either way.
        if (videoPlayer != null && prepared) {
            videoPlayer.stop();
        }
        releasePlayers();
    }

    /**
     * Lets the players go but keeps the source, position and play state for resume().
     */
    public void suspend() {
        // With no player, nothing is saved and suspended stays false, so the following resume()
        // does nothing.
        if (videoPlayer == null) {
            return;
        }
        // Position is read before release, while the player still answers; a deferred start counts
        // as playing.
        suspendedPosition = getCurrentPosition();
        suspendedPlaying = isPlaying() || startWhenPrepared;
        suspended = true;
        releasePlayers();
    }

    /**
     * Opens the suspended source again at the saved position, playing if it was playing.
     */
    public void resume() {
        if (!suspended) {
            return;
        }
        suspended = false;
        if (videoSourceCallback != null) {
            videoSourceCallback.reapplySource();
        } else {
            openVideo();
        }
        // Example: suspending at 42000 ms while playing gives pendingSeek 42000 and
        // startWhenPrepared true, so onVideoPrepared seeks there and starts.
        pendingSeek = suspendedPosition;
        startWhenPrepared = suspendedPlaying;
    }

    public void release() {
        // Unlike suspend, nothing is kept for resume, and unlike stopPlayback, a pending seek
        // stays stored.
        suspended = false;
        startWhenPrepared = false;
        releasePlayers();
    }

    @Override
    public int getDuration() {
        if (prepared && videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        if (prepared && videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        // Before prepare, the reported position is the suspended position, then a pending seek,
        // then 0; after resume this shows the target position while the player reopens.
        if (suspended) {
            return suspendedPosition;
        }
        return pendingSeek >= 0 ? pendingSeek : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (prepared && videoPlayer != null) {
            videoPlayer.seekTo(pos);
            if (audioPlayer != null && audioPrepared) {
                audioPlayer.seekTo(pos);
            }
        } else {
            pendingSeek = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && videoPlayer != null && videoPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports 100 once prepared and 0 otherwise, rather than real buffering progress.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return videoPlayer != null ? videoPlayer.getAudioSessionId() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture and is attached to a player that already exists.
        surface = new Surface(surfaceTexture);
        if (videoPlayer != null) {
            videoPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released; returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (videoPlayer != null) {
            videoPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
