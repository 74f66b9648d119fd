/*
 * Hosts a React Native video editor that shows an effect-rendered preview, a frame player for
 * picking frames, a thumbnail trim bar and a ball-path editor, and exports the edited clip. Props
 * such as the video path, theme, audio, trajectory and sport info go into a ThemeMaker. The
 * ThemeMaker is applied to a MediaComposer, which either renders the preview onto the TextureView
 * surface or encodes the export file. The preview moves through previewState: stopPreview only
 * requests a stop, and transcodeListener.onMediaDone finishes it and rebuilds the composer if
 * themeChanged or audioChanged was set meanwhile. inEditMode tracks which of the two video views
 * is visible, and crossfadeViews switches them, with each caller flipping the flag afterwards.
 */
package com.ixbetia.zplcommon.video.edit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ixbetia.frameplayer.FramePlayer;
import com.ixbetia.frameplayer.FramePlayerView;
import com.ixbetia.zplcommon.R;
import com.ixbetia.videorecorder.grafika.AspectFrameLayout;
import com.ixbetia.zplcommon.view.BallPathEditView;
import com.ixbetia.zplcommon.view.CustomRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.m4m.media.MediaComposer;

import unnamed.AudioFormat;
import unnamed.AudioTrackFactory;
import unnamed.AudioTrackInfo;
import unnamed.ComposeTarget;
import unnamed.DisplayUtil;
import unnamed.DialogUtils;
import unnamed.EditVideoSeekBarListener;
import unnamed.FrameSource;
import unnamed.LegacyFrameExtractor;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.MediaInfoLoader;
import unnamed.MediaListener;
import unnamed.OpenGlRender;
import unnamed.ThemeMaker;
import unnamed.VideoFormat;
import unnamed.VideoInfo;
import unnamed.VideoRetriever;
import unnamed.VideoTrackInfo;

public class EditVideoView extends RelativeLayout implements View.OnClickListener, EditVideoSeekBarListener {
    private final static String TAG = EditVideoView.class.getSimpleName();
    /**
     * Preview states: STOPPED means no composer run, PAUSED and TRANSCODING are a run that is
     * paused or playing, and STOP_BEGINS lasts from stopPreview until transcodeListener reports
     * onMediaDone or onError.
     */
    private static final int PREVIEW_STOPPED = 0;
    private static final int PREVIEW_PAUSED = 1;
    private static final int PREVIEW_TRANSCODING = 2;
    private static final int PREVIEW_STOP_BEGINS = 3;

    private int previewState = PREVIEW_STOPPED;

    /**
     * Number of thumbnails that setVideoUrl loads into the seek bar.
     */
    private final int defaultThumbCount = 9;

    enum EDITOR_MODE {Preview, Theme, Audio, Trajectory, Text, Map;}

    /**
     * True while framePlayerView is shown for frame picking instead of the preview texture;
     * crossfadeViews reads it to choose the direction but never changes it.
     */
    private boolean inEditMode = false;

    private ThemeMaker effectManager = new ThemeMaker();
    /**
     * Set when a handle drag ends in edit mode, so the next tap on the drag layer, or a toggle
     * from PAUSED, rebuilds the preview with the new range instead of resuming it.
     */
    private boolean seekPending = false;
    private ReadableMap themeMap;
    /**
     * Changes waiting for a preview rebuild; onMediaDone restarts the preview after a requested
     * stop only if themeChanged or audioChanged is set, and restartPreviewTranscode clears all
     * three.
     */
    private boolean themeChanged = false;
    private boolean audioChanged = false;
    private boolean trajectoryChanged = false;
    /**
     * Impact and end times of the trimmed range in milliseconds, filled from speedValues,
     * clampTimeline or the seek bar handles; rebuilds and drags pass them to
     * effectManager.setRange.
     */
    private long startTimeMs;
    private long endTimeMs;
    private String sportType = "";
    private EDITOR_MODE editorMode;
    private LifecycleEventListener lifecycleListener;
    private boolean destroyed;
    /**
     * Set by onHostPause and release and cleared by onHostResume; onHostPause pauses a running
     * preview only when this is not already set.
     */
    private boolean pausedByHost;

    LoadingDialog loadingDialog;
    /**
     * viewWidth and viewHeight are also the encode size that setTranscodeParameters gives the
     * preview composer.
     */
    protected int viewWidth, viewHeight;     //the media view width and height

    protected FrameSource mediaSource;
    protected MediaInfoLoader fileInfoLoader = null;
    protected long durationSec = 0;
    protected AudioTrackInfo audioInfo = null;
    protected VideoTrackInfo videoInfo = null;
    /**
     * Defaults used until getFileInfo reads the source tracks; outputWidth and outputHeight become
     * the source frame size passed to configureTrack, not the export size.
     */
    protected int outputWidth = 720, outputHeight = 720;
    protected String videoMime = "video/avc";
    protected int videoBitrate = 5000;
    protected int frameRate = 30;
    protected int videoRotationFlag = 1;

    protected String audioMime = "audio/mp4a-latm";
    protected int audioSampleRate = 44100, audioChannels = 1, audioBitrate = 98304;

    private boolean transcodeReady = false;

    /**
     * previewComposer renders to previewSurface and is replaced on every preview rebuild;
     * exportComposer writes the export file using composerIo from the latest preview build.
     */
    protected MediaComposer previewComposer;
    protected MediaComposer exportComposer;

    protected ComposeTarget composerIo;

    private Surface previewSurface;

    private TextureView previewTexture;
    private FramePlayerView framePlayerView;
    private EditVideoSeekBar seekBar;
    private BallPathEditView ballPathView;
    private RelativeLayout dragLayer;
    private CustomRelativeLayout seekBarContainer;
    private AspectFrameLayout aspectContainer;
    private ImageView previewButton;
    private FrameLayout previewButtonContainer;
    private ImageView centerPlayIcon;
    private TextView dragTipView;

