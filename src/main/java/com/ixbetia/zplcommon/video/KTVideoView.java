/*
 * Adds only controller wiring to TextureVideoView; preparing, playback and suspend behaviour all
 * come unchanged from the parent class.
 */
package com.ixbetia.zplcommon.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The React video component's player: a TextureVideoView that drives an optional
 * VideoController.
 */
public class KTVideoView extends TextureVideoView {
    private VideoController videoController;

    public KTVideoView(Context context) {
        super(context);
    }

    public KTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches the controller to this player; null drops the current one.
     */
    public void setVideoController(VideoController controller) {
        videoController = controller;
        // The controller is given this view as its player only when it is non-null; clearing the
        // field does not notify the old controller.
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }
}
