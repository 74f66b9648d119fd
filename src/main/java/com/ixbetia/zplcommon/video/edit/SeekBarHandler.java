/*
 * Builds a two-state drawable from resource ids, so the pressed state of the view picks which
 * image shows.
 */
package com.ixbetia.zplcommon.video.edit;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A draggable handle of the EditVideoSeekBar: it shows one drawable at rest and another while
 * pressed (dragged).
 */
public class SeekBarHandler extends ImageView {

    public SeekBarHandler(Context context) {
        super(context);
    }

    public SeekBarHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int normalRes, int editingRes) {
        // A StateListDrawable uses the first matching entry, so the pressed state must be added
        // before the empty set, which matches every state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(editingRes));
        states.addState(new int[]{}, getResources().getDrawable(normalRes));
        setImageDrawable(states);
    }
}
