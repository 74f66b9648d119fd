/*
 * A vertical LinearLayout that keeps its TextRadioButton children mutually exclusive. Each button
 * added gets a listener bound to its index among the buttons; a click records that index and then
 * unchecks all buttons except that one. checkedPosition starts at 0, so the first button added
 * becomes checked.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TextRadioGroup extends LinearLayout {

    private static final String TAG = TextRadioGroup.class.getSimpleName();
    private List<TextRadioButton> radioButtons = new ArrayList<>();
    private OnGroupCheckedChangeListener groupListener;
    /**
     * Index into radioButtons; a value outside the list makes updateCheckedState throw
     * IndexOutOfBoundsException.
     */
    private int checkedPosition;


    public TextRadioGroup(Context context) {
        super(context);
        init();
    }

    public TextRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setOnGroupCheckedChangeListener(OnGroupCheckedChangeListener listener) {
        this.groupListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        // Other child views are laid out but not tracked, so a divider between rows does not shift
        // the button indices.
        if (child instanceof TextRadioButton) {
            TextRadioButton radioButton = (TextRadioButton) child;
            // The index is the list size before adding, e.g. 0 for the first button and 1 for the
            // second.
            radioButton.setOnCheckedChangeListener(createCheckedChangeListener(radioButtons.size()));
            radioButtons.add(radioButton);
            // Runs after each add, so with the default position 0 the first button is checked as
            // soon as it arrives.
            updateCheckedState();
        }
    }


    private TextRadioButton.OnCheckedChangeListener createCheckedChangeListener(final int position) {
        return new TextRadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TextRadioButton buttonView, boolean isChecked) {
                // The group listener runs before checkedPosition changes, so getCheckedPosition
                // inside the callback still returns the old index; it also fires when the already
                // checked row is tapped again.
                if (groupListener != null) {
                    groupListener.onGroupCheckedChanged(TextRadioGroup.this, position);
                }
                checkedPosition = position;
                updateCheckedState();
            }
        };
    }

    private void updateCheckedState() {
        // reset all the checked state
        for (TextRadioButton radioButton : radioButtons) {
            // Clearing every button before checking one leaves exactly one button checked.
            radioButton.getRadioButton().setChecked(false);
        }

        radioButtons.get(checkedPosition).getRadioButton().setChecked(true);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        updateCheckedState();
    }


    public interface OnGroupCheckedChangeListener {
        void onGroupCheckedChanged(TextRadioGroup radioGroup, int checkedPosition);
    }
}
