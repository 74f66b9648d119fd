/*
 * Callers build an encoder and call start() once. They then feed preview frames through
 * encodeFrame and send the other messages to the handler from getEncoderThread(); stop() ends the
 * thread. A Java Thread cannot be started twice, so one instance serves one recording. All codec
 * work runs on the encoder thread, and the monitor of the frames list guards both frame lists,
 * because trimBefore can run on other threads. After a temp segment is written, the buffer starts
 * again at a fresh key frame.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.videorecorder.service.ClipVideoService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * Encodes the camera's NV21 preview frames to AVC with MediaCodec on its own thread and keeps the
 * encoded frames of the last seconds in memory, each with the wall-clock time (ms) it was taken.
 * With each frame it takes what the microphone recorded since (AudioRecord, mono 16-bit PCM) and
 * encodes it to AAC beside the picture; the files get both tracks.
 * Its handler takes: MSG_SAVE_CLIP (a SaveRequest: the span is muxed into the request's path,
 * then a CaptureRequestEvent is posted), MSG_RALLY (a RallyInfo: the buffer is flushed into a temp
 * segment, the rally's thumbnails are kept and ClipVideoService is asked to clip it; a
 * SaveVideoEvent with status 1 is posted) and MSG_WRITE_TEMP (the buffer is flushed into a temp
 * segment; a SaveVideoEvent with status 0). A temp segment is an mp4 in the temp folder named by
 * its first frame's time, with a VideoTimeline row of its span.
 */
public class VideoEncoder {
    private static final String TAG = VideoEncoder.class.getSimpleName();
    private static final String MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    /**
     * Message codes for EncoderHandler; MSG_RALLY and MSG_WRITE_TEMP are public so that other
     * classes can post them.
     */
    static final int MSG_FRAME = 1;
    public static final int MSG_RALLY = 2;
    static final int MSG_SAVE_CLIP = 3;
    static final int MSG_STOP = 4;
    public static final int MSG_WRITE_TEMP = 5;
    /**
     * At most this many preview frames wait in the handler queue; encodeFrame drops any more, so
     * the queue and its copied arrays do not grow.
     */
    private static final int MAX_PENDING_FRAMES = 5;

    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;
    /**
     * Span in ms that keep() retains, measured back from the newest frame. It is volatile so that
     * a change made on another thread is seen by the encoder thread.
     */
    private volatile long bufferLimitMs;
    /**
     * When true, saveRally ignores the rally completely: no segment, no thumbnails, no event and
     * no clip service.
     */
    private volatile boolean rallyCaptureOff;
    private final EncoderThread encoderThread = new EncoderThread();
    /**
     * Encoded video frames, oldest first. Its monitor also guards audioFrames.
     */
    private final LinkedList<EncodedFrame> frames = new LinkedList<>();
    private final LinkedList<EncodedFrame> audioFrames = new LinkedList<>();
    /**
     * Frames handed to the handler but not yet taken by onFrame.
     */
    private final AtomicInteger pendingFrames = new AtomicInteger();
    private volatile boolean running;

    /**
     * Created by prepareCodec on the encoder thread and set to null by release(); while it is
     * null, onFrame and drain do nothing.
     */
    private MediaCodec codec;
    /**
     * Set when the video encoder reports INFO_OUTPUT_FORMAT_CHANGED. Until then, trackFormat()
     * builds a format from the size and frame rate.
     */
    private MediaFormat outputFormat;
    /**
     * Shared by every drain call for both codecs; only the encoder thread uses it.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Wall-clock ms of the first encoded frame. Video pts are counted from it, and drain adds it
     * back to get each frame's time.
     */
    private long firstFrameTime = -1;
    /**
     * Last pts queued, so that pts only ever increase.
     */
    private long lastPtsUs = -1;
    private byte[] nv12;
    /**
     * Set once the encoder has output a key frame. From then on, keep() trims the buffer to start
     * at a key frame, and temp writes request a sync frame.
     */
    private boolean keyFramesFlagged;
    /**
     * Set after a temp segment is written; video frames are dropped until the next key frame, so
     * the new buffer starts with one.
     */
    private boolean waitForKeyFrame;
    private AudioRecord audioRecord;
    private MediaCodec audioCodec;
    private MediaFormat audioFormat;
    private byte[] pcm;
    private long audioStartTime;
    /**
     * 16-bit mono samples read so far. Together with SAMPLE_RATE this gives the pts of each audio
     * chunk.
     */
    private long audioSamples;

