/*
 * Crops and re-encodes a video file into an MP4 with an H.264 video track and an AAC audio track.
 * compose runs the work on its own thread, blocks until it ends, and rethrows any exception saved
 * there. The pipeline reads source info, derives target settings from the crop rectangle, and
 * opens the muxer. It then lets MediaReader drive decoding through the callbacks, which render
 * each kept video frame with the crop transform and forward audio buffers. Fields set during
 * transcode are shared with those callbacks.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.Matrix;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoComposer implements MediaReader.DecoderCallback, Runnable {

    private Mp4Muxer encoder;
    private MediaReader decoder;
    private FrameRenderer renderer;
    private float[] transform = new float[16];

    private MediaInfoReader.VideoInfo sourceInfo, targetInfo;

    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * When this exceeds 1, frames whose index is a multiple of it are dropped.
     */
    private int frameStride = 1;
    private String inputPath, outputPath;
    private CropRect crop;
    private int frameRate = 30;

    private Exception error;
    private ProgressListener listener;

    public interface ProgressListener {
        void onProgress(int progress);
        void onFinished();
    }

    public VideoComposer(ProgressListener listener) throws NullPointerException {
        assert(listener != null);
        if(listener == null)
            throw new NullPointerException("Progress listener cannot be null");
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            runCompose();
        } catch (Exception e) {
            error = e;
            // A failed open or decode still frees what transcode set up; the output stays
            // unfinished.
            if (decoder != null) decoder.release();
            if (renderer != null) renderer.release();
            if (encoder != null) encoder.release();
        }
    }

    public void compose(String inputPath, String outputPath, CropRect crop) throws Exception {

        try {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.crop = crop;
            error = null;

            // compose blocks until the new thread is joined; the error field carries any failure
            // back to the calling thread.
            Thread t = new Thread(this, "MediaComposerThread");
            t.start();
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        }

        if(error!=null) {
            throw error;
        }
    }

    private void runCompose() throws IOException {
        MediaInfoReader.VideoInfo sourceInfo = MediaInfoReader.readVideoInfo(inputPath);
        MediaInfoReader.VideoInfo targetInfo = buildTargetInfo(sourceInfo);
        targetInfo.path = outputPath;
        transcode(sourceInfo, targetInfo);
    }

    private MediaInfoReader.VideoInfo buildTargetInfo(MediaInfoReader.VideoInfo sourceInfo) {
        MediaInfoReader.VideoInfo info = new MediaInfoReader.VideoInfo();
        info.width = crop.width;
        info.height = crop.height;
        // Caps the output at 30 fps; a 24 fps source keeps 24.
        frameRate = Math.min(30, sourceInfo.frameRate);
        info.frameRate = frameRate;
        // About 0.143 bits per pixel per frame: 720x720 at 30 fps gives 518400*30*2*0.00007*1024 ≈
        // 2,229,534 bps.
        info.bitrate = (int)(info.width * info.height * info.frameRate * 2 * 0.00007 * 1024);
        // Falls back to 128 * 1024 = 131072 bps when the source reported no audio bitrate.
        info.audioBitrate =  sourceInfo.audioBitrate > 0 ? sourceInfo.audioBitrate : 128 * 1024;
        info.channelCount = sourceInfo.channelCount;
        info.sampleRate = sourceInfo.sampleRate;
        return info;
    }

    private void transcode(MediaInfoReader.VideoInfo sourceInfo, MediaInfoReader.VideoInfo targetInfo) throws IOException {

        // A 60 fps source with a 30 fps target gives stride 2; equal rates give 1.
        frameStride = Math.max(1, Math.round(sourceInfo.frameRate / (float)targetInfo.frameRate));

        encoder = new Mp4Muxer(targetInfo.path);

        MediaFormat videoTrackFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                targetInfo.width, targetInfo.height);
        videoTrackFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoTrackFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetInfo.bitrate);
        videoTrackFormat.setInteger(MediaFormat.KEY_FRAME_RATE, targetInfo.frameRate);
        videoTrackFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        MediaFormat audioTrackFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                targetInfo.sampleRate, targetInfo.channelCount);
        audioTrackFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioTrackFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetInfo.audioBitrate);

        // Start muxer
        encoder.start(videoTrackFormat, audioTrackFormat, 0);

        // updateTransform and the frame callbacks read these fields, so they are set before the
        // renderer and decoder are created.
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;

        renderer = new FrameRenderer();
        updateTransform();

        decoder = new MediaReader(this);
        decoder.open(sourceInfo.path, renderer);

        decoder.decodeLoop();
        // The decoder is released before the muxer is stopped, and onFinished fires only after
        // stop returns.
        decoder.release();
        decoder = null;

        encoder.stop();

        listener.onFinished();

        encoder = null;
        renderer.release(); renderer = null;
        this.sourceInfo = null;
        inputPath = null;
    }

    private void updateTransform() {
        float sx, sy, tx, ty;

        // A 90 or 270 degree rotation shows the frame on its side, so source width and height swap
        // roles against the crop.
        if(sourceInfo.rotation==90 || sourceInfo.rotation==270){
            sx = sourceInfo.height / (float) crop.width;
            sy = sourceInfo.width / (float) crop.height;
            tx = (sourceInfo.height - crop.width - 2 * crop.left) / (float) sourceInfo.height;
            ty = (crop.height - sourceInfo.width + 2 * crop.top) / (float) sourceInfo.width;
        }
        else{
            sx = sourceInfo.width / (float) crop.width;
            sy = sourceInfo.height / (float) crop.height;
            tx = (sourceInfo.width - crop.width - 2 * crop.left) / (float) sourceInfo.width;
            // ty has the opposite sign pattern to tx because crop.top counts downward while GL y
            // points up.
            ty = (crop.height - sourceInfo.height + 2 * crop.top) / (float) sourceInfo.height;
        }

       Matrix.setIdentityM(transform, 0);
       Matrix.scaleM(transform, 0, sx, sy, 1);
       // translateM post-multiplies, so vertices are shifted before scaling. With a 1280-wide
       // source and a 640-wide crop at left 0, sx = 2 and tx = 0.5, so x becomes 2x + 1 and the
       // source range [-1, 0] fills the output's [-1, 1].
       Matrix.translateM(transform, 0, tx, ty, 0);
    }

    @Override
    public void onVideoFrame(int frameIndex, MediaCodec.BufferInfo info) {
        // throttle frame-rate
        if(frameStride==1 || (frameIndex%frameStride!=0)){
            renderer.render(transform, 1.0f);
            encoder.setPresentationTime(info.presentationTimeUs);
        }

        listener.onProgress((int) (frameIndex * 100 / sourceInfo.frameCount));
    }

    @Override
    public void onAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Audio goes straight to the muxer with its original timestamp and is not affected by
        // frame skipping.
        encoder.writeAudio(buffer, info.presentationTimeUs);
    }

    @Override
    public void onComplete() {
    }

    public static class CropRect {
        public int left, top, width, height;
        public CropRect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }
}
