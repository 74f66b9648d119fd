/*
 * Registers SharedVideoPlayView with React Native under the JavaScript name "VideoPlayView". It
 * creates one view per element and forwards the repeat, source and thumbnail props to the view
 * unchanged.
 */
package com.ixbetia.zplcommon.video;

import android.support.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class VideoPlayManager extends SimpleViewManager<SharedVideoPlayView> {

    @Override
    public String getName() {
        return "VideoPlayView";
    }

    @Override
    protected SharedVideoPlayView createViewInstance(ThemedReactContext reactContext){
        return new SharedVideoPlayView(reactContext);
    }

    /**
     * Calls release on the view before the base class tears it down, so each unmounted element is
     * cleaned up.
     */
    @Override
    public void onDropViewInstance(SharedVideoPlayView view) {
        view.release();
        super.onDropViewInstance(view);
    }

    @ReactProp(name = "repeat")
    public void setRepeat(final SharedVideoPlayView videoPlayView, @Nullable final boolean repeat) {
        videoPlayView.setRepeat(repeat);
    }

    @ReactProp(name = "source")
    public void setSource(final SharedVideoPlayView videoPlayView, @Nullable final String source) {
        videoPlayView.setSource(source);
    }

    @ReactProp(name = "thumbnail")
    public void setThumbnail(final SharedVideoPlayView videoPlayView, @Nullable final String thumbnail) {
        videoPlayView.setThumbnail(thumbnail);
    }

}
