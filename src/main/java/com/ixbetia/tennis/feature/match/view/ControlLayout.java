/*
 * A control bar view: the constructor inflates a row layout, keeps references to its children, and
 * adds the inflated tree as its only child. Callers then set the title and description text,
 * attach a switch-state listener, and flip the switch on or off through those references.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.tennis.R;

/**
 * 描述:控制条
 */

public class ControlLayout extends RelativeLayout {

  private RelativeLayout topLayout;
  private ImageView       iconView;
  private TextView        titleView;
  private ShSwitchView    switchView;
  private ImageView       arrowIcon;
  private View            dividerLine;
  private TextView        descriptionView;


  /**
   * Only the attribute-set constructor exists, so this view is created from layout XML. Every
   * lookup runs before addView, so the fields are set before any public method can be called.
   */
  public ControlLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    View layout = View.inflate(context, R.layout.layout_controllayout, null);
    iconView = (ImageView) layout.findViewById(R.id.iv_icon);
    titleView = (TextView) layout.findViewById(R.id.tv_public_game);
    switchView = (ShSwitchView) layout.findViewById(R.id.switch_tagging);
    arrowIcon = (ImageView) layout.findViewById(R.id.iv_enterarraw);
    dividerLine = layout.findViewById(R.id.line1);
    descriptionView = (TextView) layout.findViewById(R.id.tv_desc);
    topLayout = (RelativeLayout) layout.findViewById(R.id.layout_top);

    addView(layout);

  }

  /**
   * A null listener is ignored, so any listener attached earlier stays on the switch.
   */
  public void setSwitchViewListener(ShSwitchView.OnSwitchStateChangeListener switchListener) {
    if (switchListener != null) {
      switchView.setOnSwitchStateChangeListener(switchListener);
    }
  }

  /**
   * A null listener is ignored. Clicks are taken only by the top row, not by the whole control.
   */
  private void setLayoutClickListener(OnClickListener listener) {
    if (listener != null) {
      topLayout.setOnClickListener(listener);
    }
  }


  public void setTitle(String title) {
    titleView.setText(title);
  }

  /**
   * turnOn and turnOff both pass true as the second argument of setOn, so they handle the switch
   * the same way apart from the target state.
   */
  public void turnOn() {
    switchView.setOn(true, true);
  }

  public void turnOff() {
    switchView.setOn(false, true);
  }

  public void setDescription(String str) {
    descriptionView.setText(str);
  }

}
