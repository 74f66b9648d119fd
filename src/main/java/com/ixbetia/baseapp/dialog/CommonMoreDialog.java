/*
 * Builds a dialog pinned to the bottom of the screen that stacks a chosen number of full-width
 * buttons above a cancel button. The one-argument constructor inflates the layout, makes the
 * cancel button dismiss the dialog and sizes the window. The counted constructors chain to it,
 * then resolve the two text colors and create the buttons. Every button is inserted at index 0 of
 * both the list and the container, so a list index equals its on-screen position counted from the
 * top. Callers then set each button's text, color and click listener by that index.
 */
package com.ixbetia.baseapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;

public class CommonMoreDialog extends Dialog {
    public static final int BLUE_COLOR = R.color.common_blue;
    public static final int RED_COLOR = R.color.common_red;
    private final Button cancelButton;
    private LinearLayout containerLayout;
    private int buttonCount;
    private List<FontButton> buttons;
    /**
     * Stays at this default when the counted constructor receives a null mode.
     */
    private ButtonTextColorMode buttonTextColorMode = ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS;
    /**
     * Resolved color values, not resource ids; addButton reads them, so they must be set before
     * any button is created.
     */
    private int redTextColor, blueTextColor;

    public CommonMoreDialog(Context context) {
        super(context, R.style.common_more_dialog);
        View baseLayout = LayoutInflater.from(context).inflate(R.layout.layout_more_dialog, null);
        containerLayout = (LinearLayout) baseLayout.findViewById(R.id.ll_more_dialog_container);
        cancelButton = (Button) baseLayout.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CommonMoreDialog.this.dismiss();
            }
        });

        setContentView(baseLayout);
        // Back press and a tap outside the window both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Full width with height wrapped to the buttons, anchored at the bottom; skipped if
            // the dialog has no window.
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public CommonMoreDialog(Context context, int buttonCount, CommonMoreDialog.ButtonTextColorMode textColorMode) {
        // Chaining first makes containerLayout and the cancel button exist before addButtons uses
        // the container.
        this(context);
        this.buttonCount = buttonCount;
        // The list is created only here, so the index setters need one of the counted
        // constructors.
        buttons = new ArrayList<FontButton>();
        if (textColorMode != null) {
            this.buttonTextColorMode = textColorMode;
        }
        // Must come before addButtons; otherwise the fields are still 0 when addButton copies them
        // onto the buttons.
        redTextColor = context.getResources().getColor(RED_COLOR);
        blueTextColor = context.getResources().getColor(BLUE_COLOR);
        addButtons();
    }

    public CommonMoreDialog(Context context, int buttonCount) {
        this(context, buttonCount, null);
    }

    private void addButtons() {
        // A count of zero or less adds no buttons, leaving only the cancel button.
        if (buttonCount > 0) {
            for (int i = 0; i < buttonCount; i++) {
                // With 3 buttons: i=0 adds A giving [A], i=1 adds B giving [B, A], i=2 adds C
                // giving [C, B, A]; only A, flagged here, gets the red color, and it sits at index
                // 2, the bottom.
                addButton(i == 0);
            }
        }
    }

    // Buttons are inserted at the top, so the first one created ends up last
    private void addButton(boolean lastButton) {
        FontButton button = new FontButton(getContext());
        button.setBackground(getContext().getDrawable(R.drawable.button_round_corner_blur_bg_selector));
        // Each button is 50 dp tall with 10 dp side margins and a 5 dp top margin, all passed
        // through DisplayUtil.dpToPx.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 50.0F));
        lp.leftMargin = DisplayUtil.dpToPx(getContext(), 10.0F);
        lp.rightMargin = DisplayUtil.dpToPx(getContext(), 10.0F);
        lp.topMargin = DisplayUtil.dpToPx(getContext(), 5.0F);

        button.setLayoutParams(lp);

        // Red applies only to the flagged button in the default mode; SAME_TEXT_COLOR makes every
        // button blue.
        if (lastButton && buttonTextColorMode == ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS) {
            button.setTextColor(redTextColor);
        } else {
            button.setTextColor(blueTextColor);
        }
        // Using index 0 in both places keeps list order matching view order.
        buttons.add(0, button);
        containerLayout.addView(button, 0);
    }

    /**
     * Index 0 is the top button; an index outside 0..buttonCount-1 throws
     * IndexOutOfBoundsException from the list.
     */
    public void setButtonText(int index, String text) {
        buttons.get(index).setText(text);
    }

    /**
     * Takes a color resource id and resolves it here, overriding the color chosen in addButton.
     */
    public void setButtonTextColor(int index, int colorRes) {
        buttons.get(index).setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setButtonClickListener(int index, View.OnClickListener listener) {
        buttons.get(index).setOnClickListener(listener);
    }

    public enum ButtonTextColorMode {
        LAST_TEXT_COLOR_DIFFER_WITH_OTHERS, SAME_TEXT_COLOR;
    }
}