    /**
     * One encoded sample as it left a codec: its bytes copied out of the output buffer, the
     * codec's pts in µs, the wall-clock time in ms and the codec's flags.
     */
    private static class EncodedFrame {
        byte[] data;
        long ptsUs;
        long time;
        int flags;

        boolean isKey() {
            return (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        }
    }

    /**
     * A copy of one preview frame plus the time the caller gave it, carried by a MSG_FRAME
     * message.
     */
    private static class RawFrame {
        byte[] nv21;
        long time;
    }

    /**
     * Only stores the settings; no codec, microphone or thread starts until start().
     */
    public VideoEncoder(int width, int height, int frameRate, int bitRate, long bufferLimitMs) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.bufferLimitMs = bufferLimitMs;
    }

    /**
     * The thread's handler is null before preparing finishes, after a failed start and after
     * MSG_STOP, so callers must check it before sending.
     */
    public EncoderThread getEncoderThread() {
        return encoderThread;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Takes effect the next time keep() adds a frame; a smaller limit does not trim the buffer
     * right away.
     */
    void setBufferLimit(long bufferLimitMs) {
        this.bufferLimitMs = bufferLimitMs;
    }

    void setRallyCaptureOff(boolean off) {
        this.rallyCaptureOff = off;
    }

    /**
     * Starts the encoder thread and waits until its handler takes messages.
     */
    void start() {
        // Set before the thread starts so that encodeFrame accepts frames as soon as the handler
        // exists; a failed prepare sets it back to false.
        running = true;
        encoderThread.start();
        // Waits at most two seconds. If preparing takes longer, start returns while the handler is
        // still null, and frames sent meanwhile are dropped.
        encoderThread.waitUntilReady();
    }

    /**
     * Queues one preview frame; frames are dropped while the encoder is behind.
     */
    void encodeFrame(byte[] nv21, long time) {
        Handler h = encoderThread.getHandler();
        // Drops the frame when stopped, before the handler exists, or while five frames are
        // already queued; the sixth is lost until onFrame takes one.
        if (!running || h == null || pendingFrames.get() >= MAX_PENDING_FRAMES) {
            return;
        }
        RawFrame frame = new RawFrame();
        // Cloned so the encoder thread reads its own copy, whatever the caller does with the array
        // afterwards.
        frame.nv21 = nv21.clone();
        frame.time = time;
        // Counted before sending, so the next call's limit check already includes this frame.
        pendingFrames.incrementAndGet();
        h.sendMessage(h.obtainMessage(MSG_FRAME, frame));
    }

    /**
     * Drops video frames ahead of the span that starts at the time, keeping the key frame that
     * span needs. For frames at 0 (key), 500, 1000 (key) and 1500, time 1200 removes the first
     * two. Audio frames are left untouched.
     */
    void trimBefore(long time) {
        synchronized (frames) {
            int from = startIndex(frames, time);
            for (int i = 0; i < from; i++) {
                frames.removeFirst();
            }
        }
    }

    /**
     * Works asynchronously. Clearing running stops new frames at once, and the codecs are released
     * only when the thread reaches MSG_STOP, after the messages queued before it.
     */
    void stop() {
        running = false;
        Handler h = encoderThread.getHandler();
        if (h != null) {
            h.sendMessage(h.obtainMessage(MSG_STOP));
        }
    }

    /**
     * Index of the first frame to keep for a span starting at the time: the last key frame at or
     * before it, else the first frame at or after it.
     */
    private static int startIndex(List<EncodedFrame> list, long time) {
        // For frames at 0 (key), 400, 800 (key) and 1200 with time 1000, key ends at 2 and first
        // at 3, so 2 is returned. When no key frame comes at or before the time, the first later
        // frame is used, and list.size() when there is none.
        int key = -1;
        int first = list.size();
        for (int i = 0; i < list.size(); i++) {
            EncodedFrame f = list.get(i);
            if (f.time <= time && f.isKey()) {
                key = i;
            }
            if (f.time >= time && first == list.size()) {
                first = i;
            }
        }
        return key >= 0 ? key : first;
    }

    /**
     * Runs on the encoder thread before the handler exists; any exception here makes run() release
     * everything and give up.
     */
    private void prepareCodec() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // The encoder takes semi-planar YUV 4:2:0, which is why onFrame converts each NV21 frame
        // to NV12 first.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Asks for one key frame per second, which limits how far before a clip's start startIndex
        // has to reach back.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // A full-size Y plane plus half as many chroma bytes; 1280x720 gives 1,382,400 bytes.
        nv12 = new byte[width * height * 3 / 2];
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The recorder's buffer is four times the minimum, while each read takes at most the
        // minimum, so audio can pile up between frames without being lost.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size * 4);
        pcm = new byte[size];
        MediaFormat audio = MediaFormat.createAudioFormat(AUDIO_MIME, SAMPLE_RATE, 1);
        audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        audioCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
        audioCodec.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioCodec.start();
        audioRecord.startRecording();
        // Taken right after recording starts; audio pts and audio frame times are counted from
        // this moment.
        audioStartTime = System.currentTimeMillis();
    }

