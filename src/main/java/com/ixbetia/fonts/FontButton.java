package com.ixbetia.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontLoader;

/**
 * Button whose typeface comes from the zepp_font attribute through FontLoader.
 */
public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (attrs == null || isInEditMode()) {
            return;
        }
        Typeface typeface = FontLoader.getInstance().getTypeface(context, FontLoader.getFontAttribute(context, attrs));
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
