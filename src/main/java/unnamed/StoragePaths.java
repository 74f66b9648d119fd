/*
 * Absolute paths to the bundled guide videos, built once when the class loads.
 */
package unnamed;

import com.ixbetia.tennis.app.ZeppApplication;

import java.io.File;

/**
 * Where the guide videos are: the "copyer/video" folder under the app's files directory, the one
 * ModelChecksums lists them in.
 */
public class StoragePaths {
    /**
     * Reads the application context at class load, so the class must not be touched before that
     * context exists.
     */
    public static final String basePath = ZeppApplication.getAppContext().getFilesDir() + File.separator
            + "copyer" + File.separator + "video";

    public static final String MATCH_SETUP_VIDEO = basePath + File.separator + "social_match_multi_sensor_tennis.mp4";
    /**
     * Points at the same file as MATCH_SETUP_VIDEO.
     */
    public static final String SMART_POINT_CAPTURE_VIDEO = basePath + File.separator + "social_match_multi_sensor_tennis.mp4";
    public static final String MATCH_RECORDING_GUIDE_VIDEO = basePath + File.separator + "social_match_scorekeeping_tennis.mp4";
    public static final String VIDEO_PATH = basePath + File.separator + "new_zepp_intro_video_tennis.mp4";
}
