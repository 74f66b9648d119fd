/*
 * Drives an android.hardware.Camera for video preview through one shared instance obtained from
 * getInstance. initCamera opens the back camera through openCamera, which picks a preview size and
 * a fixed frame rate and applies them together. initCamera then binds the preview to a
 * SurfaceTexture and sets the format, focus mode and display rotation. startPreview must follow a
 * successful initCamera, since it uses the opened camera and hands every frame to the recording
 * session. release stops the preview and frees the camera.
 */
package unnamed;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import com.ixbetia.videorecorder.capture.CameraOrientation;

import java.io.IOException;
import java.util.List;

public class CameraController {
    /**
     * Created on the first getInstance call; every caller then shares the same camera and its
     * state.
     */
    private static CameraController instance = null;

    private final String tag = CameraController.class.getSimpleName();
    /**
     * Set by initCamera and cleared by release; it is null before that or when opening failed, and
     * startPreview expects it to be non-null.
     */
    private Camera camera;
    /**
     * Chosen in openCamera; while it is null, initCamera skips the whole parameter block and the
     * width and height getters report 0.
     */
    private Camera.Size previewSize;
    private boolean cameraReady;
    public final int frameRate = 30;
    /**
     * Kept in the camera API's units of thousandths of a frame per second, so 30000 means 30 fps.
     */
    private int previewFps;
    private int displayOrientation;
    /**
     * Set by startPreview; release checks it to decide whether stopPreview is needed.
     */
    private boolean previewing = false;
    private boolean released = false;
    /**
     * Only ever set to BACK, by openCamera, and passed to computeDisplayOrientation from
     * initCamera.
     */
    private CameraOrientation orientation;

    public static CameraController getInstance(){
        if (null == instance) {
            instance = new CameraController();
        }
        return instance;
    }

    /**
     * @return 是否设置了视频预览参数并通过surface设置正确了
     */
    public boolean initCamera(Activity activity, SurfaceTexture surfaceTexture) {
        // The result is false only when no camera could be opened or when both setParameters
        // attempts below are rejected; a failed setPreviewTexture is only logged.
        boolean initialized = false;
        cameraReady = false;
        camera = openCamera();
        if(camera != null){
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.enableShutterSound(true);
            // Without a chosen size the camera keeps its default format, focus mode and size.
            if(null != previewSize) {
                Camera.Parameters params = camera.getParameters();
                Logger.logInfo(tag, "[initCamera] camera size = %d, %d", previewSize.width, previewSize.height);
                params.setPreviewFormat(ImageFormat.NV21);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                String brand = DeviceInfo.getBrandName();
                Logger.logInfo(tag, "[initCamera] phone brand = %s", brand);
                // openCamera already applied the chosen size; this brand gets it set once more.
                if ("meizu".equalsIgnoreCase(brand)) {
                    params.setPreviewSize(previewSize.width, previewSize.height);
                }
                // If the camera rejects the combined parameters, retry once with the size it
                // prefers for video; if it reports no preferred size, the failure is ignored and
                // initialization still succeeds.
                try {
                    camera.setParameters(params);
                } catch (RuntimeException e) {
                    Camera.Size size = camera.getParameters().getPreferredPreviewSizeForVideo();
                    if (size != null) {
                        params.setPreviewSize(size.width, size.height);
                        try {
                            camera.setParameters(params);
                        } catch (RuntimeException e1){
                            return false;
                        }
                    }
                }
            }
            // Mirroring is requested, but it only changes the angle for a front camera; the back
            // camera gets the plain rotation-compensated angle.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            camera.setDisplayOrientation(computeDisplayOrientation(true, orientation, rotation));
            initialized = true;
        }
        return initialized;
    }

    /**
     * Call only after initCamera returned true, because this method calls straight into camera.
     */
    public void startPreview() {
        // The recording session takes the preview frames; release() clears the callback.
        camera.setPreviewCallback(RecordSession.getInstance());
        camera.startPreview();
        previewing = true;
    }

    /**
     * Opens camera index 0, writes the chosen size and fps into one Parameters object, and applies
     * them with a single setParameters call. Any exception is logged and swallowed, so the result
     * is null if opening failed, or a camera left at its defaults if a later step failed.
     */
    private Camera openCamera() {
        Camera result = null;
        try {
            orientation = CameraOrientation.BACK;
            result = Camera.open(0);
            Camera.Parameters params = result.getParameters();
            previewSize = choosePreviewSize(params);
            // Camera fps values are scaled by 1000, so this asks for exactly 30 fps.
            int defaultFixFrameRate = 30000;
            previewFps = chooseFixedFps(params, defaultFixFrameRate);
            // The range is locked only when the camera lists a fixed range equal to the chosen
            // rate. A guessed rate from chooseFixedFps, such as 24000 taken from [7000, 24000], is
            // therefore not locked here.
            for (int[] range : params.getSupportedPreviewFpsRange()) {
                if (range[0] == previewFps && range[1] == previewFps) {
                    params.setPreviewFpsRange(previewFps, previewFps);
                    break;
                }
            }
            params.setRecordingHint(true);
            result.setParameters(params);
            Logger.logInfo(tag + "debugrally", "choose fix preview fps = %d", previewFps);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(tag + "debugrally", "choose fix preview fps fail %s", e.getMessage());
        }
        return result;
    }

