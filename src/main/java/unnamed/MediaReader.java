package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extract decoded audio and video frames from a media file.
 * <p>
 * This class uses MediaExtractor and MediaCodec to decode
 * a media file. Call {@link #release()} after using this class
 * to free the decoders and the extractor.
 */
public class MediaReader {
  private MediaCodec.BufferInfo videoBufferInfo;
  private MediaCodec.BufferInfo audioBufferInfo;

  private FrameRenderer surface;
  private DecoderCallback callback;

  private AtomicBoolean stopped = new AtomicBoolean(false);

  private MediaExtractor extractor;

  private int videoInputCount;
  private int audioInputCount;

  private ByteBuffer[] videoInputBuffers;
  private ByteBuffer[] audioInputBuffers;
  private ByteBuffer[] audioOutputBuffers;

  private ByteBuffer sampleBuffer;

  private int videoTrackIndex;
  private int audioTrackIndex;

  private String videoMime;
  private String audioMime;

  private MediaFormat videoFormat;
  private MediaFormat audioFormat;

  private MediaCodec videoDecoder;
  private MediaCodec audioDecoder;
  private int frameCount;

  private boolean opened;

  /**
   * Interface for an object that can receive decoded samples.
   */
  public interface DecoderCallback {
    /**
     * Reports completion of an audio frame.
     *
     * @param buffer     Buffer holding the decoded audio frame
     * @param bufferInfo Information about the buffer
     */
    void onAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * Reports completion of a video frame.
     *
     * @param frameCount number of video frames rendered so far
     * @param info       Information about the rendered buffer
     */
    void onVideoFrame(int frameCount, MediaCodec.BufferInfo info);

    /**
     * Reports completion of decoding
     */
    void onComplete();
  }

  /**
   * Ctor does the wiring but does not perform any expensive operations.
   *
   * @param callback Object that receives decoded samples
   * @throws NullPointerException     null callback
   */
  public MediaReader(DecoderCallback callback) throws NullPointerException {
    // The explicit check keeps the rule when assertions are disabled, which is the usual case on
    // Android.
    assert callback != null;
    if (callback == null)
      throw new NullPointerException("callback cannot be null");

    this.callback = callback;
    opened = false;
  }

  /**
   * Open video and audio tracks for decoding
   */
  public void open(final String videoFile, FrameRenderer surface) throws IOException, RuntimeException {

    // A second open must follow release, which resets opened.
    if (opened)
      throw new IllegalStateException("reader is already opened");

    assert surface != null;
    if (surface == null)
      throw new NullPointerException("output surface cannot be null");

    this.surface = surface;

    // Tracks must be selected first, because configuring the decoders needs the formats and mime
    // types found there.
    selectTracks(videoFile);

    configureDecoders();

    // frameCount restarts on each open, so onVideoFrame counts from 1.
    frameCount = 0;
    opened = true;
  }

  /**
   * Stops and releases the decoders and the extractor.
   */
  public void release() {
    // Each decoder is stopped before it is released, and every reference is set to null, so
    // calling release twice does nothing the second time.
    if (videoDecoder != null) {
      videoDecoder.stop();
      videoDecoder.release();
      videoDecoder = null;
    }

    if (audioDecoder != null) {
      audioDecoder.stop();
      audioDecoder.release();
      audioDecoder = null;
    }

    if (extractor != null) {
      extractor.release();
      extractor = null;
    }

    if (sampleBuffer != null) {
      sampleBuffer.clear();
      sampleBuffer = null;
    }

    // After release the reader can be opened again.
    opened = false;
  }

  /**
   * Blocks and decodes samples until both audio and video output
   * reach end of stream or an exception occurs. The reader must be
   * opened first.
   */
  public void decodeLoop() throws IOException {

    if (!opened)
      throw new IllegalStateException("reader is not ready for reading, open it first");

    boolean sawEOF = false;
    boolean sawAudioOutputEOS = false;
    boolean sawVideoOutputEOS = false;

    // Each pass feeds at most one sample and drains at most one output buffer per decoder, each
    // with a 10 ms timeout, so input and output move forward together.
    while (!stopped.get()) {

      if (!sawEOF) {
        // A negative size means the extractor has no more samples; end of stream is then queued to
        // both decoders exactly once.
        int sz = extractor.readSampleData(sampleBuffer, 0);
        if (sz < 0) {
          signalEndOfStream();
          sawEOF = true;
        } else {
          // Setting limit and position bounds the sample, so the later put copies exactly sz
          // bytes.
          sampleBuffer.limit(sz);
          sampleBuffer.position(0);

          /* good to feed */
          if (extractor.getSampleTrackIndex() == videoTrackIndex) {
            feedVideoInput();
          } else if (extractor.getSampleTrackIndex() == audioTrackIndex) {
            feedAudioInput();
          }

          extractor.advance();
        }
      }

      if (!sawAudioOutputEOS) {
        sawAudioOutputEOS = drainAudioOutput();
      }

      if (!sawVideoOutputEOS) {
        sawVideoOutputEOS = drainVideoOutput();
      }

      // are we done yet?
      if (sawAudioOutputEOS && sawVideoOutputEOS) {
        callback.onComplete();
        break;
      }
    }
  }

  /**
   * Sets up the video and audio tracks for decoding
   */
  private void selectTracks(final String videoFile) throws IOException, RuntimeException {

    // -1 means not found, for the checks at the end.
    videoTrackIndex = -1;
    audioTrackIndex = -1;

    extractor = new MediaExtractor();
    extractor.setDataSource(videoFile);

    // Every sample is read into this one fixed-size buffer and then copied into a decoder input
    // buffer.
    sampleBuffer = ByteBuffer.allocate(6291456);

    // If several tracks share a type, the index and format of the last one are kept.
    for (int i = 0; i < extractor.getTrackCount(); i++) {
      MediaFormat format = extractor.getTrackFormat(i);
      String mime = format.getString(MediaFormat.KEY_MIME);
      if (mime.startsWith("video/")) {
        videoTrackIndex = i;
        extractor.selectTrack(videoTrackIndex);
        videoFormat = extractor.getTrackFormat(videoTrackIndex);
        videoMime = videoFormat.getString(MediaFormat.KEY_MIME);
      } else if (mime.startsWith("audio/")) {
        audioTrackIndex = i;
        extractor.selectTrack(audioTrackIndex);
        audioFormat = extractor.getTrackFormat(audioTrackIndex);
        audioMime = audioFormat.getString(MediaFormat.KEY_MIME);
      }
    }

    // The file needs both a video and an audio track; if either is missing, open fails.
    if (videoTrackIndex < 0)
      throw new RuntimeException("No video track found in " + videoFile);

    if (audioTrackIndex < 0)
      throw new RuntimeException("No audio track found in " + videoFile);
  }

  /**
   * Sets up the video and audio decoders for decoding
   */
  private void configureDecoders() throws IOException {

    // Video decodes straight to the renderer's surface. Audio has no surface, so its output is
    // read from buffers.
    videoDecoder = MediaCodec.createDecoderByType(videoMime);
    videoDecoder.configure(videoFormat, surface.getSurface(), null, 0);
    videoDecoder.start();

    audioDecoder = MediaCodec.createDecoderByType(audioMime);
    audioDecoder.configure(audioFormat, null, null, 0);
    audioDecoder.start();

    // The buffer arrays are fetched after start. The audio output array is fetched again on
    // INFO_OUTPUT_BUFFERS_CHANGED.
    videoInputBuffers = videoDecoder.getInputBuffers();

    audioInputBuffers = audioDecoder.getInputBuffers();
    audioOutputBuffers = audioDecoder.getOutputBuffers();
    videoBufferInfo = new MediaCodec.BufferInfo();
    audioBufferInfo = new MediaCodec.BufferInfo();
  }

  /**
   * Queues the current sample into the audio decoder
   */
  private void feedAudioInput() {
    long presentationTimeUs = extractor.getSampleTime();

    int inputIndex = awaitInputBuffer(audioDecoder);
    if (inputIndex >= 0) {
      ByteBuffer buffer = audioInputBuffers[inputIndex];
      buffer.clear();
      // Copies from position to limit; the size passed is sampleBuffer.limit(), which equals sz.
      buffer.put(sampleBuffer);
      audioDecoder.queueInputBuffer(inputIndex, 0, sampleBuffer.limit(), presentationTimeUs, 0 /*flags */);
      audioInputCount++;
    }
  }

  /**
   * Queues the current sample into the video decoder
   */
  private void feedVideoInput() {
    long presentationTimeUs = extractor.getSampleTime();

    int inputIndex = awaitInputBuffer(videoDecoder);
    if (inputIndex >= 0) {
      ByteBuffer buffer = videoInputBuffers[inputIndex];
      buffer.clear();
      buffer.put(sampleBuffer);
      videoDecoder.queueInputBuffer(inputIndex, 0, sampleBuffer.limit(), presentationTimeUs, 0 /*flags */);
      videoInputCount++;
    }
  }

  private boolean drainAudioOutput() {
    boolean sawAudioOutputEOS = false;

    int outputIndex = audioDecoder.dequeueOutputBuffer(audioBufferInfo, 10000L);

    // Position and limit come from BufferInfo, so the callback sees only valid bytes. The buffer
    // is released right after the callback, so the callback must copy anything it keeps.
    if (outputIndex >= 0) {

      ByteBuffer buffer = audioOutputBuffers[outputIndex];
      buffer.position(audioBufferInfo.offset);
      buffer.limit(audioBufferInfo.offset + audioBufferInfo.size);

      callback.onAudioFrame(buffer, audioBufferInfo);
      audioDecoder.releaseOutputBuffer(outputIndex, false);

      // End of stream is checked after the callback, so the last buffer is still delivered.
      if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        sawAudioOutputEOS = true;
      }
    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      audioDecoder.getOutputFormat();
    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
      audioOutputBuffers = audioDecoder.getOutputBuffers();
    } else if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
      // Any other negative index fails only when assertions are enabled.
      assert false;
    }

    return sawAudioOutputEOS;
  }

  private boolean drainVideoOutput() {
    boolean sawVideoOutputEOS = false;

    final int outputIndex = videoDecoder.dequeueOutputBuffer(videoBufferInfo, 10000L);
    if (outputIndex >= 0) {
      // On end of stream the method returns before release or render.
      if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        sawVideoOutputEOS = true;
        return true;
      }

      // Empty buffers are released without rendering and are not counted.
      boolean doRender = (videoBufferInfo.size != 0);
      // Passing true renders the buffer to the configured surface; renderFrame then runs for that
      // frame.
      videoDecoder.releaseOutputBuffer(outputIndex, doRender);

      if (doRender) {
        surface.renderFrame();
        // frameCount is incremented before the call, so the first frame reports 1.
        callback.onVideoFrame(++frameCount, videoBufferInfo);
      }
    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      videoDecoder.getOutputFormat();
    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
    } else if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
      assert false;
    }

    // Only the end-of-stream branch returns true.
    return false;
  }

  /**
   * Sends the end of stream signal to both audio and video decoder
   */
  private void signalEndOfStream() {
    // Each decoder gets an input buffer that carries the end-of-stream flag and no data.
    int eosVideoIndex = awaitInputBuffer(videoDecoder);
    if (eosVideoIndex >= 0)
      videoDecoder.queueInputBuffer(eosVideoIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

    int eosAudioIndex = awaitInputBuffer(audioDecoder);
    if (eosAudioIndex >= 0)
      audioDecoder.queueInputBuffer(eosAudioIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
  }

  /**
   * Waits in steps of 10,000 µs (10 ms) for a free input buffer of the given decoder, draining its
   * output between tries. Returns a negative index only once the reader is stopped.
   */
  private int awaitInputBuffer(MediaCodec decoder) {
    int index = decoder.dequeueInputBuffer(10000L);
    while (index < 0 && !stopped.get()) {
      if (decoder == audioDecoder) {
        drainAudioOutput();
      } else {
        drainVideoOutput();
      }
      index = decoder.dequeueInputBuffer(10000L);
    }
    return index;
  }
}
