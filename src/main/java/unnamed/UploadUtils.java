/*
 * Static helpers the uploader uses to check files, network type and total size.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixbetia.fileuploader.data.dbentity.ZeppFile;

import java.io.File;
import java.util.List;

public class UploadUtils {

    /**
     * A task whose first file has failed this many times is given up and reported as failed.
     */
    public static final int MAX_FAILED_COUNT = 3;

    public static boolean fileExists(String path) {
        // A null or empty path gives false, and so does a directory, since isFile is required.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        // Gives false when there is no connectivity service or no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only a connected Wi-Fi network counts; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sum of the sizes on disk; a missing file counts 0.
     */
    public static long getTotalSize(List<ZeppFile> files) {
        long total = 0;
        for (ZeppFile file : files) {
            // File.length gives 0 for a missing path, but a null local path throws, because new
            // File(null) throws NullPointerException.
            total += new File(file.getLocalPath()).length();
        }
        return total;
    }
}
