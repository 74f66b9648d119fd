/*
 * Applies the base margins around each list item but drops horizontal spacing at the ends.
 * Positions 0 and last lose both side margins, position 1 loses its left margin and the
 * second-to-last loses its right. For example, with five items, position 2 alone keeps both sides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.Locale;

public class SpacingItemDecoration extends MarginItemDecoration {

    private static final String TAG = SpacingItemDecoration.class.getSimpleName();

    public SpacingItemDecoration(Context context, Rect margin) {
        super(context, margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = leftMargin;
        int top = topMargin;
        int right = rightMargin;
        int bottom = bottomMargin;

        // first and last item
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1
                || parent.getChildAdapterPosition(view) == 0) {
            left = 0;
            right = 0;
        }

        // With two items, position 0 is also the second-to-last, so the rule applies to it too.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 2) {
            right = 0;
        }

        if (parent.getChildAdapterPosition(view) == 1) {
            left = 0;
        }

        Log.d(TAG, String.format(Locale.getDefault(), "l t r b =%d,%d,%d,%d", left, top, right, bottom));
        outRect.set(left, top, right, bottom);
    }
}
