/*
 * Media helpers built on MediaMetadataRetriever. They grab a frame at a time, read the duration,
 * and compute the width-to-height ratio. Each method creates its own retriever and releases it in
 * finally through release. On a missing path or failed metadata read they return null or 0 instead
 * of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoUtils {

  /**
   * Converts milliseconds to the microseconds that getFrameAtTime expects, for example 5000 ms to
   * 5,000,000 µs.
   */
  static long toMicros (final long millis) {
    return TimeUnit.MILLISECONDS.toMicros(millis);
  }

  public static Bitmap extractFrame(final String filePath, long timeMS) {
    // A null, empty or non-existent path returns null before any retriever is created.
    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
      return null;
    }

    Bitmap result = null;

    long duration = getDuration(filePath);
    long targetTimeMS = timeMS;
    // An out-of-range time falls back to the middle. With a duration of 10000 ms, a request for
    // 12000 ms becomes 5000 ms. If the duration could not be read, it is 0, so any positive time
    // becomes 0.
    if (targetTimeMS < 0 || targetTimeMS > duration) {
      targetTimeMS = duration / 2;
    }

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(filePath);

      // The single-argument form uses the retriever's default seek option, so the frame may come
      // from a nearby sync point rather than the exact time.
      result = mediaMetadataRetriever.getFrameAtTime(toMicros(targetTimeMS));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } finally {
      release(mediaMetadataRetriever);
    }

    return result;
  }

  static long getDuration(final String filePath) {
    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
      return 0;
    }

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(filePath);
      // A missing duration gives null, so parseLong throws and the catch returns 0.
      return Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (Exception e) {
      return 0;
    } finally {
      release(mediaMetadataRetriever);
    }
  }

  public static float getWidthHeightRatio(final String filePath) {
    float result = 0;
    String w = "", h = "", r = "";
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(filePath);

      w = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      h = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      r = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

      float width = Float.parseFloat(w);
      float height = Float.parseFloat(h);
      int rotate = 0;
      // Without rotation metadata the result stays 0, even when width and height were read.
      if (!TextUtils.isEmpty(r)) {
        rotate = Integer.parseInt(r);
        // rotated video: use the smaller side over the larger one
        if (rotate == 90 || rotate == 270) {
          if (width > height) {
            result = height / width;
          } else result = width / height;
        } else {
          result = width / height;
        }
      }

      Log.d("CalcOffsetVideoUtils", "getWidthHeightRatio, w="+w+", h="+h+", ratio="+result+", rotation="+r);
    } catch (Exception e) {
      // Any parse or retriever failure yields 0.
      result = 0;
    } finally {
      release(mediaMetadataRetriever);
    }

    return result;
  }

  /**
   * Releases the retriever, if any, logging rather than throwing a failure to release.
   */
  static void release(MediaMetadataRetriever retriever) {
    // Null is ignored, and a failing release is printed instead of thrown.
    if (retriever == null) {
      return;
    }
    try {
      retriever.release();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
