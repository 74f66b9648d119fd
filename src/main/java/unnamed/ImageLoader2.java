/*
 * A non-empty URL goes to ImageLoader with the default portrait as placeholder. Otherwise Picasso
 * loads the default portrait, draws the initials on it and crops it round. initials cuts a name
 * down to at most two letters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixbetia.baseapp.R;
import com.squareup.picasso.Picasso;

/**
 * Avatars: the picture at a URL or path when there is one, otherwise the name's initials drawn on
 * the default portrait, both cropped to a circle.
 */
public class ImageLoader2 {

    /**
     * First and last name with one space between them; a missing part is left out.
     */
    public static String concatEncoded(String firstName, String lastName) {
        StringBuilder sb = new StringBuilder();
        // Null or empty parts are skipped and each part is trimmed, so " Ann " with null gives
        // "Ann", and two nulls give an empty string.
        if (!TextUtils.isEmpty(firstName)) {
            sb.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(lastName.trim());
        }
        return sb.toString();
    }

    /**
     * size and textSize are in dp: the side of the drawn avatar and the height of its initials.
     */
    public static void loadImage(Context context, ImageView imageView, String url, String name, int size, int textSize) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageResized(context, imageView, url, R.drawable.portrait_default, true);
            return;
        }
        // Asks FontLoader for typeface 5 and falls back to the default typeface when it returns
        // null.
        Typeface typeface = FontLoader.getInstance().getTypeface(context, 5);
        Picasso.with(context)
                .load(R.drawable.portrait_default)
                .transform(new AddTextTransformation(context, initials(name), DisplayUtil.dpToPx(context, size),
                        DisplayUtil.dpToPx(context, textSize), Color.WHITE, typeface == null ? Typeface.DEFAULT : typeface))
                .transform(new CropCircleTransformation(context))
                .into(imageView);
    }

    /**
     * The upper-case first letters of the first two words, "Ann Lee" giving "AL".
     */
    private static String initials(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splitting the trimmed name on runs of whitespace means extra spaces make no empty words.
        // The loop stops once two characters are collected, so "Ann Mary Lee" gives two letters.
        for (String word : name.trim().split("\\s+")) {
            sb.append(StringUtil.getFirstChar(word, true));
            if (sb.length() == 2) {
                break;
            }
        }
        return sb.toString();
    }
}
