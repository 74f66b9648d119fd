/*
 * Status text for the sensor connection, styled as a single-line, all-caps marquee. setState(int)
 * chooses between "connect sensor", "connecting" and a prepared message with its own colour, and
 * the ConnState overload maps connection states onto those codes.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.FontLoader;

public class ConnectSensorTv extends FontTextView {

  public ConnectSensorTv(Context context) {
    this(context, null);
  }

  public ConnectSensorTv(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConnectSensorTv(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The field initializers below run after the super constructor and before this call, so the
    // resources they read are loaded by the time the style is applied.
    applyStyle();
  }

  private void applyStyle() {
    setTextAppearance(getContext(), R.style.NumberMetricLargeWhite);
    setTypeface(FontLoader.getInstance().getTypeface(getContext(), 23));
    // All-caps changes only how the text is shown, so a prepared message set in lower case still
    // appears in capitals.
    setAllCaps(true);
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // Marquee text scrolls only while the view has focus or is selected, so it is made focusable.
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  /**
   * Caller changes to preparedContent and preparedColor take effect the next time the prepared
   * state is shown; they do not update the current text.
   */
  private String preparedContent =
      getResources().getString(R.string.s_swing_now).toUpperCase();
  private int preparedColor = getResources().getColor(R.color.head_theme);
  private int defaultTextColor = getResources().getColor(R.color.white);

  public void setPreparedContent(String content) {
    this.preparedContent = content;
  }

  public void setPreparedColor(@ColorInt int preparedColor) {
    this.preparedColor = preparedColor;
  }

  // 1 = not connected, 2 = connecting, anything else = prepared
  public void setState(int state) {
    if (state == 1) {
      setText(getResources().getString(R.string.s_connect_sensor).toUpperCase());
      setTextColor(defaultTextColor);
    } else if (state == 2) {
      setText(getResources().getString(R.string.str_connecting_sensors).toUpperCase());
      setTextColor(defaultTextColor);
    } else {
      setText(preparedContent);
      setTextColor(preparedColor);
    }
  }

  public void setState(ConnState state) {
    if (state == ConnState.CONNECTED) {
      // CONNECTED maps to 3, which falls through to the prepared branch. Any state other than
      // CONNECTED or CONNECTING, including null, shows the "connect sensor" text.
      setState(3);
    } else if (state == ConnState.CONNECTING) {
      setState(2);
    } else {
      setState(1);
    }
  }

  /**
   * The colour applies now and also to later not-connected and connecting states. The prepared
   * state keeps preparedColor.
   */
  public void setColor(int colorResId) {
    defaultTextColor = getResources().getColor(colorResId);
    setTextColor(defaultTextColor);
  }
}
