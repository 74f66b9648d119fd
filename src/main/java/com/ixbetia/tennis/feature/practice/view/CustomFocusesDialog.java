/*
 * Bottom sheet dialog for choosing one metric from the ordered list saved for a focus type.
 * populateOptions must run before the done button is pressed: it stores focusType, gets the order
 * from SwingMetricUtil, and adds one radio button per metric in that order, so button position i
 * matches list item i. On done, the chosen metric is moved to the front of the saved order, the
 * dialog closes, and the metric id goes to the listener as the clicked view's tag.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.FontLoader;
import unnamed.StringUtil;
import unnamed.SwingMetricUtil;

public class CustomFocusesDialog extends Dialog {
  private static final String logTag = CustomFocusesDialog.class.getSimpleName();

  @BindView(R.id.tv_setting_title) FontTextView mTvSettingTitle;
  @BindView(R.id.tv_setting_done) FontTextView mTvSettingDone;
  @BindView(R.id.rg_custom_focus) TextRadioGroup mRgCustomFocus;

  private SwingMetricUtil.MetricOrder focusOptions;
  private int focusType;
  private View.OnClickListener doneClickListener;

  public CustomFocusesDialog(@NonNull Context context) {
    super(context, R.style.match_setup_setting_dialog_style);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    initWindow();
    initView();
  }

  private void initWindow() {
    Window window = getWindow();
    if (window != null) {
      // The window fills the width, wraps its content in height and sits at the bottom of the
      // screen.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
  }

  private void initView() {
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_focus, null);
    setContentView(contentView);
    // Binding has to follow setContentView so that the ids resolve inside the inflated layout.
    ButterKnife.bind(this, contentView);
    mTvSettingTitle.setText(getContext().getResources().getString(R.string.ht_customize_focus_parameter));
    mTvSettingDone.setText(StringUtil.capitalizeWords(getContext().getResources().getString(R.string.s_done)));
  }

  public void populateOptions(int focusType) {
    this.focusType = focusType;
    // The return value of saveArrangement supplies both the button order and the list that
    // onDoneClick and saveSelection index into.
    this.focusOptions = SwingMetricUtil.saveArrangement(this.focusType, SwingMetricUtil.arrangementFor(focusType));
    for (int item : this.focusOptions.getItems()) {
      TextRadioButton rb = new TextRadioButton(getContext());
      String metricTitle = SwingMetricUtil.upperTitle(item);
      rb.setTitleStr(metricTitle);
      rb.getRadioButton().setTypeface(FontLoader.getInstance().getTypeface(getContext(), 27));
      mRgCustomFocus.addView(rb);
    }
    // Checking the first button by default means done always has a selection when the list is not
    // empty.
    mRgCustomFocus.setCheckedPosition(0);
  }

  @OnClick(R.id.tv_setting_done)
  public void onDoneClick(View view) {
    int index = mRgCustomFocus.getCheckedPosition();
    // focusOptions is null until populateOptions runs, so pressing done earlier fails here.
    Integer data = focusOptions.getItems().get(index);

    // The listener reads the chosen metric id from view.getTag().
    view.setTag(data);

    // The order is saved before dismiss and before the listener runs, so the listener sees the
    // updated order.
    saveSelection();
    dismiss();
    if (doneClickListener != null) {
      doneClickListener.onClick(view);
    }
  }

  private void saveSelection() {
    int uiIndex = mRgCustomFocus.getCheckedPosition();
    Integer item = focusOptions.getItems().get(uiIndex);
    // The checked position is read again. It matches the one in onDoneClick because nothing runs
    // in between.
    SwingMetricUtil.moveToFront(focusType, item.intValue());
  }

  public void setDoneClickListener(View.OnClickListener doneClickListener) {
    this.doneClickListener = doneClickListener;
  }
}
