/*
 * A bottom-anchored dialog where the user chooses the set rules for a match: a traditional preset,
 * a pro preset, or a custom set with a games count and tie-break and no-advantage switches. The
 * constructor loads the current user's rules into the shared SetRuleSettings singleton, builds and
 * binds the views, then restores the radio choice from that singleton. Picking a preset applies it
 * to the singleton right away, while custom values are read from the widgets only when Done is
 * pressed, which saves and dismisses.
 */
package com.ixbetia.tennis.feature.match_setup.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.PlusAndMinusNumberView;

import unnamed.SetRuleSettings;

public class MatchSetupSettingDialog extends Dialog {

  private static final String TAG = MatchSetupSettingDialog.class.getSimpleName();

  @BindView(R.id.rg_match_setting) TextRadioGroup mTextRadioGroup;
  @BindView(R.id.trb_traditional) TextRadioButton mTextRadioButtonTraditional;
  @BindView(R.id.trb_pro) TextRadioButton mTextRadioButtonPro;
  @BindView(R.id.trb_custom) TextRadioButton mTextRadioButtonCustom;

  @BindView(R.id.plus_minus_score_view) PlusAndMinusNumberView mPlusAndMinusNumberView;
  @BindView(R.id.custom_detail_container) LinearLayout mCustomDetailContainer;

  private Unbinder unbinder;
  /**
   * The two switches are not bound by ButterKnife; initViews finds them inside their included
   * rows, which reuse the same title and switch ids.
   */
  private ShSwitchView tieBreakSwitch;
  private ShSwitchView noAdvantageSwitch;

  @SuppressWarnings("WeakerAccess") public MatchSetupSettingDialog(@NonNull Context context) {
    super(context, R.style.match_setup_setting_dialog_style);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    Window win = getWindow();
    if (win != null) {
      win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      win.setGravity(Gravity.BOTTOM);
    }

    // Must run before restoreState, which reads the loaded set type and custom values back out of
    // the singleton.
    SetRuleSettings.getInstance().loadFromCurrentUser();
    // Must come before restoreState, which uses the bound fields and switches set up here.
    initViews();
    restoreState();
  }

  private void initViews() {
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_match_setup, null);
    setContentView(rootView);
    unbinder = ButterKnife.bind(this, rootView);

    mTextRadioButtonTraditional.setDescriptionStr(
        SetRuleSettings.getInstance().buildSetDescription(getContext(), 6, 6, true, false));
    mTextRadioButtonPro.setDescriptionStr(
        SetRuleSettings.getInstance().buildSetDescription(getContext(), 10, 10, false, false));
    mTextRadioButtonCustom.setDescriptionStr(getContext().getString(R.string.s_custom_set_desc));
    // Positions 0 and 1 apply a preset to the singleton at once and hide the custom rows; position
    // 2 only shows the rows and leaves the singleton unchanged until Done.
    mTextRadioGroup.setOnGroupCheckedChangeListener(
        new TextRadioGroup.OnGroupCheckedChangeListener() {
          @Override public void onGroupCheckedChanged(TextRadioGroup group, int checkedPosition) {

            switch (checkedPosition) {
            case 0:
              SetRuleSettings.getInstance().applyTraditionalSet();
              setCustomDetailVisible(false);
              break;

            case 1:
              SetRuleSettings.getInstance().applyProSet();
              setCustomDetailVisible(false);
              break;

            case 2:
              setCustomDetailVisible(true);
              break;
            }
          }
        });

    // Each settings row is an included layout with the same tv_setting_item_title id, so the title
    // has to be looked up within its own row rather than from the dialog root.
    RelativeLayout layout =
        (RelativeLayout) findViewById(R.id.layout_plus_minus);
    FontTextView tvTitle =
        (FontTextView) layout.findViewById(R.id.tv_setting_item_title);
    tvTitle.setText(R.string.s_games_set);

    RelativeLayout layoutTieBreak =
        (RelativeLayout) findViewById(R.id.layout_tie_break);
    FontTextView tvTieBreakTitle =
        (FontTextView) layoutTieBreak.findViewById(R.id.tv_setting_item_title);
    tvTieBreakTitle.setText(R.string.s_tie_break_to_win);

    tieBreakSwitch = (ShSwitchView) layoutTieBreak.findViewById(R.id.switch_btn);
    tieBreakSwitch.setOn(true);

    RelativeLayout layoutNoAdv =
        (RelativeLayout) findViewById(R.id.layout_no_adv);
    FontTextView tvNoAdvTitle =
        (FontTextView) layoutNoAdv.findViewById(R.id.tv_setting_item_title);
    tvNoAdvTitle.setText(R.string.zt_no_advantage);

    noAdvantageSwitch = (ShSwitchView) layoutNoAdv.findViewById(R.id.switch_btn);

    // These are the custom-set defaults; restoreState replaces them and the tie-break state when
    // the saved type is custom.
    mPlusAndMinusNumberView.setNumber(6);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the ButterKnife bindings; the bound fields are null afterwards.
    unbinder.unbind();
  }

  @OnClick(R.id.tv_setting_done) public void onDoneClick(View view) {
    // The visibility of the custom rows records which mode is chosen. For example, after the user
    // picks Pro the rows are hidden, so saveCurrent stores the pro rules that the radio listener
    // already applied. When Custom is shown, the counter value and both switch states are saved
    // instead.
    if (isCustomDetailVisible()) {
      SetRuleSettings.getInstance()
          .saveSettings(mPlusAndMinusNumberView.getNumber(), tieBreakSwitch.isOn(),
              noAdvantageSwitch.isOn());
    } else {
      SetRuleSettings.getInstance().saveCurrent();
    }

    dismiss();
  }

  private boolean isCustomDetailVisible() {
    return mCustomDetailContainer.getVisibility() == View.VISIBLE;
  }

  private void setCustomDetailVisible(boolean visible) {
    if (visible) {
      mCustomDetailContainer.setVisibility(View.VISIBLE);
    } else {
      mCustomDetailContainer.setVisibility(View.GONE);
    }
  }

  private void restoreState() {
    SetRuleSettings settings = SetRuleSettings.getInstance();
    // set type 1 is the traditional set, 2 the pro set, anything else a custom set
    if (settings.getSetType() == 1) {
      setCustomDetailVisible(false);
      mTextRadioGroup.setCheckedPosition(0);
    } else if (settings.getSetType() == 2) {
      setCustomDetailVisible(false);
      mTextRadioGroup.setCheckedPosition(1);
    } else {
      setCustomDetailVisible(true);
      mTextRadioGroup.setCheckedPosition(2);

      mPlusAndMinusNumberView.setNumber(settings.getWinSet());
      tieBreakSwitch.setOn(settings.isTieBreakEnabled());
      noAdvantageSwitch.setOn(settings.isNoAdvantage());
    }
  }
}
