/*
 * EditText that reuses FontTextView.applyFont from both attribute constructors, after super has
 * built the view. Created from code alone it has no attributes to read and keeps its default
 * typeface.
 */
package com.ixbetia.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose typeface comes from the zepp_font attribute through FontLoader, as
 * FontTextView applies it.
 */
public class FontEditText extends EditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this, context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyFont(this, context, attrs);
    }
}
