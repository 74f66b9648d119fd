/*
 * Two file helpers: one reads only an image file's dimensions, the other decodes the whole file
 * into memory and re-encodes it as a JPEG at another path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Width and height of the image file, read from its header only; 0, 0 when it cannot be
     * decoded.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves outWidth and outHeight at -1 when it cannot read the header, and
        // max turns that into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Writes source as a JPEG of the given quality (0-100) to target. Returns target, or null when
     * the source cannot be decoded or target cannot be written.
     */
    public static File compressImage(File source, File target, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        File parent = target.getParentFile();
        // Missing parent folders are created so a target inside a new folder can still be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the partial file before returning null.
            target.delete();
            return null;
        } finally {
            // The decoded bitmap is recycled on every path, so it never outlives the call.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
