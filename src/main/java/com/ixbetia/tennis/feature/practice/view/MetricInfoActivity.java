/*
 * Screen that shows the title and description for one metric. The metric code arrives as the
 * "param_focus" intent extra.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.SwingMetricUtil;

public class MetricInfoActivity extends BaseActivity {
  @BindView(R.id.tv_title) FontTextView mTvTitle;
  @BindView(R.id.tv_desc) FontTextView mTvDesc;
  @BindView(R.id.rl_metric) RelativeLayout mRlMetric;

  private int focusType = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_metric_info);
    ButterKnife.bind(this);

    // A missing extra reads as 0, and in that case the texts from the layout stay as they are.
    focusType = getIntent().getIntExtra("param_focus", 0);
    if (focusType != 0) {
      mTvTitle.setText(SwingMetricUtil.upperTitle(focusType));
      mTvDesc.setText(SwingMetricUtil.infoText(focusType));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
