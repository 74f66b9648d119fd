/*
 * Exposes EditVideoView to React Native under the name "EditVideoView", forwarding props from
 * JavaScript to the view's setters. exportVideo lets JavaScript start an export on one mounted
 * view, identified by its tag. The ReactContext given at construction is kept so exportVideo can
 * reach the UIManagerModule, and each view is released when React drops it.
 */
package com.ixbetia.zplcommon.video.edit;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import unnamed.Logger;

public class EditVideoManager extends ViewGroupManager<EditVideoView> {
    private static final String REACT_CLASS = "EditVideoView";

    private static final String TAG = EditVideoManager.class.getSimpleName();

    /**
     * Used only by exportVideo, to queue work on the UI manager.
     */
    private ReactContext mReactContext;

    public EditVideoManager(ReactContext reactContext){
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected EditVideoView createViewInstance(ThemedReactContext reactContext) {
        Logger.logDebug(TAG, "createViewInstance");
        return new EditVideoView(reactContext);
    }

    /**
     * Calls release on the view before the base class tears it down.
     */
    @Override
    public void onDropViewInstance(EditVideoView view) {
        Logger.logDebug(TAG, "onDropViewInstance");
        view.release();
        super.onDropViewInstance(view);
    }

    @ReactProp(name = "videoType")
    public void setVideoType(final EditVideoView videoEditView,
                             final String videoType) {
    }

    @ReactProp(name = "videoUrl")
    public void setVideoUrl(final EditVideoView videoEditView, final String videoUrl) {
        videoEditView.setVideoUrl(videoUrl);
    }

    @ReactProp(name = "additionalInfo")
    public void setAdditionalInfo(final EditVideoView videoEditView,
                                  final ReadableMap additionalInfo) {
        videoEditView.setAdditionalInfo(additionalInfo);
    }
    @ReactProp(name = "i18n")
    public void setI18n(final EditVideoView videoEditView,
                         final ReadableMap i18n) {
    }

    @ReactProp(name = "audioEffect")
    public void setAudioEffect(final EditVideoView videoEditView,
                                final ReadableMap audioEffect) {
        Log.d(TAG, "setAudioEffect:"+audioEffect);
        videoEditView.setAudioEffect(audioEffect);
    }

    @ReactProp(name = "trajectoryEffect")
    public void setTrajectoryEffect(final EditVideoView videoEditView,
                               final ReadableMap trajectoryEffect) {
        videoEditView.setTrajectoryEffect(trajectoryEffect);
    }

    /**
     * The mode number passes straight to setEditorMode; its meaning is defined by EditVideoView.
     */
    @ReactProp(name = "mode")
    public void setMode(final EditVideoView videoEditView,
                               final int mode) {
        Logger.logDebug(TAG, String.format("setMode=%d", mode));
        videoEditView.setEditorMode(mode);
    }

    @ReactProp(name = "theme")
    public void setTheme(final EditVideoView videoEditView, final ReadableMap theme) {
        Logger.logDebug(TAG, "setTheme, map=" + theme);
        videoEditView.setTheme(theme);
    }
    /**
     * Runs after each batch of prop updates. It only logs, so every prop setter must take effect
     * on its own.
     */
    @Override
    protected void onAfterUpdateTransaction(EditVideoView view) {
        Logger.logDebug(TAG, "onAfterUpdateTransaction");
    }


    /**
     * The block is queued on the UI manager and runs later, when the tag can be resolved to the
     * mounted view, so this method returns before the export starts. The promise is handed on to
     * the view's exportVideo rather than settled here.
     */
    @ReactMethod
    public void exportVideo(final int viewTag, final String path,final Promise promise) {
        Log.d(TAG, "ReactMethod exportVideo "+viewTag+" export path ="+path);
        mReactContext.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {

                // The tag must belong to an EditVideoView; for any other view type the cast fails.
                EditVideoView radarChart = (EditVideoView) nativeViewHierarchyManager.resolveView(viewTag);

                radarChart.exportVideo(path,promise);
            }
        });
    }
    /**
     * Returning false leaves the positioning of children to React's layout.
     */
    @Override
    public boolean needsCustomLayoutForChildren () {
        return false;
    }
}
