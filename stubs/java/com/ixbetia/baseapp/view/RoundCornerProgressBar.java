package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendored round-corner progress bar library's plain bar (see
 * BaseRoundCornerProgressBar).
 */
public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
