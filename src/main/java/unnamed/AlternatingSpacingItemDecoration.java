/*
 * Gives grid items alternating horizontal gaps: odd positions get the full spacing on the left and
 * half on the right, even positions the reverse.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlternatingSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public AlternatingSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing / 2;
        outRect.bottom = spacing * 2;

        // A view without an adapter position returns RecyclerView.NO_POSITION (-1); -1 % 2 is -1,
        // so it gets the odd-position offsets.
        int position = parent.getChildLayoutPosition(view);
        // True for even positions 0, 2, 4…; these get left spacing/2 and right spacing. For
        // example, spacing 5 gives 2 and 5. Every item gets a bottom of spacing*2.
        boolean evenPosition = position % 2 == 0;
        if (evenPosition) {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }
    }
}