    /**
     * A size counts as 16:9 when width/height lies within 0.1 of 1.778. From 1920x1080, 1280x720
     * and 640x480, the first pass skips 640x480 (ratio 1.33) and keeps 1280x720 (height delta 0).
     * From only 640x480 and 800x600, the second pass picks 800x600 (delta 120 against 240). The
     * strict comparison keeps the earliest of equally close sizes, and the winner is also written
     * into parameters.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        // prefer a 16:9 size whose height is closest to 720, else any size whose height is closest to 720
        final double RATIO = 16.0/9.0;
        final double RATIO_DELTA = 0.1;
        final int TARGET_HEIGHT = 720;
        List<Camera.Size> cameraPreviewSizes = parameters.getSupportedPreviewSizes();

        double minHeightDelta = Double.MAX_VALUE;
        Camera.Size result = null;
        for (Camera.Size cameraSize : cameraPreviewSizes) {
            double ratio = (double) cameraSize.width / cameraSize.height;
            if (Math.abs(ratio - RATIO) <= RATIO_DELTA &&
                    Math.abs(cameraSize.height - TARGET_HEIGHT) < minHeightDelta){
                minHeightDelta = Math.abs(cameraSize.height - TARGET_HEIGHT);
                result = cameraSize;
            }
        }
        if (result == null) {
            minHeightDelta = Double.MAX_VALUE;
            for (Camera.Size cameraSize : cameraPreviewSizes) {
                if (Math.abs(cameraSize.height - TARGET_HEIGHT) < minHeightDelta) {
                    minHeightDelta = Math.abs(cameraSize.height - TARGET_HEIGHT);
                    result = cameraSize;
                }
            }
        }

        if (result != null) {
            Logger.logDebug(tag, "Set camera preview size to " + result.width + "x" + result.height);
            parameters.setPreviewSize(result.width, result.height);
        }
        return result;
    }

    /**
     * 计算预览的角度。
     *
     * @param mirror      是否计算镜像画面
     * @param orientation 摄像头的方向，前后置
     * @param rotation    屏幕的方向。Surface的旋转
     * @return 角度
     */
    public int computeDisplayOrientation(boolean mirror, CameraOrientation orientation, int rotation) {
        int degrees = 0;
        // The facing constant itself is passed to getCameraInfo as the camera index.
        int cameraId = orientation == CameraOrientation.BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // A rotation value outside the four Surface constants leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // A back sensor mounted at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360
        // = 0. A front sensor at 270 with ROTATION_0 gives 270, which mirroring turns into (360 -
        // 270) % 360 = 90. The result is also kept in displayOrientation.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            if (mirror) {
                displayOrientation = (360 - displayOrientation) % 360;
            }
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return displayOrientation;
    }

    /**
     * 选择最接近的帧率
     *
     * @param expectedFps 期望的帧率
     */
    public static int chooseFixedFps(Camera.Parameters parameters, int expectedFps) {
        // Takes the first supported range whose lower and upper bounds both equal the request and
        // locks the parameters to it.
        List<int[]> supportedFps = parameters.getSupportedPreviewFpsRange();
        for (int[] entry : supportedFps) {
            if (entry[0] == entry[1] && entry[0] == expectedFps) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                parameters.setRecordingHint(true);
                return entry[0];
            }
        }
        // no matching fixed fps, fall back to the current preview fps range
        int[] tmp = new int[2];
        parameters.getPreviewFpsRange(tmp);
        int guess;
        // A fixed current range yields its own value. A variable range yields its upper bound
        // capped at the request, so [15000, 30000] gives 30000 and [7000, 24000] gives 24000. The
        // range itself is left unchanged on this path.
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = Math.min(expectedFps, tmp[1]);
        }
        parameters.setRecordingHint(true);
        return guess;
    }

    /**
     * Does nothing when no camera is open. The callback is cleared before the camera is released
     * so that no further frames reach the recording session.
     */
    public void release() {
        if (camera != null) {
            if (isPreviewing()) {
                camera.stopPreview();
            }
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            released = true;
        }
    }

    public int getFps() {
        // Converts the scaled rate to whole frames per second, for example 30000 to 30; integer
        // division drops any fraction.
        return previewFps / 1000;
    }

    public int getPreviewWidth() {
        // Returns 0 until a preview size has been chosen, as does getPreviewHeight.
        return previewSize != null ? previewSize.width : 0;
    }

    public int getPreviewHeight() {
        return previewSize != null ? previewSize.height : 0;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }
}
