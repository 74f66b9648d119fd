/*
 * Adjusts how an AppBarLayout reacts to nested flings, using the direction of the most recent
 * nested pre-scroll. handleNestedPreScroll lets the base behavior scroll first and then records
 * whether dy was positive. handleNestedFling reads that flag, may flip the fling's sign and may
 * override the consumed flag before handing everything to the base behavior. The flag carries
 * state from one call to the other, so only flings after a pre-scroll see a real direction.
 */
package com.ixbetia.tennis.feature.game_history.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * True when the last pre-scroll had positive dy; false before any pre-scroll has arrived.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                     View target, float velocityX, float velocityY, boolean consumed) {
        // Flip velocityY when its sign disagrees with the last pre-scroll direction.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            // Example: velocityY 1500 while the last pre-scroll had dy of 0 or less becomes -1500.
            // A velocity of exactly 0 is never flipped.
            velocityY = velocityY * -1;
        }

        // Far enough down the list, treat the fling as consumed so the app bar stays collapsed.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Overwrites the incoming consumed value. With the top visible child at adapter
            // position 0 to 3 the fling is passed on as unconsumed, and from position 4 on as
            // consumed.
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                      View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A dy of 0 counts as not scrolling down.
        scrollingDown = dy > 0;
    }
}
