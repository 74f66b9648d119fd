package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an mp4 from drawn video frames and PCM audio: an AVC encoder whose input surface is the
 * current EGL surface (frames drawn there are sent by setPresentationTime), an AAC encoder fed by
 * writeAudio, and a MediaMuxer that starts once both tracks know their format. Samples encoded
 * before that are held and written when it starts.
 */
public class Mp4Muxer {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final long TIMEOUT_US = 10000;

    private final String path;
    private MediaMuxer muxer;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private Surface inputSurface;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private final List<Sample> pending = new ArrayList<>();
    private int audioBytesPerSecond;

    /**
     * An encoded sample kept until the muxer starts.
     */
    private static class Sample {
        int track;
        ByteBuffer data;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    }

    public Mp4Muxer(String path) {
        this.path = path;
    }

    /**
     * Sets up both encoders and makes the video encoder's input surface current on this thread.
     */
    public void start(MediaFormat videoFormat, MediaFormat audioFormat, int orientationHint) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(orientationHint);

        videoEncoder = MediaCodec.createEncoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();

        audioEncoder = MediaCodec.createEncoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
        audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();
        // writeAudio gets 16-bit PCM.
        audioBytesPerSecond = 2 * audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                * audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        setUpEgl();
    }

    private void setUpEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0);
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /**
     * Sends the frame drawn into the current surface with this time (µs).
     */
    public void setPresentationTime(long presentationTimeUs) {
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeUs * 1000L);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        drain(videoEncoder, false);
    }

    /**
     * Encodes the PCM in the buffer (position to limit) with this time (µs). A buffer that takes
     * several encoder inputs gives each the time of its first byte.
     */
    public void writeAudio(ByteBuffer pcm, long presentationTimeUs) {
        int start = pcm.position();
        while (pcm.hasRemaining()) {
            int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drain(audioEncoder, false);
                continue;
            }
            ByteBuffer input = audioEncoder.getInputBuffer(index);
            input.clear();
            int size = Math.min(input.remaining(), pcm.remaining());
            ByteBuffer slice = pcm.duplicate();
            slice.limit(pcm.position() + size);
            input.put(slice);
            long chunkTimeUs = presentationTimeUs + (pcm.position() - start) * 1000000L / audioBytesPerSecond;
            pcm.position(pcm.position() + size);
            audioEncoder.queueInputBuffer(index, 0, size, chunkTimeUs, 0);
            drain(audioEncoder, false);
        }
    }

    public void stop() {
        videoEncoder.signalEndOfInputStream();
        drain(videoEncoder, true);
        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            audioEncoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        drain(audioEncoder, true);
        if (muxerStarted) {
            muxer.stop();
        }
        videoEncoder.stop();
        audioEncoder.stop();
        release();
    }

    /**
     * Frees the muxer, both encoders and the EGL surface, as far as start set them up. stop ends
     * with it; alone it leaves the file unfinished.
     */
    public void release() {
        if (muxer != null) {
            muxer.release();
        }
        if (videoEncoder != null) {
            videoEncoder.release();
        }
        if (audioEncoder != null) {
            audioEncoder.release();
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
    }

    /**
     * Moves the encoder's output to the muxer; at end of stream it waits for the last buffer.
     */
    private void drain(MediaCodec encoder, boolean endOfStream) {
        int tries = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (encoder == videoEncoder) {
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                } else {
                    audioTrack = muxer.addTrack(encoder.getOutputFormat());
                }
                if (videoTrack >= 0 && audioTrack >= 0 && !muxerStarted) {
                    muxer.start();
                    muxerStarted = true;
                    for (Sample sample : pending) {
                        muxer.writeSampleData(sample.track, sample.data, sample.info);
                    }
                    pending.clear();
                }
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                int track = encoder == videoEncoder ? videoTrack : audioTrack;
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track >= 0) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    if (muxerStarted) {
                        muxer.writeSampleData(track, data, info);
                    } else {
                        // The other track's format is not known yet, so this one waits for it.
                        Sample sample = new Sample();
                        sample.track = track;
                        sample.data = ByteBuffer.allocate(info.size);
                        sample.data.put(data);
                        sample.data.flip();
                        sample.info.set(0, info.size, info.presentationTimeUs, info.flags);
                        pending.add(sample);
                    }
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
