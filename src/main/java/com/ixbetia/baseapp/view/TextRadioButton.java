/*
 * A checkable row with a title, a description and a radio button, inflated directly into this
 * RelativeLayout. The radio button is made non-clickable, so a click handled by the container
 * toggles the button and then tells the OnCheckedChangeListener. The Checkable methods delegate to
 * the radio button and do not notify that listener. TextRadioGroup relies on the listener path to
 * keep one row selected.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontTextView;

public class TextRadioButton extends RelativeLayout implements Checkable {

    FontTextView titleView;
    FontTextView descView;
    RadioButton radioButton;
    RelativeLayout container;
    private OnCheckedChangeListener checkedChangeListener;

    public TextRadioButton(Context context) {
        super(context);
        // This constructor skips applyAttributes, so the layout's own texts and button drawable
        // stay; the others replace a missing title or description with "--".
        initView();
    }

    public TextRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        applyAttributes(context, attrs);
    }

    public TextRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        applyAttributes(context, attrs);
    }

    public TextRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextRadioButton);

        String titleStr = a.getString(R.styleable.TextRadioButton_rb_title);
        // A missing or empty title is shown as "--" rather than the layout's text.
        if (TextUtils.isEmpty(titleStr)) titleStr = "--";
        if (titleView != null) titleView.setText(titleStr);

        String descStr = a.getString(R.styleable.TextRadioButton_rb_desc);
        if (TextUtils.isEmpty(descStr)) descStr = "--";
        if (descView != null) descView.setText(descStr);

        // Falls back to the green circle selector when no button icon attribute is given.
        int icon = a.getResourceId(R.styleable.TextRadioButton_rb_btn_icon, R.drawable.selector_circle_green_checkbox);
        if (radioButton != null) {
            radioButton.setButtonDrawable(icon);
        }

        a.recycle();
    }

    private void initView() {
        // Inflating with this as the root attaches the children directly, which is why
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_match_setup_radio_item, this);
        titleView = (FontTextView) findViewById(R.id.tv_setting_item_title);
        descView = (FontTextView) findViewById(R.id.tv_setting_item_desc);
        radioButton = (RadioButton) findViewById(R.id.rb_setting_item);

        container = (RelativeLayout) findViewById(R.id.rl_item_container);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggled before notifying, so the listener gets the new state; a RadioButton's
                // toggle does not uncheck an already checked button, so tapping a checked row
                // keeps it checked and still reports true.
                radioButton.toggle();
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(TextRadioButton.this, radioButton.isChecked());
                }
            }
        });
        // The button cannot change state on its own; state changes come from the container's click
        // path or from setChecked and toggle.
        radioButton.setClickable(false);
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setTitleStr(String titleStr) {
        titleView.setText(titleStr);
    }

    public void setDescriptionStr(String descriptionStr) {
        descView.setText(descriptionStr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * The description is hidden with INVISIBLE, not GONE, and the title gains a vertical-centering
     * rule within its parent.
     */
    public void centerTitle() {
        descView.setVisibility(View.INVISIBLE);
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void setChecked(boolean checked) {
        // Sets the state without calling checkedChangeListener, so a containing TextRadioGroup is
        // not informed.
        radioButton.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(TextRadioButton buttonView, boolean isChecked);
    }


}
