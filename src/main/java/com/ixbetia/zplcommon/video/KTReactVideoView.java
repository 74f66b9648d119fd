/*
 * FrameLayout hosted by React Native that wraps a KTVideoView and a VideoController taken from an
 * inflated layout, and turns player and controller callbacks into direct events sent to JS under
 * this view's id. Props arrive through package-private setters. setSource only stores the map;
 * loadSource later reads videoUrl and audioUrl from it, sends onVideoError when videoUrl is null,
 * and starts playback only when the paused field is false. The paused and showControl fields and
 * the controller are shared between the prop setters and the tap-to-pause handler; on pause both
 * call showFor(0), and on play both call show(). Host resume and pause map to the player's resume
 * and suspend, and reapplySource runs loadSource again with the stored map.
 */
package com.ixbetia.zplcommon.video;

import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ixbetia.zplcommon.R;

import unnamed.Logger;
import unnamed.ReadableMapUtil;

class KTReactVideoView extends FrameLayout implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        LifecycleEventListener,
        TextureVideoView.VideoSourceCallback{
    /**
     * Starts true. setPaused writes it after calling the player, and loadSource reads it to decide
     * whether to start playback.
     */
    private boolean paused = true;

    private ReadableMap source = null;
    /**
     * Read by the tap handler and by setPaused to decide whether to show the controller after a
     * pause or a play.
     */
    private boolean showControl = true;
    private ThemedReactContext context;
    private VideoController videoController;

    private boolean ready = true;

    private KTVideoView videoView;

    public KTReactVideoView(ThemedReactContext context) {
        this(context, null);
    }

    public KTReactVideoView(ThemedReactContext context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KTReactVideoView(ThemedReactContext context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // When a root is passed, inflate attaches the layout to this FrameLayout and returns the
        // root, so the lookups below search the inflated children.
        View container = inflate(getContext(), R.layout.react_video_view, this);
        videoView = container.findViewById(R.id.video_view);
        // This view is the player's listener: prepare, completion and error become onVideoLoad,
        // onVideoEnd and onVideoError, and the source callback lets the player ask for
        // reapplySource.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoSourceCallback(this);

        /**
         * react press
         */
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no payload; JS receives only the event name under this view's
                // id.
                emitPress();
            }
        });

        /**
         * tap to pause / resume
         */
        container.findViewById(R.id.pause_container)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decides from the player's live state rather than the paused field, and
                        // leaves that field unchanged; JS learns of the change only through the
                        // onControllerPauseResume event.
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            emitVideoPause();
                            if (showControl) {
                                videoController.showFor(0);
                            }

                        } else {
                            videoView.start();
                            emitVideoResume();
                            if (showControl) {
                                videoController.show();
                            }
                        }

                    }
                });

        videoController = container.findViewById(R.id.video_controller);
        // Controller actions go to JS: seek end and view-control press send no payload, play and
        // pause reuse the pause/resume event, and visibility changes send {showing}.
        videoController.setListener(new VideoController.ControllerListener() {

            @Override
            public void onSeekFinished() {
                context.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        Events.EVENT_CONTROLLER_SLIDE.toString(),
                        null);
            }

            @Override
            public void onPause() {
                emitVideoPause();
            }

            @Override
            public void onPlay() {
                emitVideoResume();
            }

            @Override
            public void onVisibilityChanged(boolean showing) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("showing", showing);
                context.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        Events.EVENT_CONTROLLER_TOGGLE.toString(),
                        map);
            }

            @Override
            public void onViewControlClick() {
                context.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        Events.EVENT_CONTROLLER_PRESS_VIEW_CONTROL.toString(),
                        null);
            }
        });

        // showControl already starts true, but this call is what attaches the controller to the
        // player and shows it when the view is built.
        setShowControl(true);
    }

    @Override
    public void reapplySource() {
        // Called by the player through VideoSourceCallback; the reload runs through loadSource's
        // null videoUrl check like any other load.
        loadSource(source);
    }

    /**
     * resume video when host resumes
     */
    @Override
    public void onHostResume() {
        videoView.resume();
    }

    /**
     * pause video when host pauses
     */
    @Override
    public void onHostPause() {
        // suspend is used on host pause, the same call stopPlayback makes.
        videoView.suspend();
    }

    /**
     * nothing to do here; playback is paused in onHostPause
     */
    @Override
    public void onHostDestroy() {
    }

    private void emitVideoPause() {
        Logger.logVerbose("KTReactVideoView", "emitVideoPause");

        // Payload {paused: true} on onControllerPauseResume; emitVideoResume sends the same event
        // with false.
        WritableMap map = Arguments.createMap();
        map.putBoolean("paused", true);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_CONTROLLER_PAUSE_RESUME.toString(),
                map);

    }

    private void emitPress() {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_REACT_PRESS.toString(),
                null);
    }

    private void emitVideoResume() {
        Logger.logVerbose("KTReactVideoView", "emitVideoResume");

        WritableMap map = Arguments.createMap();
        map.putBoolean("paused", false);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_CONTROLLER_PAUSE_RESUME.toString(),
                map);
    }

    /**
     * The manager calls this after stopPlayback when React drops the view.
     */
    void releasePlayer() {
        videoView.release();
    }

    public void setSource(ReadableMap source) {
        // Only stores the map. Loading happens in loadSource, which the manager calls after each
        // prop batch while the view is not paused.
        this.source = source;
    }

    public ReadableMap getSource() {
        return this.source;
    }

    /**
     * load video source
     */
    public void loadSource(ReadableMap source) {
        String videoUrl = ReadableMapUtil.getStringOrNull(source, "videoUrl");
        // The error event has the same outer shape as onError, {error: {...}}, but carries a
        // reason string instead of what and extra; the player keeps the source it had.
        if (videoUrl == null) {
            WritableMap map = Arguments.createMap();
            map.putString("reason", "source.videoUrl is null");
            WritableMap error = Arguments.createMap();
            error.putMap("error", map);
            context.getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    Events.EVENT_ERROR.toString(),
                    error);
            return;
        }
        // audioUrl may be null and is passed to the player as is.
        String audioUrl = ReadableMapUtil.getStringOrNull(source, "audioUrl");
        videoView.setVideoSource(videoUrl, audioUrl);
        // With paused true the new source is set but not started, so a later setPaused(false)
        // starts it.
        if (!paused) {
            videoView.start();
        }
    }

    public void setMessage(String msg) {
        videoController.setMessage(msg);
    }

    /**
     * repeat video when it's completed
     */
    void setRepeat(boolean repeat) {
        videoView.setRepeat(repeat);
    }

    /**
     * toggle and pause video
     */
    void setPaused(boolean paused) {
        // The player call and the controller display come first and the field is written last, so
        // a loadSource that follows in the same update sees the new value.
        if (paused) {
            videoView.pause();
            if(showControl){
                videoController.showFor(0);
            }
        } else {
            videoView.start();
            if(showControl){
                videoController.show();
            }
        }

        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * toggle and mute video
     */
    void setMuted(boolean muted) {
        videoView.setMuted(muted);
    }

    /**
     * toggle and show or hide video controller
     */
    void setShowControl(boolean showControl) {
        // When switching off, the controller is hidden before the player drops its reference to
        // it.
        if (showControl) {
            videoView.setVideoController(videoController);
            videoController.show();
        } else {
            videoController.hide();
            videoView.setVideoController(null);
        }
        this.showControl = showControl;
    }

    /**
     * toggle and allow pause/resume by tap video
     */
    void setTapToPause(boolean tap) {
        View pauseContainer = findViewById(R.id.pause_container);
        if (tap) {
            pauseContainer.setVisibility(VISIBLE);
        } else {
            // GONE takes the tap-to-pause overlay out of layout, so its click handler can no
            // longer run.
            pauseContainer.setVisibility(GONE);
        }
    }

    /**
     * set view control type
     */
    void setViewControlType(String viewControlType) {
        // Maps the JS string to the controller's int code: fullscreen gives 1, rotate gives 2, and
        // any other string gives 0.
        switch (viewControlType) {
            case "fullscreen":
                videoController.setViewControl(1);
                break;
            case "rotate":
                videoController.setViewControl(2);
                break;
            default:
                videoController.setViewControl(0);
                break;
        }
    }

    /**
     * set control view padding
     */
    void setControlPadding(double left, double top, double right, double bottom) {
        // Converts JS dp values to pixels by screen density and truncates them; for example 12 at
        // density 2.75 gives 33, and 10 gives 27.5, cast to 27.
        float density = DisplayMetricsHolder.getScreenDisplayMetrics().density;
        videoController.setPadding(
                (int)(density * left),
                (int) (density * top),
                (int) (density * right),
                (int) (density * bottom));
    }

    /**
     * seek to the first frame if playing, otherwise start playback
     */
    void replay() {
        // Only the playing branch seeks; the other branch calls start without moving the position
        // to 0.
        if (videoView.isPlaying()) {
            videoView.seekTo(0);
        } else {
            videoView.start();
        }
    }

    /**
     * seek to time (s) to playing video
     *
     * @param time (s)
     */
    void seekTo(double time) {
        // Converts seconds to milliseconds with truncation: 2.5 becomes 2500, and 1.0005 becomes
        // 1000.
        videoView.seekTo((int) (time * 1000.0));
    }

    /**
     * stop Playback
     */
    void stopPlayback() {
        videoView.suspend();
    }

    /**
     * toString returns the JS event name. The manager exports every constant as a direct event, so
     * a constant added here is exported automatically.
     */
    enum Events {
        EVENT_LOAD("onVideoLoad"),
        EVENT_END("onVideoEnd"),
        EVENT_ERROR("onVideoError"),
        EVENT_CONTROLLER_SLIDE("onControllerSlide"),
        EVENT_CONTROLLER_PAUSE_RESUME("onControllerPauseResume"),
        EVENT_CONTROLLER_TOGGLE("onToggleController"),
        EVENT_CONTROLLER_PRESS_VIEW_CONTROL("onPressViewControl"),
        EVENT_REACT_PRESS("onReactPress");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        WritableMap map = Arguments.createMap();
        // Duration is sent in seconds: 90500 ms from getDuration becomes 90.5.
        map.putDouble("duration", mp.getDuration() / 1000.0);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_LOAD.toString(),
                map);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_END.toString(),
                null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        WritableMap event = Arguments.createMap();
        event.putInt("what", what);
        event.putInt("extra", extra);

        WritableMap error = Arguments.createMap();
        error.putMap("error", event);

        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                Events.EVENT_ERROR.toString(),
                error);

        // Under the MediaPlayer.OnErrorListener contract, true marks the error as handled, which
        // keeps MediaPlayer from then calling the completion listener.
        return true;
    }

    /**
     * re-measure and lay out on the next frame
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // The posted runnable reads the width, height and bounds when it runs. It measures with
        // EXACTLY at the current size and lays out at the current position, so this view's size
        // stays the same and only its children are measured and placed again.
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    @Override
    public boolean isLayoutRequested() {
        // Always reports no pending layout request, to go with the manual measure and layout
        // posted in requestLayout.
        return false;
    }
}
