/*
 * A fixed-height row that shows a score keeper's name and an optional pending label. The
 * constructor inflates its layout, binds the two text views and adds the row as its only child.
 * The setters then update the name and the label's visibility.
 */
package com.ixbetia.tennis.feature.match_setup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DisplayUtil;

public class ScoreKeeperView extends RelativeLayout {

  @BindView(R.id.tv_pending) FontTextView mTvPending;
  @BindView(R.id.tv_name) FontTextView mTvName;

  private boolean pending;

  public ScoreKeeperView(Context context) {
    this(context, null);
  }

  public ScoreKeeperView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScoreKeeperView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View rootView = View.inflate(context, R.layout.layout_score_keeper, null);
    LayoutParams lp =
        new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 50.0F));
    rootView.setLayoutParams(lp);
    ButterKnife.bind(this, rootView);

    mTvPending.setText("(" + getResources().getString(R.string.str_common_pending) + ")");
    addView(rootView);
  }

  public void setScoreKeeperName(String name) {
    // A name longer than 12 characters keeps its first 12 characters plus an ellipsis, so a
    // 20-character name is shown as 15 characters. The name must not be null.
    if (name.length() > 12) name = name.substring(0, 12) + "...";
    mTvName.setText(name);
  }

  public void setIsPending(boolean pending) {
    this.pending = pending;
    if (this.pending) {
      mTvPending.setVisibility(View.VISIBLE);
    } else {
      mTvPending.setVisibility(View.GONE);
    }
  }
}
