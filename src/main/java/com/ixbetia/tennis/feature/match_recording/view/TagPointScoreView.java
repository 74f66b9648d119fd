/*
 * Tappable tag button that shows an event type's name and reports a tap to a listener. A tap on an
 * enabled view switches to the pressed colours, blinks the background, calls the listener and
 * schedules resetRunnable to restore the normal colours one second later. Further taps are ignored
 * while the view is pressed. reset() cancels the pending restore and any running blink at once.
 * bind must run before a tap, since the listener receives the event type stored there.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;

public class TagPointScoreView extends RelativeLayout implements View.OnClickListener {

  @BindView(R.id.rl_bg) RelativeLayout mRlBg;
  @BindView(R.id.tv_title) FontTextView mTvTitle;

  private TagEventType eventType;

  private boolean pressed = false;

  private OnTagListener listener;

  private Context context;

  public TagPointScoreView(Context context) {
    this(context, null);
  }

  public TagPointScoreView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagPointScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    inflate(context, R.layout.layout_tag_point_score_view, this);
    ButterKnife.bind(this);

    setOnClickListener(this);
  }

  public void bind(TagEventType eventType, OnTagListener listener) {
    this.eventType = eventType;
    this.mTvTitle.setText(eventType.getName());
    this.listener = listener;
  }

  /**
   * Disabled views are drawn at 20% opacity, and onClick and reset both do nothing while the view
   * is disabled.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(1);
    } else {
      setAlpha(0.2f);
    }
  }

  @Override public void onClick(View v) {

    if (!isEnabled()) {
      return;
    }

    if (!pressed) {
      pressed = true;
      updateBackground();
      playBlinkAnimation(mRlBg);

      if (listener != null) {
        listener.onTagged(this, eventType);
      }

      postDelayed(resetRunnable, 1000);
    }
  }

  /**
   * Fades from transparent to opaque over 500 ms, then repeats once in reverse, so the blink lasts
   * about 1000 ms, the same as the reset delay.
   */
  private void playBlinkAnimation(View targetView) {
    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
    alphaAnimation.setDuration(500);
    alphaAnimation.setRepeatCount(1);
    alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
    targetView.startAnimation(alphaAnimation);
  }

  private Runnable resetRunnable = new Runnable() {
    @Override public void run() {
      pressed = false;
      updateBackground();
    }
  };

  private void updateBackground() {
    if (!pressed) {
      mRlBg.setBackground(context.getDrawable(R.color.white));
      mTvTitle.setTextColor(context.getResources().getColor(R.color.grey_black_6));
    } else {
      mRlBg.setBackground(context.getDrawable(R.color.grey_black_6));
      mTvTitle.setTextColor(context.getResources().getColor(R.color.white));
    }
  }


  /**
   * A disabled view keeps its pressed look and its pending reset, because the early return skips
   * everything below.
   */
  public void reset() {
    if (!isEnabled()) return;
    pressed = false;
    updateBackground();
    removeCallbacks(resetRunnable);
    mRlBg.clearAnimation();
  }

  public interface OnTagListener {
    void onTagged(TagPointScoreView view, TagEventType eventType);
  }
}