    /**
     * The preview needs a source (from setVideoUrl), the texture surface (from
     * onSurfaceTextureAvailable) and a theme (from setTheme); whichever of these paths finds all
     * three first starts the preview.
     */
    private boolean isReadyForPreview() {
        return mediaSource != null && previewSurface != null && effectManager.getTheme() != null;
    }

    /**
     * Applies a theme prop, and applyTheme's return value picks the refresh mode. A theme asking
     * for a full preview refresh also leaves edit mode. A pending audio or trajectory change
     * upgrades a player-only refresh to a preview refresh and clears both flags.
     */
    public void setTheme(ReadableMap themeMap) {
        effectManager.setContext(getContext());
        this.themeMap = themeMap;
        int preferredMode = effectManager.applyTheme(themeMap);
        if (preferredMode == MODE_REFRESH_PREVIEW) {
            themeChanged = true;
            if (inEditMode) {
                crossfadeViews();
                inEditMode = false;
            }
        } else {
            if (audioChanged || trajectoryChanged) {
                audioChanged = false;
                trajectoryChanged = false;
                preferredMode = MODE_REFRESH_PREVIEW;
            }
        }
        refreshForMode(preferredMode);
    }

    /**
     * Builds a fresh ComposeTarget and preview composer, applies every current effect and starts
     * playback, with the play icon refreshed on the UI thread. Does nothing until
     * isReadyForPreview holds.
     */
    private void restartPreviewTranscode() {
        if (isReadyForPreview()) {
            Log.d(TAG, "restartPreviewTranscode");
            composerIo = new ComposeTarget(getContext());
            previewComposer = new MediaComposer(composerIo, transcodeListener);
            try {
                previewComposer.addSourceFile(mediaSource);
                setTranscodeParameters(previewComposer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            effectManager.applyTo(getContext(), composerIo, previewComposer);
            startPreview();
            ((ThemedReactContext) getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshPlayIcon();
                }
            });
            // Pending flags are cleared after the start so that a later stop of this run does not
            // trigger another rebuild from onMediaDone.
            seekPending = false;
            themeChanged = false;
            audioChanged = false;
            trajectoryChanged = false;
        }
    }

    /**
     * Effect object tells us how preview needs to change
     */
    private static final int MODE_REFRESH_PLAYER = 0;
    /**
     * Both modes stop a playing or paused preview. PLAYER also pushes the range and time into
     * effectManager, and when it cannot rebuild at once it sets themeChanged so that onMediaDone
     * does.
     */
    private static final int MODE_REFRESH_PREVIEW = 1;

    /**
     * Stops any running or paused preview and arranges the rebuild. needRestartPreview is true
     * only when the state was already STOPPED or STOP_BEGINS, and then the rebuild happens at
     * once. Otherwise the stop is only requested, and onMediaDone restarts the preview only if
     * themeChanged or audioChanged is set.
     */
    private void refreshForMode(int preferredRefreshMode) {

        boolean needRestartPreview = false;
        if (previewState == PREVIEW_PAUSED) {
            // A paused composer is resumed before it is stopped, as at every place in this class
            // where a paused preview is stopped.
            previewComposer.resume();
            stopPreview(false);
        } else {
            if (previewState == PREVIEW_TRANSCODING) {
                stopPreview(false);
            }
            else {
                needRestartPreview = true;
            }
        }

        // MODE_REFRESH_PLAYER pushes the current range into effectManager, then rebuilds at once
        // if the preview was already stopped, or in onMediaDone once the stop above completes.
        if (preferredRefreshMode == MODE_REFRESH_PLAYER) {
            effectManager.setRange(startTimeMs, endTimeMs);
            // durationSec is passed as the current time.
            effectManager.setCurrentTime(durationSec);
            if (needRestartPreview) {
                restartPreviewTranscode();
            } else {
                themeChanged = true;
            }

        } else if (preferredRefreshMode == MODE_REFRESH_PREVIEW) {
            Log.d(TAG, "checkNeedRestartPreview  changed");
            if (needRestartPreview) {
                restartPreviewTranscode();
            }
        }
    }

