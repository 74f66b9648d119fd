/*
 * Static helpers that build a display name from a user's first and last name and draw a name-based
 * avatar into an ImageView through ImageLoader2. The three sized loaders differ only in the
 * textOffset and textSize pair they pass to the full loadAvatar. That method turns off the work
 * flag on a CircleImageView and then hands everything to ImageLoader2.loadImage.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.meg7.widget.CircleImageView;
import com.ixbetia.baseapp.data.dbentity.User;

/**
 * Load user avatar
 */
public class AvatarLoader {
    private static final String TAG = AvatarLoader.class.getSimpleName();

    public static String getUserDisplayName(User user) {
        // A null user yields an empty string instead of a joined name.
        return user == null ? "" : joinName(user.getFirstName(), user.getLastName());
    }

    public static String joinName(String fName, String lName) {
        return ImageLoader2.concatEncoded(fName, lName);
    }

    public static void loadAvatar(Context context, ImageView imageView, String fName, String lName) {
        loadAvatar(context, imageView, fName, lName, 31, 12);
    }

    public static void loadSmallAvatar(Context context, ImageView imageView, String fName, String lName) {
        loadAvatar(context, imageView, fName, lName, 48, 17);
    }

    public static void loadLargeAvatar(Context context, ImageView imageView, String fName, String lName) {
        loadAvatar(context, imageView, fName, lName, 96, 31);
    }

    /**
     * Load avatar
     *
     * @param context   Context
     * @param imageView ImageView
     * @param fName     String
     * @param lName     String
     */
    public static void loadAvatar(Context context, ImageView imageView, String fName, String lName, int textOffset, int textSize) {
        // Returns with nothing loaded when the context or the target view is null.
        if (context == null || imageView == null) return;

        if (imageView instanceof CircleImageView) {
            ((CircleImageView) imageView).setIsWork(false);
        }
        ImageLoader2.loadImage(context, imageView, fName, lName, textOffset, textSize);

    }

}
