package com.ixbetia.videorecorder.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ixbetia.videorecorder.R;

import unnamed.CameraController;
import unnamed.Logger;
import unnamed.PermissionRequester;
import unnamed.RecordSession;
import unnamed.SharedPrefs;

/**
 * A TextureView that starts the camera preview on its surface and forwards each new frame to the
 * recording session. When the surface becomes available and camera and audio permissions are
 * granted, startSurface hands the texture to RecordSession, opens the camera and starts the
 * preview, reporting progress to the SurfaceListener. Each frame then posts a message with what 1
 * and the view size to the session's handler. Destroying the surface cancels those messages,
 * detaches the frame listener and releases the session. RecordSession holds the texture, which
 * getSurfaceTexture returns in place of the view's own.
 */
public class CameraPreviewView extends TextureView implements SurfaceTexture.OnFrameAvailableListener,
        TextureView.SurfaceTextureListener {

    private String TAG = CameraPreviewView.class.getSimpleName();
    private SurfaceListener surfaceListener;

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Without both permissions this does nothing, so no preview starts and no listener is called.
     */
    private void startSurface(SurfaceTexture surfaceTexture) {
        if (PermissionRequester.getInstance().hasPermissions(getContext(),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Logger.logDebug(TAG + "permission", "in startSurface: " + "prepareSurface");
            RecordSession.getInstance().setSurfaceTexture(surfaceTexture);
            if (RecordSession.getInstance().getSurfaceTexture() != null) {
                RecordSession.getInstance().getSurfaceTexture().setOnFrameAvailableListener(this);
            }

            //Create Camera Object
            boolean cameraInit = CameraController.getInstance()
                    .initCamera((Activity) getContext(), RecordSession.getInstance().getSurfaceTexture());

            // If the camera cannot be opened, the host Activity is closed instead of showing an
            // empty preview.
            if (!cameraInit) {
                ((Activity) getContext()).finish();
            } else {
                if (surfaceListener != null) {
                    surfaceListener.onCameraReady();
                }

                CameraController.getInstance().startPreview();

                // While a recording is under way, the manual capture flag is left as it is and
                // onPreviewReady is not called.
                if (!RecordSession.getInstance().isRecording()) {
                    RecordSession.getInstance().setManualCapture(SharedPrefs.getInstance()
                            .getBoolean(R.string.pref_manual_capture));
                    if (surfaceListener != null) {
                        surfaceListener.onPreviewReady();
                    }
                }
            }
        }
    }

    public void setmSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.logInfo(TAG + "permission", " startSurface onSurfaceTextureAvailable");
        startSurface(surface);
        // The same permission check as in startSurface, so the size is reported only when the
        // preview could have started.
        if (surfaceListener != null && PermissionRequester.getInstance().hasPermissions(getContext(),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            surfaceListener.onSurfaceSizeAvailable(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pending frame messages are removed before the handler is dropped, so none queued earlier
        // reaches it after release.
        if (RecordSession.getInstance().getHandler() != null) {
            RecordSession.getInstance().getHandler().removeMessages(1);
            RecordSession.getInstance().handler = null;
        }
        if (RecordSession.getInstance().getSurfaceTexture() != null) {
            RecordSession.getInstance().getSurfaceTexture().setOnFrameAvailableListener(null);
        }

        RecordSession.getInstance().release();

        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // ends.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Sent only while the session has a handler; frames arriving without one are dropped.
        Message msg = new Message();
        msg.what = 1;
        Bundle b = new Bundle();
        b.putInt("width", this.getWidth());
        b.putInt("height", this.getHeight());


        msg.setData(b);
        if (RecordSession.getInstance().getHandler() != null) {
            RecordSession.getInstance().getHandler().sendMessage(msg);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Overridden to return the session's texture, so resume calls super to reach the view's
        // own texture.
        return RecordSession.getInstance().getSurfaceTexture();
    }

    public void release() {
        RecordSession.getInstance().release();
    }

    /**
     * Opens the camera again on the view's own texture after release(), while that texture is
     * still there; a new texture starts it through onSurfaceTextureAvailable instead.
     */
    public void resume() {
        // Starts the camera only when the view's texture is ready and the session holds no
        // texture.
        if (isAvailable() && RecordSession.getInstance().getSurfaceTexture() == null) {
            startSurface(super.getSurfaceTexture());
        }
    }

    public interface SurfaceListener {

        void onSurfaceSizeAvailable(int width, int height);

        void onCameraReady();

        void onPreviewReady();
    }

    /**
     * A SurfaceListener that hears the surface size as onPreviewSizeChanged.
     */
    public abstract static class SimpleSurfaceListener implements SurfaceListener {

        public abstract void onPreviewSizeChanged(int width, int height);

        @Override
        public void onSurfaceSizeAvailable(int width, int height) {
            onPreviewSizeChanged(width, height);
        }
    }
}
