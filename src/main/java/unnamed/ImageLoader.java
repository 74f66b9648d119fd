/*
 * Loads images into an ImageView with Picasso, either from a drawable resource or from a string
 * that is a local file path or a URL. Either path can apply CropCircleTransformation for a round
 * image. loadImage is loadImageResized with no placeholder.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {

    public static void loadResourceImage(Context context, ImageView imageView, int resId, boolean cropCircle) {
        if (context == null || imageView == null) {
            return;
        }

        RequestCreator rc = Picasso.with(context)
                .load(resId);

        if (cropCircle) {
            rc.transform(new CropCircleTransformation(context));
        }

        rc.into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, boolean cropCircle) {
        loadImageResized(context, imageView, url, null, cropCircle);
    }

    public static void loadImageResized(Context context, ImageView imageView, String url, Integer placeHolderId, boolean cropCircle) {

        // A null or blank url makes the method return before any Picasso request is built. The
        // view then keeps its current drawable, and no placeholder is set.
        if (context == null || imageView == null || url == null || url.trim().isEmpty()) {
            return;
        }

        // To handle BOTH online and offline cases.
        // The code below handles file path cases.
        RequestCreator rc;

        // A string that names an existing file is loaded as a File. Any other string goes to
        // Picasso as a URI string, so web URLs and offline files share one method.
        if (new File(url).exists()) {
            rc = Picasso.with(context).load(new File(url));
        } else {
            rc = Picasso.with(context).load(url);
        }

        if (placeHolderId != null) {
            rc.placeholder(placeHolderId);
        }

        if (cropCircle) {
            // In this method a circular crop first scales the image to 256x256 pixels.
            // loadResourceImage crops without resizing.
            rc.resize(256, 256);
            rc.transform(new CropCircleTransformation(context));
        }

        rc.into(imageView);
    }

}