    /**
     * Reads the sport type and the impact range from the additional-info prop. Any sport other
     * than tennis, including a missing key, is handled as golf, with a portrait layout and golf
     * path editing.
     */
    public void setAdditionalInfo(ReadableMap additionalInfo) {
        effectManager.setPrimaryParams(additionalInfo);
        if (additionalInfo != null && additionalInfo.hasKey("sportType")) {
            sportType = additionalInfo.getString("sportType");
            effectManager.setPortrait(!"tennis".equals(sportType));
            ballPathView.setGolf(!"tennis".equals(sportType));
        } else {
            sportType = "golf";
            effectManager.setPortrait(true);
            ballPathView.setGolf(true);
        }
        if (additionalInfo != null && additionalInfo.hasKey("speedValues") && additionalInfo.getArray("speedValues") != null) {
            ReadableArray speedValues = additionalInfo.getArray("speedValues");
            if (speedValues.size() > 0) {
                ReadableMap firstValue = speedValues.getMap(0);
                long startTime = 0;
                try {
                    // speedValues times are seconds held in strings, so "1.25" becomes 1250 ms; a
                    // parse failure leaves 0, which clampTimeline treats as unset.
                    startTime = (long) (Double.parseDouble(firstValue.getString("time")) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTimeMs = startTime;

                ReadableMap lastValue = speedValues.getMap(speedValues.size() - 1);
                long endTime = 0;
                // With a single entry the end stays 0, so clampTimeline later picks a default end.
                if (speedValues.size() > 1) {
                    try {
                        endTime = (long) (Double.parseDouble(lastValue.getString("time")) * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                endTimeMs = endTime;
            }
        }
    }

    /**
     * Stores the audio prop; audioChanged is set only once the preview can run. Only Audio mode
     * refreshes here, and other modes keep the parameters for the next rebuild.
     */
    public void setAudioEffect(ReadableMap audioMap) {
        effectManager.setSecondaryParams(audioMap);
        Log.d(TAG, "setAudioEffect  changed");
        if (isReadyForPreview()) {
            audioChanged = true;
        }
        if (editorMode.equals(EDITOR_MODE.Audio)) {
            if (inEditMode) {
                crossfadeViews();
                inEditMode = false;
            }
            refreshForMode(MODE_REFRESH_PREVIEW);
        }
    }

    /**
     * Encodes the edited clip to exportPath with all current effects and settles the promise. It
     * resolves from onMediaDone with the path and the length in seconds, and rejects from onError
     * or when the setup or start throws. A playing preview is paused first and its icon refreshed.
     */
    public void exportVideo(final String exportPath, final Promise promise) {
        if (previewState == PREVIEW_TRANSCODING) {
            previewComposer.pause();
            previewState = PREVIEW_PAUSED;
            refreshPlayIcon();
        }
        // Uses the composerIo created by the last preview build.
        exportComposer = new MediaComposer(composerIo, new MediaListener() {
            @Override
            public void onMediaStart() {
                Log.d(TAG, "export onMediaStart");
            }

            @Override
            public void onMediaProgress(float progress) {
                Log.d(TAG, "export onMediaProgress " + progress);
            }

            @Override
            public void onMediaDone() {
                Log.d(TAG, "export onMediaDone");
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("exportPath", exportPath);
                VideoInfo info = LegacyFrameExtractor.getVideoInfo(exportPath);
                // Length in seconds, for example 4500 ms gives 4.5.
                resultMap.putDouble("videoDuration", 1.f * info.getTimeMillis() / 1000);
                promise.resolve(resultMap);
            }

            @Override
            public void onMediaPause() {
                Log.d(TAG, "export onMediaPause");
            }

            @Override
            public void onMediaStop() {
                Log.d(TAG, "export onMediaStop");
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, "export onError " + exception.getMessage());
                exception.printStackTrace();
                promise.reject("Export error", exception.getMessage());
            }
        });
        try {
            exportComposer.addSourceFile(mediaSource);
            setTranscodeParameters(exportComposer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectManager.applyTo(getContext(), composerIo, exportComposer);
        try {
            exportComposer.setAudioTrackFactory(new AudioTrackFactory());
            exportComposer.setTargetFile(exportPath);
            // After setTranscodeParameters set the view-sized format, the export frame size is set
            // here: 720x720 for golf and 1280x720 for tennis.
            if (!sportType.equals("tennis")) {
                configureVideoFormat(exportComposer, 720, 720);
            } else {
                configureVideoFormat(exportComposer, 1280, 720);
            }
            configureAudioFormat(exportComposer);
            exportComposer.start();
        } catch (Exception e) {
            Log.e(TAG, "export startTranscode " + e.getMessage());
            e.printStackTrace();
            promise.reject("Export error", e.getMessage());
        }
    }

    /**
     * Stores the trajectory prop and rebuilds the ball-path track. The path editor is visible only
     * in Trajectory mode, with an effect other than id_None, while the preview is not playing; it
     * also re-enables the preview button in Trajectory mode.
     */
    public void setTrajectoryEffect(ReadableMap trajecMap) {
        trajectoryChanged = true;
        effectManager.setTertiaryParams(trajecMap);
        if (editorMode != null && editorMode.equals(EDITOR_MODE.Trajectory)) {
            previewButton.setEnabled(true);
        }
        if (editorMode != null && editorMode.equals(EDITOR_MODE.Trajectory) && !trajecMap.getString("id").equals("id_None") && previewState != PREVIEW_TRANSCODING) {
            ballPathView.setVisibility(View.VISIBLE);
        } else {
            ballPathView.setVisibility(View.INVISIBLE);
        }
        // The track uses the source frame size, the editor view size and the range length; for
        // example start 5000 and end 8000 give 3000 ms.
        effectManager.configureTrack(getContext(), ballPathView.getConfirmedPoints(), outputWidth, outputHeight, ballPathView.getWidth(), ballPathView.getHeight(), endTimeMs - startTimeMs, frameRate, sportType);
    }

    /**
     * Unregisters the lifecycle listener and marks the view paused by host; destroyed makes repeat
     * calls do nothing.
     */
    public void release() {
        if (!destroyed) {
            destroyed = true;
            if (lifecycleListener != null && getContext() != null) {
                ((ThemedReactContext) getContext()).removeLifecycleEventListener(lifecycleListener);
                lifecycleListener = null;
            }
            if(!pausedByHost) {
                pausedByHost = true;
            }
        }
    }

    /**
     * Switches the editor tab by index. Theme and Audio show the preview with the drag layer for
     * tapping, and Theme also rebuilds the ball-path track. Trajectory stops the preview and shows
     * the frame player with the preview button. Any other mode only records the value.
     */
    public void setEditorMode(int modeId) {
        editorMode = modeFromIndex(modeId);
        switch (editorMode) {
            case Theme:
                previewButtonContainer.setVisibility(GONE);
                seekBarContainer.reset();
                ballPathView.setVisibility(View.INVISIBLE);
                dragLayer.setVisibility(VISIBLE);//add layer!!
                if (inEditMode) {
                    crossfadeViews();
                    inEditMode = false;
                }
                effectManager.configureTrack(getContext(), ballPathView.getConfirmedPoints(), outputWidth, outputHeight, ballPathView.getWidth(), ballPathView.getHeight(), endTimeMs - startTimeMs, frameRate, sportType);
                break;
            case Audio:
                previewButtonContainer.setVisibility(GONE);
                seekBarContainer.reset();
                ballPathView.setVisibility(View.INVISIBLE);
                dragLayer.setVisibility(VISIBLE);//add layer!!
                if (inEditMode) {
                    crossfadeViews();
                    inEditMode = false;
                }
                break;
            case Trajectory:
                if (previewState == PREVIEW_PAUSED) {
                    previewComposer.resume();
                    stopPreview(false);
                } else {
                    if (previewState == PREVIEW_TRANSCODING) {
                        stopPreview(false);
                    }
                }
                previewButton.setVisibility(VISIBLE);
                previewButtonContainer.setVisibility(VISIBLE);
                seekBarContainer.reset();
                if (editorMode.equals(EDITOR_MODE.Trajectory) && !effectManager.getTertiaryParams().getString("id").equals("id_None")) {
                    ballPathView.setVisibility(View.VISIBLE);
                }
                dragLayer.setVisibility(INVISIBLE);
                if (!inEditMode) {
                    crossfadeViews();
                    inEditMode = true;
                    // Entering edit mode shows the frame at the impact time.
                    framePlayerView.seekTo((int) startTimeMs);
                }
                break;
            case Text:
                break;
            case Map:
                break;
        }
    }

    /**
     * Indices 0 to 5 map to the enum in declaration order, and any other value throws.
     */
    private EDITOR_MODE modeFromIndex(int editorMode) {
        switch (editorMode) {
            case 0:
                return EDITOR_MODE.Preview;
            case 1:
                return EDITOR_MODE.Theme;
            case 2:
                return EDITOR_MODE.Audio;
            case 3:
                return EDITOR_MODE.Trajectory;
            case 4:
                return EDITOR_MODE.Text;
            case 5:
                return EDITOR_MODE.Map;
            default:
                throw new RuntimeException("Invalid editor mode " + editorMode);
        }
    }

    public EditVideoView(Context context) {
        this(context, null);
    }

    public EditVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, looks up the child views, and wires the drag layer and seek bar to this
     * class's listeners.
     */
    public EditVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.layout_edit_video, this);
        aspectContainer = (AspectFrameLayout) findViewById(R.id.fl_video_view_container);
        previewTexture = (TextureView) findViewById(R.id.kt_video_view);
        framePlayerView = (FramePlayerView) findViewById(R.id.kt_video_view_edit);
        seekBarContainer = (CustomRelativeLayout) findViewById(R.id.edit_seek_bar_ll);
        previewButtonContainer = (FrameLayout) findViewById(R.id.video_edit_preview_button_fl);
        previewButton = (ImageView) findViewById(R.id.video_edit_preview_button);
        seekBar = (EditVideoSeekBar) findViewById(R.id.edit_seek_bar);
        ballPathView = (BallPathEditView) findViewById(R.id.path_editor_view);
        dragLayer = (RelativeLayout) findViewById(R.id.rl_layer);
        centerPlayIcon = (ImageView) findViewById(R.id.iv_center_play);
        dragTipView = (TextView) findViewById(R.id.handler_drag_tip);

        dragLayer.setOnClickListener(this);
        seekBar.setOnHandlerDragListener(this);

        // The preview button pushes the current range and ball path into effectManager, leaves
        // edit mode and requests a preview refresh. It then stays disabled until a stop completes,
        // the preview finishes, a drag starts in Trajectory mode or a trajectory prop arrives in
        // that mode.
        previewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                effectManager.setRange(EditVideoView.this.startTimeMs, EditVideoView.this.endTimeMs);
                effectManager.configureTrack(getContext(), ballPathView.getConfirmedPoints(), outputWidth, outputHeight, ballPathView.getWidth(),
                        ballPathView.getHeight(), EditVideoView.this.endTimeMs - EditVideoView.this.startTimeMs, frameRate, sportType);
                ballPathView.setVisibility(View.INVISIBLE);
                if (inEditMode) {
                    crossfadeViews();
                    inEditMode = false;
                }
                refreshForMode(MODE_REFRESH_PREVIEW);
                previewButton.setEnabled(false);
            }
        });
    }

    /**
     * Loads a new video. It registers the lifecycle listener once and sizes the views to the
     * video's aspect ratio. It then reads track info, sets up the frame player and thumbnails,
     * clamps the range, and starts the preview if the surface and theme are ready.
     */
    public void setVideoUrl(String path) {
        Log.d(TAG, "setVideoUrl url =" + path);
        if (lifecycleListener == null) {
            lifecycleListener = new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    Logger.logDebug(TAG, "onHostResume");
                    // Activity `onResume`
                    if(pausedByHost) {
                    }
                    synchronized (EditVideoView.this) {
                        pausedByHost = false;
                    }
                }

                @Override
                public void onHostPause() {
                    Logger.logDebug(TAG, "onHostPause");
                    // Activity `onPause`
                    if(!pausedByHost) {
                        // Only a playing preview is paused here; onHostResume does not resume it,
                        // so playback waits for a tap.
                        if (previewState == PREVIEW_TRANSCODING) {
                            previewComposer.pause();
                            previewState = PREVIEW_PAUSED;
                        }
                    }
                    synchronized (EditVideoView.this) {
                        pausedByHost = true;
                    }
                }

                @Override
                public void onHostDestroy() {
                    Logger.logDebug(TAG, "onHostDestroy");
                    // Activity `onDestroy`
                }
            };
            ((ThemedReactContext) getContext()).addLifecycleEventListener(lifecycleListener);
        }

