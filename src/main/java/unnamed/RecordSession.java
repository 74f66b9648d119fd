/*
 * One shared instance links the camera preview texture, the main-looper frame handler and the
 * encoder across screens. Fields are guarded by the instance lock. Encoder calls (encodeFrame,
 * trimBefore, the save message, stop) use a copy read under the lock and run outside it.
 * setSurfaceTexture makes the handler, and the first valid frame builds and starts the encoder.
 * After stopRecording, the next frame starts a new encoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;

import com.ixbetia.baseapp.base.ZPApplication;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * The recording that runs while the capture screen shows the camera. The camera's preview frames
 * (NV21) come in through onPreviewFrame; the first one starts the VideoEncoder, which keeps the
 * last seconds encoded in memory. A highlight is cut from that buffer (trimBefore + requestSave);
 * rallies and the 2-minute timer flush it into temp segments (see VideoEncoder). Times are
 * wall-clock milliseconds. The session also keeps a downscaled copy of about one preview frame a
 * second for the last 20 seconds, from which the thumbnails are made.
 */
public class RecordSession implements Camera.PreviewCallback {
    private static final String TAG = RecordSession.class.getSimpleName();
    /**
     * Minimum gap between kept snapshots; a frame arriving sooner than this after the last kept
     * one is not copied.
     */
    private static final long SNAPSHOT_INTERVAL_MS = 1000;
    /**
     * Age limit counted from the newest frame; with one-second gaps at most 21 snapshots stay.
     */
    private static final long SNAPSHOT_KEEP_MS = 20000;
    /**
     * Bit rate passed to every VideoEncoder created here.
     */
    private static final int BIT_RATE = 5000000;

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static RecordSession instance;

    /**
     * Handler of the preview frames' messages (RecordSessionHandler); the preview view drops it
     * when its surface goes away.
     */
    public RecordSessionHandler handler;
    private SurfaceTexture surfaceTexture;
    /**
     * Null until the first frame or getEncoder, and null again after stopRecording.
     */
    private VideoEncoder encoder;
    private boolean manualCapture;
    /**
     * Passed to each encoder when it is created and again whenever it changes.
     */
    private boolean smartCaptureOff;
    private int viewWidth;
    private int viewHeight;
    /**
     * Oldest first; touched only with the instance lock held.
     */
    private final ArrayDeque<Snapshot> snapshots = new ArrayDeque<>();

    /**
     * A preview frame kept for thumbnails, at half the preview size (NV21).
     */
    private static class Snapshot {
        long time;
        byte[] nv21;
        int width;
        int height;
    }

    /**
     * A highlight to cut from the buffer: type 0 is a manual clip. Times in ms.
     */
    public static class SaveRequest {
        public int type;
        public String path;
        public long startTime;
        public long endTime;
    }

    /**
     * A rally to keep: its times (ms), its row id and the path of its clip.
     */
    public static class RallyInfo {
        public long startTime;
        public long endTime;
        public long rallyId;
        public String path;
        public int type;
    }

    public static synchronized RecordSession getInstance() {
        if (instance == null) {
            instance = new RecordSession();
        }
        return instance;
    }

    /**
     * A handler is made only for a non-null texture when none exists; a null texture leaves any
     * existing handler in place.
     */
    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        if (surfaceTexture != null && handler == null) {
            handler = new RecordSessionHandler(this, Looper.getMainLooper());
        }
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public synchronized RecordSessionHandler getHandler() {
        return handler;
    }

    /**
     * The preview view's size, sent with every frame the texture gets.
     */
    public void onResize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public synchronized boolean isRecording() {
        return encoder != null && encoder.isRunning();
    }

    /**
     * Manual capture only keeps the last seconds for highlights; smart capture keeps up to the
     * next temp segment.
     */
    public synchronized void setManualCapture(boolean manualCapture) {
        this.manualCapture = manualCapture;
        // A live encoder gets the new limit now; later encoders read it when they are built.
        if (encoder != null) {
            encoder.setBufferLimit(bufferLimitMs());
        }
    }

    public synchronized void setSmartCaptureOff(boolean smartCaptureOff) {
        this.smartCaptureOff = smartCaptureOff;
        if (encoder != null) {
            encoder.setRallyCaptureOff(smartCaptureOff);
        }
    }

    /**
     * 15000 ms for manual capture, otherwise 150000 ms (two and a half minutes).
     */
    private long bufferLimitMs() {
        return manualCapture ? 15000L : 150000L;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The size the camera really delivers; the size CameraController chose is applied on
        // some phones only.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // NV21 needs 1.5 bytes per pixel (luma plus half as much chroma). A 1280x720 frame needs
        // 1382400 bytes, so a shorter buffer is dropped.
        if (width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return;
        }
        VideoEncoder current;
        synchronized (this) {
            // An encoder whose thread is still NEW, such as one from getEncoder, is replaced by a
            // started one sized to the real frames. A reported fps of zero or less falls back to
            // 30.
            if (encoder == null || encoder.getEncoderThread().getState() == Thread.State.NEW) {
                int fps = CameraController.getInstance().getFps();
                encoder = new VideoEncoder(width, height, fps > 0 ? fps : 30, BIT_RATE, bufferLimitMs());
                encoder.setRallyCaptureOff(smartCaptureOff);
                encoder.start();
            }
            // encodeFrame runs outside the lock on this local copy, so a concurrent stopRecording
            // that clears the field does not affect the call.
            current = encoder;
            keepSnapshot(data, width, height, now);
        }
        current.encodeFrame(data, now);
    }

