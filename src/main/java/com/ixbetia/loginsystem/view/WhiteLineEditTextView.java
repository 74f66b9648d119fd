/*
 * A compound input field. It inflates a fixed layout holding an icon, two placeholder containers
 * and a FontEditText, then applies an optional left drawable and hint from XML attributes. Callers
 * read the trimmed text through getText, or reach the inner edit text and placeholders directly to
 * customise them. The child views must exist before attributes are applied, which the
 * three-argument constructor ensures by calling initViews first.
 */
package com.ixbetia.loginsystem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.loginsystem.R;

public class WhiteLineEditTextView extends RelativeLayout {

    private FontEditText editText;
    RelativeLayout leftPlaceholder;
    RelativeLayout rightPlaceholder;
    ImageView leftIcon;

    public WhiteLineEditTextView(Context context) {
        // Chains with null attributes, so setAttr leaves the inflated defaults unchanged.
        this(context, null);
    }

    public WhiteLineEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteLineEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setAttr(attrs);
    }

    /**
     * A missing or zero drawable id keeps the layout's own icon. The hint is set even when the
     * attribute is absent, in which case it is null.
     */
    private void setAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WhiteLineEditTextView);
            int idDrawableLeft = a.getResourceId(R.styleable.WhiteLineEditTextView_wl_et_drawable_left, 0);
            if (idDrawableLeft != 0) {
                leftIcon.setImageResource(idDrawableLeft);
            }
            String hint = a.getString(R.styleable.WhiteLineEditTextView_wl_et_hint);
            editText.setHint(hint);
            // The TypedArray must be recycled once read, so the framework can reuse it.
            a.recycle();
        }
    }

    private void initViews() {
        // Passing true attaches the inflated views as children of this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_text, this, true);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftPlaceholder = (RelativeLayout) findViewById(R.id.rl_et_left_placeholder);
        rightPlaceholder = (RelativeLayout) findViewById(R.id.rl_et_right_placeholder);
        editText = (FontEditText) findViewById(R.id.et);
    }

    public String getText() {
        // The text is trimmed, so input made only of spaces returns an empty string.
        return editText.getText().toString().trim();
    }

    public FontEditText getEditText() {
        return editText;
    }

    public RelativeLayout getLeftPlaceholder() {
        return leftPlaceholder;
    }

    public RelativeLayout getRightPlaceholder() {
        return rightPlaceholder;
    }
}
