/*
 * Wraps a string in a SpannableString and attaches the given ClickableSpan from the first
 * occurrence of linkText; if linkText is absent, the text comes back with no span.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

public class ClickableSpanHelper {

    @NonNull
    public static SpannableString applyClickableSpan(ClickableSpan clickableSpan, String fullText, String linkText) {
        SpannableString spannableString = new SpannableString(fullText);
        int index = fullText.indexOf(linkText);
        if (index != -1) {
            // The span runs to the end of fullText, not of linkText: "Read the terms now" with
            // "terms" covers 9 to 18.
            spannableString.setSpan(clickableSpan, index, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
