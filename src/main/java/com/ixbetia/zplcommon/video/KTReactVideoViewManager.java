/*
 * React Native view manager that exposes KTReactVideoView to JS under the name KTReactVideoView.
 * createViewInstance registers each view for host lifecycle events, and onDropViewInstance
 * suspends and releases that view's player. Props are forwarded to the view one by one, but source
 * is only stored there. After each batch of prop updates, onAfterUpdateTransaction loads the
 * stored source unless the view reports paused, so a paused value in the same batch is already
 * applied. The commands replay and seekTo arrive through receiveCommand, and each
 * KTReactVideoView.Events constant is exported as a direct event whose registration name equals
 * its event name.
 */
package com.ixbetia.zplcommon.video;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

import unnamed.Logger;
import unnamed.ReadableMapUtil;

public class KTReactVideoViewManager extends SimpleViewManager<KTReactVideoView> {

    /**
     * Ids matched in receiveCommand; getCommandsMap gives them to JS as replay = 1 and seekTo = 2.
     */
    private static final int COMMAND_REPLAY = 1;
    private static final int COMMAND_SEEKTO = 2;

    private String TAG = KTReactVideoViewManager.class.getSimpleName();

    private static final String PROP_SOURCE = "source";
    private static final String PROP_MESSAGE = "message";
    private static final String PROP_REPEAT = "repeat";
    private static final String PROP_PAUSED = "paused";
    private static final String PROP_MUTED = "muted";
    private static final String PROP_SHOW_CONTROL = "showControl";
    private static final String PROP_TAP_TO_PAUSE = "tapToPause";
    private static final String PROP_VIEW_CONTROL_TYPE = "viewControlType";
    private static final String PROP_CONTROL_PADDING = "controlPadding";

    @Override
    public String getName() {
        return "KTReactVideoView";
    }

    @Override
    protected KTReactVideoView createViewInstance(ThemedReactContext reactContext) {
        KTReactVideoView videoView = new KTReactVideoView(reactContext);
        // This registration is what makes the view's onHostResume and onHostPause run when the
        // host activity resumes or pauses.
        reactContext.addLifecycleEventListener(videoView);
        return videoView;
    }

    @Override
    public void onDropViewInstance(KTReactVideoView view) {
        // The player is stopped first and then released when React discards the view.
        view.stopPlayback();
        view.releasePlayer();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "replay", COMMAND_REPLAY,
                "seekTo", COMMAND_SEEKTO);
    }

    @Override
    public void receiveCommand(KTReactVideoView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_REPLAY: {
                root.replay();
                break;
            }
            case COMMAND_SEEKTO: {
                // The first argument is read as seconds, so [12.5] seeks to 12500 ms; an empty
                // array seeks to 0.
                if (args.size() > 0) {
                    root.seekTo(args.getDouble(0));
                } else {
                    root.seekTo(0.0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event name maps to {registrationName: same name}, for example onVideoLoad maps to
        // {registrationName: onVideoLoad}, so the JS prop names match the event names.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (KTReactVideoView.Events event : KTReactVideoView.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }

        return builder.build();
    }

    /**
     * 属性更新被应用后，未暂停时加载视频源。
     */
    @Override
    protected void onAfterUpdateTransaction(KTReactVideoView videoView) {
        super.onAfterUpdateTransaction(videoView);
        // Runs after every prop batch. By now setPaused from the same batch has updated the flag.
        // While the view is not paused, any prop change calls loadSource again with the same
        // stored map, and a paused view gets its source loaded only in a later batch.
        if(videoView.isPaused()){
            Logger.logVerbose(TAG, "onAfterUpdateTransaction(), paused = true, not set video source");
        }else{
            Logger.logVerbose(TAG, "onAfterUpdateTransaction(), paused = false, set video source");
            videoView.loadSource(videoView.getSource());
        }
    }

    @ReactProp(name = PROP_SOURCE)
    public void setSource(final KTReactVideoView videoView, ReadableMap source) {
        // Only stores the map; loading waits for onAfterUpdateTransaction.
        videoView.setSource(source);
    }

    @ReactProp(name = PROP_MESSAGE)
    public void setMessage(final KTReactVideoView videoView, @Nullable String msg) {
        videoView.setMessage(msg);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final KTReactVideoView videoView, final boolean repeat) {
        videoView.setRepeat(repeat);
    }

    /**
     * When JS clears this prop, the false default is applied, so playback resumes through
     * setPaused(false).
     */
    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final KTReactVideoView videoView, final boolean paused) {
        videoView.setPaused(paused);
        Logger.logVerbose(TAG, "setPaused() paused = " + paused);
    }

    @ReactProp(name = PROP_MUTED, defaultBoolean = false)
    public void setMuted(final KTReactVideoView videoView, final boolean muted) {
        videoView.setMuted(muted);
    }

    /**
     * The true default means that clearing the prop shows and attaches the controller again.
     */
    @ReactProp(name = PROP_SHOW_CONTROL, defaultBoolean = true)
    public void setShowControl(final KTReactVideoView videoView, final boolean show) {
        videoView.setShowControl(show);
    }

    @ReactProp(name = PROP_VIEW_CONTROL_TYPE)
    public void setViewControlType(final KTReactVideoView videoView, final String viewControlType) {
        videoView.setViewControlType(viewControlType);
    }

    @ReactProp(name = PROP_CONTROL_PADDING)
    public void setControlRight(KTReactVideoView videoView, ReadableMap padding) {
        // Each side falls back from its own key to the axis key, then to padding, then to 0. For
        // example, {padding: 8, paddingHorizontal: 4, paddingLeft: 2} gives left 2, right 4, and
        // top and bottom 8.
        double paddingLeft = ReadableMapUtil.getDouble(padding, "paddingLeft",
                ReadableMapUtil.getDouble(padding, "paddingHorizontal",
                        ReadableMapUtil.getDouble(padding, "padding", 0.0)
                ));
        double paddingTop = ReadableMapUtil.getDouble(padding, "paddingTop",
                ReadableMapUtil.getDouble(padding, "paddingVertical",
                        ReadableMapUtil.getDouble(padding, "padding", 0.0)
                ));
        double paddingRight = ReadableMapUtil.getDouble(padding, "paddingRight",
                ReadableMapUtil.getDouble(padding, "paddingHorizontal",
                        ReadableMapUtil.getDouble(padding, "padding", 0.0)
                ));
        double paddingBottom = ReadableMapUtil.getDouble(padding, "paddingBottom",
                ReadableMapUtil.getDouble(padding, "paddingVertical",
                        ReadableMapUtil.getDouble(padding, "padding", 0.0)
                ));
        videoView.setControlPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @ReactProp(name = PROP_TAP_TO_PAUSE)
    public void setPropTapToPause(final KTReactVideoView videoView, final boolean tap) {
        // true shows the tap-to-pause overlay and false removes it from layout with GONE.
        videoView.setTapToPause(tap);
    }
}
