/*
 * Holds the audio plan of a theme: one optional impact clip and up to three commentator and three
 * audience clips, read from maps whose slots are keyed t0, t1 and t2. Static helpers turn a clip
 * name into an .m4a path in the app's audio folder and read that file's duration in ms.
 * VideoTheme.addAudioClip and its overrides use these to place each clip.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ThemeAudio {

    private static final String TAG = ThemeAudio.class.getSimpleName();
    /**
     * Shared by all instances; it maps a file path to its duration in ms and is filled only by
     * successful reads.
     */
    static HashMap<String, Long> durationCache = new HashMap<>();
    public String id;

    static class AudioClip {

        String name;
        String fillMode;
        double startOffsetTime = 0;

        public void setName(String name) {
            this.name = name;
        }

        public void setFillMode(String fillMode) {
            this.fillMode = fillMode;
        }

        public void setStartOffsetTime(double startOffsetTime) {
            this.startOffsetTime = startOffsetTime;
        }
    }

    public AudioClip impact;

    /**
     * Index i holds slot ti; a missing key leaves that slot null.
     */
    public AudioClip[] commentators = new AudioClip[3];
    public AudioClip[] audiences = new AudioClip[3];

    public ThemeAudio(ReadableMap map) {
        id = map.getString("id");
        // The impact entry is optional and stays null when this lookup finds no map; the
        // commentators and audiences maps are read directly.
        ReadableMap impact = ReadableMapUtil.getMap(map, "impact");
        if (impact != null) {
            this.impact = parseClip(impact);
        }

        ReadableMap commentatorsMap = map.getMap("commentators");
        if (commentatorsMap.hasKey("t0")) {
            ReadableMap audioClip = commentatorsMap.getMap("t0");
            commentators[0] = parseClip(audioClip);
        }
        if (commentatorsMap.hasKey("t1")) {
            ReadableMap audioClip = commentatorsMap.getMap("t1");
            commentators[1] = parseClip(audioClip);
        }
        if (commentatorsMap.hasKey("t2")) {
            ReadableMap audioClip = commentatorsMap.getMap("t2");
            commentators[2] = parseClip(audioClip);
        }

        ReadableMap audiencesMap = map.getMap("audiences");
        if (audiencesMap.hasKey("t0")) {
            ReadableMap audioClip = audiencesMap.getMap("t0");
            audiences[0] = parseClip(audioClip);
        }
        if (audiencesMap.hasKey("t1")) {
            ReadableMap audioClip = audiencesMap.getMap("t1");
            audiences[1] = parseClip(audioClip);
        }
        if (audiencesMap.hasKey("t2")) {
            ReadableMap audioClip = audiencesMap.getMap("t2");
            audiences[2] = parseClip(audioClip);
        }
    }

    /**
     * A missing name stays null, which later yields no path; a missing fillMode defaults to drop,
     * and startOffsetTime defaults to 0.
     */
    private AudioClip parseClip(ReadableMap map) {
        AudioClip audioClip = new AudioClip();
        if (map.hasKey("name")) {
            audioClip.setName(map.getString("name"));
        }
        if (map.hasKey("fillMode")) {
            audioClip.setFillMode(map.getString("fillMode"));
        } else {
            audioClip.setFillMode("drop");
        }
        if (map.hasKey("startOffsetTime")) {
            audioClip.setStartOffsetTime(map.getDouble("startOffsetTime"));
        }
        return audioClip;
    }

    /**
     * Returns null for a null name; otherwise the path is the audio folder, a slash, the name and
     * .m4a.
     */
    public static String getAudioPath(Context context, String name) {
        if (name == null) {
            return null;
        }
        String folderPath = FileStore.getInstance().getAudioFolder();
        String path = folderPath + "/" + name + ".m4a";
        return path;
    }

    public static long getAudioDuration(String path) {
        Log.d(TAG, "getAudioDuration " + path);
        long duration = 0;
        // A cached path skips the retriever entirely.
        if (durationCache.get(path) != null) {
            return durationCache.get(path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A file that cannot be opened gives 0 ms and is not cached, so the next call tries
            // again.
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseQuietly(retriever);
            return duration;
        }
        // The metadata duration is a string in ms; an empty or missing value returns 0 without
        // caching.
        String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseQuietly(retriever);
        if (!TextUtils.isEmpty(timeString)) {
            duration = Long.valueOf(timeString);
            durationCache.put(path, duration);
        }
        return duration;
    }

    /**
     * release() declares IOException on newer platforms; a failed release is only logged.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