        float ratio = aspectRatioOf(path);
        int width = DisplayUtil.getSystemWidth();
        // Height keeps the aspect ratio and is rounded to an even number: width 1080 at ratio 16/9
        // gives 607.5, halved 303.75, rounded 304, doubled 608.
        int height = Math.round((float) (width / ratio / 2)) * 2;

        setViewHeight(previewTexture, height);
        setViewHeight(framePlayerView, height);
        setViewHeight(ballPathView, height);

        Log.i(TAG, String.format("init view w/h= %d, %d, %f", width, height, ratio));

        viewWidth = width;
        viewHeight = height;

        Uri mediaUri = Uri.parse(path);
        mediaSource = new FrameSource(mediaUri.toString());

        // Preview rendering needs the texture's Surface; if the surface arrives after everything
        // else is ready, the preview starts here.
        previewTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                previewSurface = new Surface(surfaceTexture);
                if (isReadyForPreview()) {
                    effectManager.setContext(getContext());
                    effectManager.setRange(startTimeMs, endTimeMs);
                    effectManager.setCurrentTime(durationSec);
                    effectManager.applyTheme(themeMap);
                    composerIo = new ComposeTarget(getContext());
                    previewComposer = new MediaComposer(composerIo, transcodeListener);
                    try {
                        previewComposer.addSourceFile(mediaSource);
                        setTranscodeParameters(previewComposer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    effectManager.applyTo(getContext(), composerIo, previewComposer);
                    startPreview();
                    refreshPlayIcon();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // getFileInfo runs before clampTimeline and the progress calls below because they use
        // durationSec.
        getFileInfo();
        aspectContainer.setAspectRatio(ratio);

        // Setup FramePlayer
        setupPlayer(path);

        int thumbCount = defaultThumbCount;
        loadThumbnails(path, thumbCount);
        clampTimeline();
        // Handle positions are percentages of the duration; for example 5000 of 13000 ms is about
        // 38.5.
        seekBar.setStartProgress(startTimeMs * 100f / durationSec);
        seekBar.setEndProgress(endTimeMs * 100f / durationSec);

        Log.d(TAG, "setVideoUrl timeline =" + startTimeMs + "/" + endTimeMs + "; duration=" + durationSec);
        if (isReadyForPreview()) {
            effectManager.setContext(getContext());
            effectManager.setRange(startTimeMs, endTimeMs);
            effectManager.setCurrentTime(durationSec);
            effectManager.configureTrack(getContext(), ballPathView.getConfirmedPoints(), outputWidth, outputHeight, ballPathView.getWidth(),
                    ballPathView.getHeight(), endTimeMs - startTimeMs, frameRate, sportType);
            effectManager.applyTheme(themeMap);
            composerIo = new ComposeTarget(getContext());
            previewComposer = new MediaComposer(composerIo, transcodeListener);
            try {
                previewComposer.addSourceFile(mediaSource);
                setTranscodeParameters(previewComposer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            effectManager.applyTo(getContext(), composerIo, previewComposer);
            startPreview();
            refreshPlayIcon();
        }
    }

    /**
     * Fills unset or out-of-range impact and end times and keeps the end at least 9 ms after the
     * start. Golf defaults the start to 5/13 of the duration and the end to 3 s later. Tennis
     * defaults the start to 2 s and the end to 2 s later. Golf at 13000 ms gives start 5000 and
     * end 8000; tennis at 3000 ms gives start 2000 and end capped at 3000.
     */
    private void clampTimeline() {
        if (!sportType.equals("tennis")) {
            if (startTimeMs > 0) {
                startTimeMs = Math.max(0, Math.min(startTimeMs, EditVideoView.this.durationSec - 10));
            } else {
                startTimeMs = Math.max(0, Math.min((long) (EditVideoView.this.durationSec * 5 / 13.0), EditVideoView.this.durationSec - 10));
            }
            if (endTimeMs > 0) {
                endTimeMs = Math.max(startTimeMs + 9, Math.min(endTimeMs, EditVideoView.this.durationSec));
            } else {
                endTimeMs = Math.max(startTimeMs + 9, Math.min(startTimeMs + 3000, EditVideoView.this.durationSec));
            }
        } else {
            if (startTimeMs > 0) {
                startTimeMs = Math.max(0, Math.min(startTimeMs, EditVideoView.this.durationSec - 10));
            } else {
                startTimeMs = Math.max(0, Math.min(2000, EditVideoView.this.durationSec - 10));
            }
            // Tennis also replaces an end that is not after the start, where golf replaces only an
            // end of 0.
            if (endTimeMs > startTimeMs) {
                endTimeMs = Math.max(startTimeMs + 9, Math.min(endTimeMs, EditVideoView.this.durationSec));
            } else {
                endTimeMs = Math.max(startTimeMs + 9, Math.min(startTimeMs + 2000, EditVideoView.this.durationSec));
            }
        }
    }

    /**
     * Reads the duration and track formats from the source. Each getter has its own try, so one
     * failing field keeps its default while the rest still load.
     */
    protected void getFileInfo() {
        try {
            fileInfoLoader = new MediaInfoLoader(new ComposeTarget(getContext().getApplicationContext()));

            fileInfoLoader.load(mediaSource);

            // durationSec holds the duration in milliseconds (µs / 1000). Every timeline value in
            // this class is compared against it.
            durationSec = fileInfoLoader.getDurationUs() / 1000;

            audioInfo = (AudioTrackInfo) fileInfoLoader.getAudioInfo();
            if (audioInfo != null) {
                try {
                    audioMime = audioInfo.getMime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    audioChannels = audioInfo.getChannels();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    audioSampleRate = audioInfo.getSampleRate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    audioBitrate = audioInfo.getBitrate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            videoInfo = (VideoTrackInfo) fileInfoLoader.getVideoInfo();
            if (videoInfo != null) {
                try {
                    videoMime = videoInfo.getMime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    videoBitrate = videoInfo.getBitrate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    videoRotationFlag = videoInfo.getRotation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The frame rate never rises above the field's current value, which is 30 on
                    // first load.
                    frameRate = Math.min(videoInfo.getFrameRate(), frameRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // outputWidth and outputHeight take the source frame size.
                outputWidth = videoInfo.getSize().width();
                outputHeight = videoInfo.getSize().height();
            }
        } catch (Exception ex) {
            String errorString = "";
            if (ex.getMessage() != null) {
                errorString = ex.getMessage();
            } else {
                errorString = ex.toString();
            }
        }
    }

    /**
     * Wires the frame player used in edit mode and loads the video into it.
     */
    private void setupPlayer(final String videoPath) {
        framePlayerView.setOnPreparedListener(new FramePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(FramePlayer player) {
                Log.i("video_play", "review_video_playView prepared");
                // && binds tighter than ||, so a rotation other than 0 or 180, or a portrait or
                // square frame, fills the width; an unrotated landscape frame fills the height.
                if (player.getRotation() != 0 && player.getRotation() != 180 || player.getVideoWidth() <= player.getVideoHeight()) {
                    framePlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                } else {
                    framePlayerView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                }
                Log.i("video_play", "max_duration= " + player.getDuration());
                // Shows the first frame once the player is prepared.
                framePlayerView.seekTo(0);
            }
        });

        framePlayerView.setOnErrorListener(new FramePlayer.OnErrorListener() {
            @Override
            public boolean onError(FramePlayer player, int arg1, int arg2) {
                Log.i(TAG, "[video error] " + arg1 + ", " + arg2);

                return true;
            }
        });
        framePlayerView.setOnPositionUpdateListener(new FramePlayer.OnPositionUpdateListener() {
            @Override
            public void onPositionUpdate(FramePlayer product, int position) {
                Log.i("video_play", "onPositionUpdate= " + position);
                if(framePlayerView.isPlaying()) {
                }
            }
        });
        framePlayerView.setOnCompletionListener(new FramePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(FramePlayer product) {
            }
        });

        framePlayerView.setVideoPath(videoPath);
    }

    /**
     * Changes only the height in the view's existing layout params, so the view must already have
     * params from the inflated layout.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Width over height as reported by LegacyFrameExtractor, for example 1920x1080 gives about
     * 1.78.
     */
    private float aspectRatioOf(String path) {
        VideoInfo videoInfo = LegacyFrameExtractor.getVideoInfo(path);
        int targetHeight = videoInfo.getHeight();
        return (float) videoInfo.getWidth() / targetHeight;
    }

    //Load thumbnails on a background thread, and display on the seekbar view on the main thread when they are ready
    private void loadThumbnails(String path, int count) {
        showLoading();
        // Frames are spaced evenly over the duration, with times passed in microseconds; 9000 ms
        // and 9 thumbnails give frames at 0, 1000000, 2000000 µs and so on.
        new AsyncTask<Pair<String, Integer>, Void, List<Bitmap>>() {

            @SafeVarargs
            @Override
            protected final List<Bitmap> doInBackground(Pair<String, Integer>... params) {
                ArrayList<Bitmap> thumbnails = new ArrayList<>();
                String path = params[0].first;
                int thumbnailCount = params[0].second;

                FrameSource mediaSource = new FrameSource(path);
                VideoRetriever videoRetriever = new VideoRetriever();
                videoRetriever.open(mediaSource.getPath());

                Bitmap previousFrame = null;
                VideoInfo videoInfo = LegacyFrameExtractor.getVideoInfo(path);
                long durationMs = videoInfo.getTimeMillis();
                long sectionMs = durationMs / thumbnailCount;
                Log.d(TAG, String.format("init thumbnails duration=%d, section=%d", durationMs, sectionMs));

                for (int thi = 0; thi < thumbnailCount; thi++) {
                    Bitmap frame = LegacyFrameExtractor.getFrameAtTime(path, thi * sectionMs * 1000);
                    if (frame == null) {
                        try {
                            // The VideoRetriever fallback is tried only on API 22 and newer.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                frame = videoRetriever.getFrame(thi * sectionMs * 1000);
                            }
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (frame != null) {
                        thumbnails.add(frame);
                        previousFrame = frame;
                    } else {
                        // A missing frame repeats the last good one so the list keeps the
                        // requested count, and frames that fail before any success stay null.
                        thumbnails.add(previousFrame);
                    }
                }
                videoRetriever.release();

                return thumbnails;

            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {

                //Modify maxTime according to theme and sportType
                boolean isImpactTheme = themeMap != null && themeMap.hasKey("id") && (themeMap.getString("id").equals("id_Tennis_SingleFreeze") || themeMap.getString("id").equals("id_Tennis_SingleSlowmo"));
                // maxTime is a percentage of the duration equal to 2 s for tennis impact themes:
                // 200000 / 10000 ms gives 20%, which is 2000 ms. Other cases pass Float.MAX_VALUE.
                float maxTime = Float.MAX_VALUE;
                if (sportType.equals("tennis") && isImpactTheme && durationSec > 0) {
                    maxTime = 200000f / durationSec; //percentage
                }
                seekBar.loadThumbnails(bitmaps, maxTime);
                seekBar.setVisibility(VISIBLE);
                hideLoading();
            }
        }.execute(Pair.create(path, count));

    }

    /**
     * The center play icon shows in every state except TRANSCODING.
     */
    private void refreshPlayIcon() {
        if (previewTexture == null || centerPlayIcon == null) {
            return;
        }
        Log.d(TAG, "refreshPlayIv mIsInEditMode=" + inEditMode + " mPreviewState= " + previewState);
        if (previewState != PREVIEW_TRANSCODING) {
            showPlayIcon();
        } else {
            hidePlayIcon();
        }
    }

    private void showPlayIcon() {
        centerPlayIcon.setVisibility(VISIBLE);
    }

    private void hidePlayIcon() {
        centerPlayIcon.setVisibility(GONE);
    }

    /**
     * Fades between the preview texture and the frame player over 300 ms, choosing the direction
     * from inEditMode, and returns the view being shown. The caller must flip inEditMode
     * afterwards. The outgoing view is set INVISIBLE when its fade ends.
     */
    public View crossfadeViews() {
        boolean toEditors = !inEditMode;
        final View hideMe = toEditors ? previewTexture : framePlayerView;
        View showMe = toEditors ? framePlayerView : previewTexture;
        showMe.setVisibility(VISIBLE);
        ObjectAnimator previewFade = ObjectAnimator.ofFloat(hideMe, "alpha", 1.f, 0.f).setDuration(300);
        previewFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideMe.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        previewFade.start();
        ObjectAnimator playFade = ObjectAnimator.ofFloat(showMe, "alpha", 0.f, 1.f).setDuration(300);
        playFade.start();
        return showMe;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops a paused or running preview without showing the loading dialog.
        if (previewState == PREVIEW_PAUSED) {
            previewComposer.resume();
            stopPreview(true);
        } else if (previewState == PREVIEW_TRANSCODING) {
            stopPreview(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * A tap on the drag layer leaves edit mode. After a handle drag it rebuilds the preview with
     * the new range; otherwise it toggles playback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_layer) {
            if (inEditMode) {
                crossfadeViews();
                inEditMode = false;
            }
            if (seekPending) {
                effectManager.setRange(startTimeMs, endTimeMs);
                // The preview was already stopped when the drag began in onStartTracking, so it is
                // rebuilt at once.
                restartPreviewTranscode();
            } else {
                togglePreview();
                refreshPlayIcon();
            }
        }
    }

    /**
     * Play and pause for the preview. It pauses a running preview, resumes a paused one or
     * restarts it after a pending change, and rebuilds from STOPPED. Taps during STOP_BEGINS are
     * ignored.
     */
    private void togglePreview() {
        if (previewState == PREVIEW_TRANSCODING) {
            previewComposer.pause();
            previewState = PREVIEW_PAUSED;
        } else if (previewState == PREVIEW_PAUSED) {
            // A pending seek or trajectory change stops the paused run and rebuilds the composer
            // with the new range and track once the stop completes, instead of resuming it.
            if (seekPending || trajectoryChanged) {
                previewComposer.resume();
                stopPreview(false);
                themeChanged = true;
            } else {
                previewComposer.resume();
                previewState = PREVIEW_TRANSCODING;
                // The handles are set to half alpha while the preview plays.
                seekBar.setHandlerAlpha(0.5f);
            }
        } else if (previewState == PREVIEW_STOPPED) {
            restartPreviewTranscode();
        } else if (previewState == PREVIEW_STOP_BEGINS) {

        }
    }

    private void resetProgressToEnd() {
        seekBar.setPlayProgress(100f);
    }

    /**
     * Keeps the mime, bitrate, frame rate and rotation that getFileInfo read from the source; only
     * the frame size comes from the caller.
     */
    protected void configureVideoFormat(MediaComposer composer, int width, int height) {
        VideoFormat videoFormat = new VideoFormat(videoMime, width, height);
        videoFormat.setBitrate(videoBitrate);
        videoFormat.setFrameRate(frameRate);
        videoFormat.setRotation(videoRotationFlag);
        composer.setTargetVideoFormat(videoFormat);
    }

    protected void configureAudioFormat(MediaComposer composer) {
        // Sample rate and channels come from the fields getFileInfo fills from audioInfo, so a
        // source without an audio track keeps the defaults. The output is always set to 2
        // channels, whatever the source has.
        AudioFormat audioFormat = new AudioFormat(audioMime, audioSampleRate, audioChannels);
        audioFormat.setBitrate(audioBitrate);
        audioFormat.setChannels(2);
        composer.setTargetAudioFormat(audioFormat);
    }

    /**
     * The preview encodes at the view size, and exportVideo sets its own size afterwards.
     */
    protected void setTranscodeParameters(MediaComposer composer) throws IOException {
        configureVideoFormat(composer, viewWidth, viewHeight);
        configureAudioFormat(composer);
        transcodeReady = true;
    }

    /**
     * Renders the composer to previewSurface through an OpenGL renderer with no shared EGL
     * context.
     */
    protected void startPreviewRender() throws Exception {
        previewComposer.setAudioTrackFactory(new AudioTrackFactory());
        previewComposer.setTargetRender(new OpenGlRender(previewSurface, EGL14.EGL_NO_CONTEXT));
        previewComposer.startPreview();
    }

    /**
     * The state becomes TRANSCODING only if rendering started without throwing.
     */
    public void startPreview() {
        if(previewTexture != null && isReadyForPreview()) {
            try {
                startPreviewRender();
                previewState = PREVIEW_TRANSCODING;
            } catch (Exception ex) {
                Log.e(TAG, "startTranscode " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Requests an asynchronous stop, and the state stays STOP_BEGINS until onMediaDone or onError.
     * directly skips the loading dialog, which those callbacks hide.
     */
    public void stopPreview(boolean directly) {
        if (previewComposer != null) {
            previewComposer.stop();
            previewComposer.removeAllSourceFile();
        }
        previewState = PREVIEW_STOP_BEGINS;
        if(!directly) {
            showLoading();
        }
    }

    /**
     * Dialog work is posted to the current activity's UI thread, and each call replaces
     * loadingDialog with a new dialog.
     */
    public void showLoading() {
        Log.d(TAG, "show loading");
        ((ThemedReactContext) getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = DialogUtils.showLoadingDialog(getContext());
            }
        });
    }

    /**
     * Dismisses only the dialog last stored in loadingDialog.
     */
    public void hideLoading() {
        ((ThemedReactContext) getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Log.d(TAG, "hide loading");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Converts a handle's percentage to milliseconds; 50% of 13000 gives 6500. The impact handle
     * sets startTimeMs and the other sets endTimeMs. The frame player seeks only when the seek bar
     * asks for it.
     */
    @Override
    public void onProgressChanged(EditVideoSeekBar seekBar, float percent, boolean isImpact, boolean shouldSeekVideo) {
        int progress = Math.round(percent / 100 * durationSec);
        if (shouldSeekVideo) {
            Log.d(TAG, "onProgressChanged, duration=" + durationSec);
            framePlayerView.seekTo(progress);
        }
        if (isImpact) {
            startTimeMs = progress;
        } else {
            endTimeMs = progress;
        }
        Log.d(TAG, String.format("onProgressChanged, progress=%s, seekTo=%d is impact= %s should seek=%s", percent, progress, isImpact, shouldSeekVideo));
        effectManager.setRange(startTimeMs, endTimeMs);
    }

    /**
     * The first drag switches to the frame player, stops the preview without the loading dialog
     * and moves the play marker to the end. In Trajectory mode it also enables the preview button.
     */
    @Override
    public void onStartTracking(EditVideoSeekBar seekBar, boolean isImpact) {
        Log.d(TAG, "onStartTrackingTouch");
        hidePlayIcon();
        showAdjustTip(isImpact);
        if (!inEditMode) {
            crossfadeViews();
            inEditMode = true;
            if (previewState == PREVIEW_PAUSED) {
                previewComposer.resume();
                stopPreview(true);
            } else {
                if (previewState == PREVIEW_TRANSCODING) {
                    stopPreview(true);
                }
            }
            this.seekBar.setHandlerAlpha(1.f);
            resetProgressToEnd();
            if (editorMode.equals(EDITOR_MODE.Trajectory)) {
                refreshPlayIcon();
                previewButton.setEnabled(true);
            }
        }

    }

    private void showAdjustTip(boolean isImpactHandler) {
        String text = isImpactHandler ? "Adjust impact frame" : "Adjust ball sit frame";
        dragTipView.setText(text);
        dragTipView.setVisibility(View.VISIBLE);
    }

    private void hideAdjustTip() {
        dragTipView.setVisibility(View.GONE);
    }

    /**
     * seekPending is set only in edit mode, so the next tap on the drag layer rebuilds the preview
     * with the new range.
     */
    @Override
    public void onStopTracking(EditVideoSeekBar seekBar, boolean isImpact) {
        Log.d(TAG, "onStopTrackingTouch " + previewState);
        hideAdjustTip();
        if (inEditMode) {
            showPlayIcon();
            this.seekBar.setHandlerAlpha(0.5f);
            seekPending = true;
        }
    }

    /**
     * Each layout request also posts a manual measure and layout at the current size, so changes
     * to children are laid out on a later pass of the message loop.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    /**
     * Callbacks from the preview composer; any view work they trigger is posted to the UI thread.
     */
    public MediaListener transcodeListener = new MediaListener() {
        @Override
        public void onMediaStart() {
            Log.d(TAG, "onMediaStart");
            try {
                seekBar.setPlayProgress(0);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onMediaProgress(float progress) {
            Log.d(TAG, "onMediaProgress " + progress);
            // Progress is a fraction capped at 1, shown on the seek bar as a percentage.
            progress = Math.min(1f, progress);
            try {
                seekBar.setPlayProgress(progress * 100);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onMediaDone() {
            Log.d(TAG, "onMediaDone " + previewState);
            try {
                // A requested stop finished: mark the preview stopped, hide the loading dialog,
                // return to the frame player in Trajectory mode, and rebuild if a theme or audio
                // change is waiting.
                if (previewState == PREVIEW_STOP_BEGINS) {
                    Log.d(TAG, "onMediaDone  PREVIEW_STOP_BEGINS; to  set stopped");
                    previewState = EditVideoView.PREVIEW_STOPPED;
                    hideLoading();
                    if (editorMode.equals(EDITOR_MODE.Trajectory)) {
                        ((ThemedReactContext) EditVideoView.this.getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                previewButton.setEnabled(true);
                                if (!inEditMode) {
                                    EditVideoView.this.crossfadeViews();
                                    inEditMode = true;
                                }
                            }
                        });
                    }
                    if (themeChanged || audioChanged) {
                        restartPreviewTranscode();
                    }
                } else {
                    // Otherwise the run played to its end: the bar shows 100%, the play icon
                    // returns, and Trajectory mode brings back the frame player and path editor.
                    seekBar.setPlayProgress(100);     //show 100%
                    previewState = EditVideoView.PREVIEW_STOPPED;
                    ((ThemedReactContext) EditVideoView.this.getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlayIcon();
                            if (editorMode.equals(EDITOR_MODE.Trajectory)) {
                                previewButton.setEnabled(true);
                                if (!inEditMode) {
                                    crossfadeViews();
                                    inEditMode = true;
                                }
                            }
                            if (editorMode.equals(EDITOR_MODE.Trajectory) && !effectManager.getTertiaryParams().getString("id").equals("id_None")) {
                                ballPathView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            } catch (Exception ex) {
                Log.d(TAG, "onMediaDone");
                ex.printStackTrace();
                // Any failure while handling completion still leaves the state STOPPED, so a tap
                // can rebuild the preview.
                previewState = PREVIEW_STOPPED;
            }
        }

        @Override
        public void onMediaPause() {
            Log.d(TAG, "onMediaPause");
        }

        @Override
        public void onMediaStop() {
            Log.d(TAG, "onMediaStop");
        }

        @Override
        public void onError(Exception exception) {
            try {
                Log.d(TAG, "onError " + exception.getMessage() + " state " + previewState);
                exception.printStackTrace();
                // An error during a requested stop counts as the stop finishing, but no pending
                // rebuild is started; errors in other states are only logged.
                if (previewState == PREVIEW_STOP_BEGINS) {
                    Log.d(TAG, "onError set mPreviewState = PREVIEW_STOPPED");
                    hideLoading();
                    previewState = PREVIEW_STOPPED;
                    ((ThemedReactContext) EditVideoView.this.getContext()).getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlayIcon();
                            previewButton.setEnabled(true);
                            if (editorMode.equals(EDITOR_MODE.Trajectory) && !effectManager.getTertiaryParams().getString("id").equals("id_None")) {
                                ballPathView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            } catch (Exception ex) {
                Log.d(TAG, "onError exception");
                ex.printStackTrace();
            }

        }
    };
}
