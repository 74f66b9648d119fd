/*
 * Lazily creates one shared FileStore and returns the audio folder's absolute path, recreating the
 * folder whenever it is missing at the time of the call.
 */
package unnamed;

import com.ixbetia.baseapp.base.ZPApplication;

import java.io.File;

/**
 * Folders of the files the app keeps for itself under its files dir.
 */
public class FileStore {
    private static FileStore instance;

    /**
     * Synchronized, so two threads calling it first at the same moment cannot each create an
     * instance.
     */
    public static synchronized FileStore getInstance() {
        if (instance == null) {
            instance = new FileStore();
        }
        return instance;
    }

    /**
     * The folder of the theme audio clips, files/copyer/effectAudio, which the start fills from the
     * assets; created when missing.
     */
    public String getAudioFolder() {
        File dir = new File(StorageUtils.getCopyerDirPath(ZPApplication.getAppContext()), "effectAudio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