    /**
     * Runs with the instance lock held. With kept times 0 to 20000 one second apart, a frame at
     * 20500 is skipped. A frame at 21000 is added, evicts 0 and keeps 1000, which is exactly 20000
     * old.
     */
    private void keepSnapshot(byte[] data, int width, int height, long now) {
        Snapshot last = snapshots.peekLast();
        if (last != null && now - last.time < SNAPSHOT_INTERVAL_MS) {
            return;
        }
        Snapshot snapshot = new Snapshot();
        snapshot.time = now;
        // Integer halving: 1280x720 becomes 640x360, the size that nv21 is later decoded with.
        snapshot.width = width / 2;
        snapshot.height = height / 2;
        snapshot.nv21 = YuvFrames.halve(data, width, height);
        snapshots.addLast(snapshot);
        while (!snapshots.isEmpty() && now - snapshots.peekFirst().time > SNAPSHOT_KEEP_MS) {
            snapshots.removeFirst();
        }
    }

    /**
     * The kept frame nearest to the time, or null before any frame came.
     */
    private synchronized Snapshot snapshotAt(long time) {
        // Linear scan in which the earlier frame wins a tie, so with 1000 and 2000 kept, time 1500
        // returns 1000.
        Snapshot best = null;
        Iterator<Snapshot> it = snapshots.iterator();
        while (it.hasNext()) {
            Snapshot s = it.next();
            if (best == null || Math.abs(s.time - time) < Math.abs(best.time - time)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * The small thumbnail of the clip that starts at the time (a quarter of the preview size).
     */
    public Bitmap getKeyframe(int type, long time) {
        Snapshot s = snapshotAt(time);
        if (s == null) {
            return null;
        }
        Bitmap large = YuvFrames.toBitmap(s.nv21, s.width, s.height);
        return Bitmap.createScaledBitmap(large, Math.max(1, s.width / 2), Math.max(1, s.height / 2), true);
    }

    /**
     * The large thumbnail of the clip that starts at the time (half the preview size).
     */
    public Bitmap getThumbnail(int type, long time) {
        Snapshot s = snapshotAt(time);
        if (s == null) {
            return null;
        }
        return YuvFrames.toBitmap(s.nv21, s.width, s.height);
    }

    private String thumbCacheDir() {
        File dir = new File(getVideoDir(), "thumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Where the recorder keeps the small thumbnail it took for a clip of this type and start.
     */
    public String getSmallThumbPath(int type, long time) {
        // Type 1 at time 5000 gives thumb/1_5000_small.jpg, so the same type and time always map
        // to one file.
        return thumbCacheDir() + type + "_" + time + "_small.jpg";
    }

    public String getLargeThumbPath(int type, long time) {
        return thumbCacheDir() + type + "_" + time + "_large.jpg";
    }

    /**
     * Writes the recorder's own thumbnails of a clip (used for rallies, copied when clipped).
     */
    void saveThumbnails(int type, long time) {
        Bitmap small = getKeyframe(type, time);
        Bitmap large = getThumbnail(type, time);
        if (small != null) {
            StorageUtils.saveBitmapAsJpeg(small, getSmallThumbPath(type, time));
        }
        if (large != null) {
            StorageUtils.saveBitmapAsJpeg(large, getLargeThumbPath(type, time));
        }
    }

    /**
     * The folder of the temp segments.
     */
    public String getVideoDir() {
        return VideoPathUtils.getTempDir(ZPApplication.getAppContext());
    }

    public synchronized VideoEncoder getEncoder() {
        // Not started here; the next preview frame finds its thread NEW and replaces it, so a
        // returned reference may stop being the session's encoder.
        if (encoder == null) {
            int fps = CameraController.getInstance().getFps();
            encoder = new VideoEncoder(CameraController.getInstance().getPreviewWidth(),
                    CameraController.getInstance().getPreviewHeight(), fps > 0 ? fps : 30, BIT_RATE, bufferLimitMs());
            encoder.setRallyCaptureOff(smartCaptureOff);
        }
        return encoder;
    }

    /**
     * Drops what the buffer holds before the time (from the key frame at or before it on).
     */
    public void trimBefore(long time) {
        VideoEncoder current;
        synchronized (this) {
            current = encoder;
        }
        if (current != null) {
            current.trimBefore(time);
        }
    }

    /**
     * Writes the buffered frames of the request's span to its path; a CaptureRequestEvent tells
     * when the file is there.
     */
    public void requestSave(SaveRequest request) {
        VideoEncoder current;
        synchronized (this) {
            current = encoder;
        }
        // A missing encoder thread handler counts as no recording, and the request is dropped.
        if (current == null || current.getEncoderThread().getHandler() == null) {
            Logger.logWarn(TAG, "requestSave without a recording");
            return;
        }
        // The clip is written on the encoder thread, not on the caller's.
        Message msg = current.getEncoderThread().getHandler().obtainMessage(VideoEncoder.MSG_SAVE_CLIP, request);
        current.getEncoderThread().getHandler().sendMessage(msg);
    }

    /**
     * Stops the encoder; what it still holds is dropped.
     */
    public void stopRecording() {
        VideoEncoder current;
        // Clearing under the lock makes the next frame start a fresh encoder; stop runs outside
        // the lock.
        synchronized (this) {
            current = encoder;
            encoder = null;
            snapshots.clear();
        }
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Lets the camera and the preview texture go; the recording goes on until stopRecording.
     */
    public void release() {
        // The camera is released first, then the texture reference; the handler and encoder stay
        // as they are.
        CameraController.getInstance().release();
        synchronized (this) {
            surfaceTexture = null;
        }
    }
}
