/*
 * Restores the view's translation, alpha and visibility to their defaults on demand.
 */
package com.ixbetia.zplcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the editor's seek bar; reset() brings it back in full view.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        // Cancelled first; otherwise a running property animation would keep moving or fading the
        // view after the reset.
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
        setAlpha(1f);
        setVisibility(VISIBLE);
    }
}