    private void onFrame(RawFrame frame) {
        // Decremented first, so the frame counts as taken even when it is skipped below.
        pendingFrames.decrementAndGet();
        if (codec == null) {
            return;
        }
        if (firstFrameTime < 0) {
            firstFrameTime = frame.time;
        }
        // Pts in µs from the first frame: a frame 40 ms after it gets 40000. When two frames share
        // a time or time goes backwards, the pts becomes the last one plus 1 µs.
        long ptsUs = (frame.time - firstFrameTime) * 1000L;
        if (ptsUs <= lastPtsUs) {
            ptsUs = lastPtsUs + 1;
        }
        lastPtsUs = ptsUs;
        // Waits up to 10 ms for an input buffer; if none comes, this frame is never encoded.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            YuvFrames.nv21ToNv12(frame.nv21, nv12, width, height);
            input.clear();
            // Copies no more than the input buffer holds, so a smaller buffer gets a cut-off frame
            // instead of an overflow.
            int size = Math.min(input.remaining(), nv12.length);
            input.put(nv12, 0, size);
            codec.queueInputBuffer(index, 0, size, ptsUs, 0);
        }
        // The microphone's samples so far, timed by their count from the start of the recording;
        // no more is read than the time since that start holds.
        int read;
        while (audioSamples * 1000L / SAMPLE_RATE < System.currentTimeMillis() - audioStartTime
                && (read = audioRecord.read(pcm, 0, pcm.length, AudioRecord.READ_NON_BLOCKING)) > 0) {
            index = audioCodec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = audioCodec.getInputBuffer(index);
                input.clear();
                int size = Math.min(input.remaining(), read);
                input.put(pcm, 0, size);
                // The chunk's pts comes from the samples read before it: once 44100 samples have
                // been read, the next chunk starts at 1,000,000 µs.
                audioCodec.queueInputBuffer(index, 0, size, audioSamples * 1000000L / SAMPLE_RATE, 0);
            }
            // read is in bytes, and each sample is 2 bytes.
            audioSamples += read / 2;
            // Drained after every chunk so that the audio encoder's output does not back up while
            // the loop keeps feeding it.
            drain(audioCodec);
        }
        drain();
    }

    /**
     * Called before any save, so frames the encoders have finished are already in the buffers;
     * does nothing after release.
     */
    private void drain() {
        if (codec == null) {
            return;
        }
        drain(codec);
        drain(audioCodec);
    }

    private void drain(MediaCodec codec) {
        // The codec is identified by reference, which picks the format field, the time base and
        // the list the frame goes to.
        boolean audio = codec == audioCodec;
        while (true) {
            // Timeout 0 means it never waits; the loop ends as soon as no output is ready.
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (audio) {
                    audioFormat = codec.getOutputFormat();
                } else {
                    outputFormat = codec.getOutputFormat();
                }
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec config buffers and empty buffers are not kept as frames.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && output != null) {
                    EncodedFrame f = new EncodedFrame();
                    f.data = new byte[bufferInfo.size];
                    // Read from the buffer's offset, because the output does not have to start at
                    // position 0.
                    output.position(bufferInfo.offset);
                    output.get(f.data, 0, bufferInfo.size);
                    f.ptsUs = bufferInfo.presentationTimeUs;
                    // Wall-clock time rebuilt from the pts: a video pts of 2,500,000 µs gives
                    // firstFrameTime + 2500 ms, and audio counts from audioStartTime instead.
                    f.time = (audio ? audioStartTime : firstFrameTime) + bufferInfo.presentationTimeUs / 1000L;
                    f.flags = bufferInfo.flags;
                    keep(f, audio ? audioFrames : frames);
                }
                // Released whether or not the frame was kept, so the codec gets its buffer back.
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    private void keep(EncodedFrame f, LinkedList<EncodedFrame> list) {
        // A key frame ends any wait. Other video frames are dropped while waitForKeyFrame is set,
        // and audio frames are never dropped here.
        if (list == frames && f.isKey()) {
            keyFramesFlagged = true;
            waitForKeyFrame = false;
        } else if (list == frames && waitForKeyFrame) {
            return;
        }
        // Both lists change under this lock, which saveClip, audioSpan, trimBefore and
        // writeTempSegment also take.
        synchronized (frames) {
            list.addLast(f);
            // Drops the oldest frames while the list spans more than bufferLimitMs, always keeping
            // the newest. With a limit of 10000, adding a frame at 25000 removes every frame
            // before 15000.
            while (list.size() > 1 && f.time - list.getFirst().time > bufferLimitMs) {
                list.removeFirst();
            }
            // Once a key frame has been seen, the video buffer is trimmed to start at one, so a
            // span cut from its head can be decoded. Only the newest frame stays when no key frame
            // is left.
            if (keyFramesFlagged && list == frames) {
                while (frames.size() > 1 && !frames.getFirst().isKey()) {
                    frames.removeFirst();
                }
            }
        }
    }

    /**
     * Format for the muxer's video track: the encoder's own output format once it is known,
     * otherwise a plain one made from the size and frame rate.
     */
    private MediaFormat trackFormat() {
        if (outputFormat != null) {
            return outputFormat;
        }
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        return format;
    }

    /**
     * The audio frames taken from the start to the end time (ms).
     */
    private List<EncodedFrame> audioSpan(long start, long end) {
        // Both ends are inclusive. The list holds the same frame objects as the buffer, not
        // copies.
        List<EncodedFrame> span = new ArrayList<>();
        synchronized (frames) {
            for (EncodedFrame f : audioFrames) {
                if (f.time >= start && f.time <= end) {
                    span.add(f);
                }
            }
        }
        return span;
    }

    /**
     * Muxes the video frames and the audio frames beside them into an mp4 at the path, their times
     * starting at the first video frame's.
     */
    private void writeMp4(List<EncodedFrame> list, List<EncodedFrame> audio, String path) throws IOException {
        File file = new File(path);
        // Parent folders are created first so the muxer can open the path.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int track = muxer.addTrack(trackFormat());
            // audioFormat is set by drain when the audio encoder reports its output format.
            int audioTrack = muxer.addTrack(audioFormat);
            muxer.start();
            // list must not be empty, and both callers check this. Video times shift so the first
            // frame starts at 0: pts 3,000,000 and 3,040,000 µs are written as 0 and 40,000.
            long base = list.get(0).ptsUs;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (EncodedFrame f : list) {
                info.set(0, f.data.length, f.ptsUs - base, f.flags);
                muxer.writeSampleData(track, ByteBuffer.wrap(f.data), info);
            }
            for (EncodedFrame f : audio) {
                // Audio times are measured from the first video frame's wall-clock time: an audio
                // frame 120 ms after it is written at 120000 µs.
                info.set(0, f.data.length, (f.time - list.get(0).time) * 1000L, f.flags);
                muxer.writeSampleData(audioTrack, ByteBuffer.wrap(f.data), info);
            }
            muxer.stop();
        } finally {
            // The muxer is released even when writing throws; the exception still reaches the
            // caller.
            muxer.release();
        }
    }

    private void saveClip(RecordSession.SaveRequest request) {
        // Drains first so that frames finished since the last MSG_FRAME are included.
        drain();
        List<EncodedFrame> span = new ArrayList<>();
        synchronized (frames) {
            // With key frames at 0 and 1000, start 1300 and end 2000, the span runs from the frame
            // at 1000 to the last one not after 2000.
            int from = startIndex(frames, request.startTime);
            for (int i = from; i < frames.size(); i++) {
                if (frames.get(i).time > request.endTime) {
                    break;
                }
                span.add(frames.get(i));
            }
        }
        // When the buffer has no frames for the span, no file is written and no
        // CaptureRequestEvent is posted.
        if (span.isEmpty()) {
            Logger.logWarn(TAG, "no frames for the clip " + request.path);
            return;
        }
        try {
            // Audio starts at the first kept video frame, which can be earlier than startTime, and
            // ends at endTime.
            writeMp4(span, audioSpan(span.get(0).time, request.endTime), request.path);
            EventBus.getDefault().post(new CaptureRequestEvent(request.type, request));
        } catch (Exception e) {
            Logger.logError(TAG, "saving the clip failed: " + e.getMessage());
        }
    }

    /**
     * Flushes the whole buffer into a new temp segment; false when there was nothing to write.
     */
    private boolean writeTempSegment() {
        drain();
        List<EncodedFrame> all;
        synchronized (frames) {
            // Copied and cleared under the lock so the buffer starts over empty; the copy is
            // written outside the lock. Audio frames stay in place.
            all = new ArrayList<>(frames);
            frames.clear();
        }
        if (all.isEmpty()) {
            return false;
        }
        long start = all.get(0).time;
        // Adds one frame interval to the last frame's time: at 25 fps, a last frame at 10,000 ms
        // gives an end of 10,040. Math.max protects against a frame rate of zero.
        long end = all.get(all.size() - 1).time + 1000L / Math.max(1, frameRate);
        String path = VideoPathUtils.getTempVideoPath(ZPApplication.getAppContext(), start);
        try {
            writeMp4(all, audioSpan(start, end), path);
        } catch (Exception e) {
            Logger.logError(TAG, "writing the temp segment failed: " + e.getMessage());
            // On failure the frames are already cleared, and no VideoTimeline row is written.
            return false;
        }
        DBManager.getInstance().insertVideoTimeline(new VideoTimeline(null, start, end));
        // Once key frames have been seen, video frames are dropped until the next key frame, and
        // the encoder is asked for a sync frame now. This way the next segment does not wait for
        // the next periodic one.
        if (keyFramesFlagged && codec != null) {
            waitForKeyFrame = true;
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            codec.setParameters(params);
        }
        return true;
    }

    private void saveRally(RecordSession.RallyInfo rally) {
        if (rallyCaptureOff) {
            return;
        }
        // Nothing else happens when the buffer was empty or the write failed.
        if (!writeTempSegment()) {
            return;
        }
        RecordSession.getInstance().saveThumbnails(VideoType.RALLY.getValue(), rally.startTime);
        EventBus.getDefault().post(new SaveVideoEvent(1, rally));
        Rally row = DBManager.getInstance().queryRallyById(rally.rallyId);
        // Without a Rally row the event has already been posted, but no clip service is started.
        if (row == null) {
            return;
        }
        Context context = ZPApplication.getAppContext();
        Intent intent = new Intent(context, ClipVideoService.class);
        // The extras carry the rally id, the set and rally numbers from the row, and the start and
        // end times from the message.
        intent.putExtra("KEY_MESSAGE_TYPE", 1);
        intent.putExtra("KEY_RALLY_ID", rally.rallyId);
        intent.putExtra("KEY_SET_NUM", row.getSetSeq());
        intent.putExtra("KEY_RALLY_NUM", row.getRallyNum());
        intent.putExtra("KEY_RALLY_START_TIMESTAMP", rally.startTime);
        intent.putExtra("KEY_RALLY_END_TIMESTAMP", rally.endTime);
        context.startService(intent);
    }

    private void release() {
        if (codec != null) {
            // Errors from stop are only printed, so the codec is still released.
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (audioCodec != null) {
            audioCodec.release();
            audioCodec = null;
        }
        // Buffered frames are dropped, and anything not yet written to a segment is lost.
        synchronized (frames) {
            frames.clear();
            audioFrames.clear();
        }
    }

    /**
     * Runs its own Looper; the handler is created only after the codecs are ready.
     */
    public class EncoderThread extends Thread {
        /**
         * volatile because it is set on this thread and read by callers of getHandler.
         */
        private volatile EncoderHandler handler;
        /**
         * Counted down exactly once, on success or failure, so that start() can return.
         */
        private final CountDownLatch ready = new CountDownLatch(1);

        EncoderThread() {
            super("VideoEncoder");
        }

        public EncoderHandler getHandler() {
            return handler;
        }

        void waitUntilReady() {
            try {
                ready.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            // The Looper is prepared first so the handler can be created on this thread once
            // prepareCodec succeeds.
            Looper.prepare();
            try {
                prepareCodec();
            } catch (Exception e) {
                Logger.logError(TAG, "the encoder could not start: " + e.getMessage());
                // The handler stays null, so encodeFrame and stop do nothing after this.
                release();
                running = false;
                ready.countDown();
                return;
            }
            handler = new EncoderHandler(Looper.myLooper());
            ready.countDown();
            // Blocks until MSG_STOP quits the looper.
            Looper.loop();
        }

        public class EncoderHandler extends Handler {
            EncoderHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FRAME:
                        onFrame((RawFrame) msg.obj);
                        break;
                    case MSG_RALLY:
                        saveRally((RecordSession.RallyInfo) msg.obj);
                        break;
                    case MSG_SAVE_CLIP:
                        saveClip((RecordSession.SaveRequest) msg.obj);
                        break;
                    case MSG_WRITE_TEMP:
                        // The event is posted only when a segment was written.
                        if (writeTempSegment()) {
                            EventBus.getDefault().post(new SaveVideoEvent(0, null));
                        }
                        break;
                    case MSG_STOP:
                        release();
                        // Clearing the handler stops new messages; quit discards any messages
                        // still queued.
                        handler = null;
                        Looper.myLooper().quit();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
