/*
 * Shows one player's name and point score on a tappable panel with an optional serve marker. A tap
 * is accepted only while the panel is not selected. It darkens the panel, blinks its background,
 * calls the listener once and schedules resetRunnable to restore the colors after one second, so
 * further taps in that second are ignored. reset ends that state at once.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PointScoreView extends RelativeLayout implements View.OnClickListener {
  public interface OnPointClickListener {
    void onPointClicked();
  }

  private OnPointClickListener listener;
  /**
   * Kept from the constructor for the drawable and color lookups in updateColors.
   */
  private Context context;
  /**
   * True from an accepted tap until resetRunnable or reset runs; while true it blocks repeat taps.
   */
  private boolean selected = false;
  private Runnable resetRunnable = new Runnable() {
    @Override public void run() {
      selected = false;
      updateColors();
    }
  };

  @BindView(R.id.rl_bg)
  LinearLayout mRlBg;
  @BindView(R.id.tv_name)
  FontTextView mTvName;
  @BindView(R.id.tv_score)
  FontTextView mTvScore;
  @BindView(R.id.tv_title)
  FontTextView mTvTitle;
  @BindView(R.id.iv_serve)
  ImageView mIvServe;

  public PointScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    inflate(context, R.layout.layout_point_score_view, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  public PointScoreView(Context context) {
    this(context, null);
  }

  public PointScoreView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Replaces the listener, so only the listener from the latest call is notified.
   */
  public void setData(String name, String score, OnPointClickListener listener) {
    mTvName.setText(name);
    mTvScore.setText(score);
    this.listener = listener;
  }

  public void setServe(boolean hasServe) {
    mIvServe.setVisibility(hasServe ? VISIBLE : GONE);
  }

  public void setScore(String score) {
    mTvScore.setText(score);
  }

  public String getScore() {
    return mTvScore.getText().toString();
  }

  @Override public void onClick(View v) {
    if (!selected) {
      selected = true;
      updateColors();
      startBlinkAnimation(mRlBg);
      if (listener != null) {
        listener.onPointClicked();
      }
      // 1000 ms matches the blink, 500 ms fading in plus 500 ms reversed, so the colors return as
      // the blink ends.
      postDelayed(resetRunnable, 1000);
    }
  }

  private void startBlinkAnimation(View view) {
    // Alpha goes from 0 to 1 over 500 ms, then one reversed repeat takes it back to 0.
    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
    alphaAnimation.setDuration(500);
    alphaAnimation.setRepeatCount(1);
    alphaAnimation.setRepeatMode(Animation.REVERSE);
    view.startAnimation(alphaAnimation);
  }

  /**
   * Selected gives a grey_black_6 background with white text; unselected gives a white background
   * with grey_black_6 text.
   */
  private void updateColors() {
    if (selected) {
      mRlBg.setBackground(context.getDrawable(R.color.grey_black_6));
      mTvName.setTextColor(context.getResources().getColor(R.color.white));
      mTvScore.setTextColor(context.getResources().getColor(R.color.white));
      mTvTitle.setTextColor(context.getResources().getColor(R.color.white));
    } else {
      mRlBg.setBackground(context.getDrawable(R.color.white));
      mTvName.setTextColor(context.getResources().getColor(R.color.grey_black_6));
      mTvScore.setTextColor(context.getResources().getColor(R.color.grey_black_6));
      mTvTitle.setTextColor(context.getResources().getColor(R.color.grey_black_6));
    }
  }

  /**
   * Cancels a pending resetRunnable and the blink so neither acts later, and makes the panel
   * tappable again.
   */
  public void reset() {
    selected = false;
    updateColors();
    this.removeCallbacks(resetRunnable);
    mRlBg.clearAnimation();
  }
}
