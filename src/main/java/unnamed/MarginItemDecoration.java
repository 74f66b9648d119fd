/*
 * RecyclerView asks getItemOffsets for each item and adds the returned rect around it. Because
 * every item gets the same rect, neighbours are spaced by both margins: a right margin of 8 plus a
 * left margin of 8 give a 16 pixel gap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same margins, in pixels, taken from a Rect.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    protected final Context context;
    protected int leftMargin;
    protected int topMargin;
    protected int rightMargin;
    protected int bottomMargin;

    public MarginItemDecoration(Context context, Rect margin) {
        this.context = context;
        // The values are copied, so later changes to the Rect do not reach the decoration.
        this.leftMargin = margin.left;
        this.topMargin = margin.top;
        this.rightMargin = margin.right;
        this.bottomMargin = margin.bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
    }
}
