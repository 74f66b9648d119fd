/*
 * A settings row that shows a title on the left and, on the right, a one-line editable message
 * followed by an arrow icon. The constructors call initViews, which builds the arrow and the edit
 * text first and then places the title view and a horizontal layout holding both into the left and
 * right placeholders inherited from CommonItemVIew. The message is restyled by updateMsgStyle
 * whenever it changes, whether from typing, setMsgText or setColors: hint color and the empty
 * typeface while it is empty, text color and the filled typeface otherwise.
 */
package com.ixbetia.tennis.feature.setting.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.view.CommonItemVIew;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DisplayUtil;
import unnamed.FontLoader;

/**
 * 左边显示名字，右边显示文字和箭头view
 */
public class NameAndArrowWithMsgItem extends CommonItemVIew {

    private FontTextView titleView;//标题
    private FontEditText msgEditText;
    private ImageView arrowView;//小箭头
    private LinearLayout rightLayout;
    /**
     * Set only by setMsgText, so typing alone never changes it; it lets getMsg tell a message set
     * to null apart from an empty one.
     */
    private boolean msgIsNull;
    /**
     * Field initializers run after the superclass constructor but before initViews, so the edit
     * text built there already gets these colors; setColors replaces both and restyles at once.
     */
    private int hintColor = getResources().getColor(R.color.grey_black_6_alpha_40);
    private int textColor = getResources().getColor(R.color.grey_black_6);
    /**
     * Both numbers are handed to FontLoader.getTypeface by updateMsgStyle, the first for empty
     * text and the second for non-empty text.
     */
    private int emptyFontStyle = 8;
    private int filledFontStyle = 8;

    public NameAndArrowWithMsgItem(Context context) {
        super(context);
        initViews();
    }

    public NameAndArrowWithMsgItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NameAndArrowWithMsgItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The arrow and edit text must exist before getRightLayout runs, because it adds both fields
     * to the right layout.
     */
    private void initViews() {
        createArrowView();
        createMsgEditText();

        int padding = DisplayUtil.dpToPx(getContext(), 14.0F);
        setPadding(padding, 0, padding, 0);
        getRlLeftPlaceholder().addView(getLeftTextView());
        getRlRightPlaceholder().addView(getRightLayout());
        setBackgroundResource(R.color.white);
    }


    private FontTextView getLeftTextView() {
        titleView = new FontTextView(getContext());
        titleView.setTextAppearance(getContext(), R.style.ListItemLargeTitle);
        titleView.setTypeface(FontLoader.getInstance().getTypeface(getContext(), 5));
        // Reads the inherited title field once, at construction; setTitle later changes only this
        // view.
        titleView.setText(title);

        return titleView;
    }


    private LinearLayout getRightLayout() {
        rightLayout = new LinearLayout(getContext());
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.setLayoutParams(layoutParams);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The message is added before the arrow, so the arrow sits to its right; the 5 dp right
        // padding on the edit text keeps them apart.
        rightLayout.addView(msgEditText);
        rightLayout.addView(arrowView);

        return rightLayout;
    }

    @NonNull
    private ImageView createArrowView() {
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.listitem_enterarrow);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        arrowView.setLayoutParams(params);
        return arrowView;
    }

    private FontEditText createMsgEditText() {
        msgEditText = new FontEditText(getContext());
        msgEditText.setEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgEditText.setLayoutParams(params);
        msgEditText.setTextAppearance(getContext(), R.style.ListItemCurrentStatusRegular);
        msgEditText.setPadding(0, 0, DisplayUtil.dpToPx(getContext(), 5.0F), 0);

        msgEditText.setBackgroundColor(getResources().getColor(R.color.transprent));
        msgEditText.setHintTextColor(hintColor);
        // Uses the inherited hint field; setHint keeps that field in step so the watcher below
        // restores the current hint.
        msgEditText.setHint(hint);
        msgEditText.setLines(1);
        msgEditText.setMaxLines(1);
        msgEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint is cleared while text is present and put back once the field is
                // emptied, so it never shows behind typed text.
                if (TextUtils.isEmpty(s))
                    msgEditText.setHint(hint);
                else
                    msgEditText.setHint("");

                updateMsgStyle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return msgEditText;
    }

    /**
     * 设置左边文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMsgText(String text) {
        // A null text still leaves the field empty and styled as a hint, but getMsg will then
        // return null instead of an empty string.
        msgIsNull = text == null;
        msgEditText.setText(text);
        updateMsgStyle(text);
    }

    public void setHint(String hint) {
        this.hint = hint;
        msgEditText.setHint(this.hint);
    }

    /**
     * 获取内容项
     */
    public String getMsg() {
        // Returns null while the last setMsgText call passed null, even if the user has typed
        // since; otherwise the text trimmed of surrounding spaces, so "  ab " gives "ab".
        return msgIsNull ? null : msgEditText.getText().toString().trim();
    }

    /**
     * Null or empty counts as empty here; the text watcher passes untrimmed text, so "  " gets the
     * text color there.
     */
    private void updateMsgStyle(String str) {
        if (TextUtils.isEmpty(str)) {
            msgEditText.setTextColor(hintColor);
            msgEditText.setTypeface(FontLoader.getInstance().getTypeface(getContext(), emptyFontStyle));
        } else {
            msgEditText.setTextColor(textColor);
            msgEditText.setTypeface(FontLoader.getInstance().getTypeface(getContext(), filledFontStyle));
        }
    }

    public void setColors(int hintColor, int textColor) {
        this.hintColor = hintColor;
        this.textColor = textColor;
        // Trims before restyling, so whitespace-only text such as "  " is styled as empty here.
        updateMsgStyle(msgEditText.getText().toString().trim());
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /**
     * With false the field cannot take focus and a click on it runs the item's own click listener
     * through callOnClick; passing true restores focusability but keeps any click listener set
     * before.
     */
    public void setIsEdit(boolean isEdit) {
        msgEditText.setFocusable(isEdit);
        if (!isEdit) {
            msgEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callOnClick();
                }
            });
        }
    }

    public void setMsgVisibility(int visibility) {
        msgEditText.setVisibility(visibility);
    }

    public void addMsgTextWatcher(TextWatcher textWatcher) {
        msgEditText.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return msgEditText;
    }
}
