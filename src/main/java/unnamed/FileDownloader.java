/*
 * Downloads a URL into a named file inside a folder, creating the folder when it is missing, and
 * reports success as a boolean. The HTTP body is copied in 10 KB chunks straight into the target
 * file. If a file of that name already exists, the download counts as done without any network
 * access. Any exception makes the method delete the file if one was created and return false.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getCanonicalName();
    private DownloadListener listener;

    private HttpURLConnection connection;
    private boolean cancelled = false;

    public FileDownloader(DownloadListener l) {
        this.listener = l;
    }

    public boolean downloadFile(String folder, String from, String name) {

        // An empty folder, URL or file name fails at once.
        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(from) || TextUtils.isEmpty(name)) {
            return false;
        }

        try {
            File existed = new File(folder, name);
            if (existed.exists()) {
                return true;
            }

            connection = (HttpURLConnection) new URL(from).openConnection();
            // The request is sent before the folder is made. HTTP error responses make
            // getInputStream throw, which leads into the catch below.
            InputStream inputStream = connection.getInputStream();

            if (!new File(folder).exists()) {
                boolean folderCreated = new File(folder).mkdirs();
                if (!folderCreated) {
                    return false;
                }
            }

            File imageFile = new File(folder, name);

            OutputStream outputStream = new FileOutputStream(imageFile);

            final byte buffer[] = new byte[10 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            File imageFile = new File(folder, name);
            if (imageFile.exists()) {
                boolean delete = imageFile.delete();
                Logger.logDebug(TAG, String.valueOf(delete));
            }
        }

        return false;
    }

    public interface DownloadListener {

    }
}
