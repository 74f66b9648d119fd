/*
 * Computes absolute paths for bundled resources under the app's internal files directory and for
 * the video cache directory. All of them are fixed once, when the class is first loaded. A lazily
 * created single instance also carries per-instance paths.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.app.ZeppApplication;

import java.io.File;
import java.util.List;

public class ResourcePaths {

    private static ResourcePaths instance;

    /**
     * Evaluated during class initialization, so the application context must already be set before
     * any member of this class is first used.
     */
    private static final String filesDir = ZeppApplication.getAppContext().getFilesDir().getAbsolutePath();
    public static final String resourcesDir = filesDir + File.separator + "resources";
    public static final String badmintonTemplateDir = resourcesDir + File.separator + "badminton_app_tpl_1";

    public static final String cacheDir = StorageUtils.getVideoCollectionDirPath();
    /**
     * Ends with a separator, so a file name can be appended directly without adding one.
     */
    public static final String tempDir = cacheDir + File.separator + "temp/";

    public static String fontPath = resourcesDir + File.separator + "font/PingFang-SC-Medium.ttf";

    public static final String defaultAvatarPath = resourcesDir + File.separator + "avatar" + File.separator + "common_default_avatar.png";

    public static String testVideoName = "testvideo";

    /**
     * Its one positional placeholder takes a clip name, giving resources/testvideo/<name>.mp4.
     */
    private static String testVideoPathPattern = resourcesDir + File.separator + testVideoName + File.separator + "%1$s.mp4";
    public String autoOtherAudioPath = badmintonTemplateDir + File.separator + "auto_other.aac";

    private MatchManager matchManager = null;

    private VideoRepository videoRepository = null;

    private ResourcePaths() {
        this.matchManager = new MatchManager();
        this.videoRepository = new VideoRepository();

    }

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static ResourcePaths getInstance() {
        if (instance == null) {
            instance = new ResourcePaths();
        }

        return instance;
    }

    public long fetchCollectionId(CollectionStatus status, List<Video> videos) {
        long collectionId = -1L;

        return collectionId;

    }


}
