/*
 * Button that takes its typeface from the shared FontTextView.applyFont. The code-only constructor
 * has no attributes, so it keeps the default typeface; each attribute constructor applies the font
 * after super has set up the view.
 */
package com.ixbetia.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose typeface comes from the zepp_font attribute through FontLoader, as
 * FontTextView applies it.
 */
public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this, context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyFont(this, context, attrs);
    }
}
