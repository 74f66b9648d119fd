/*
 * A compound view that shows one swing: its time, its stroke type and four stats items, the first
 * of which (the focus item) is drawn larger. The items are kept in a list in the fixed order
 * focus, 1, 2, 3. SwingMetricUtil supplies a metric order that maps each list index to a metric,
 * both for display and for reporting clicks. reset shows placeholders, and setData fills in values
 * from a PlaySwingViewModel. A click on any item goes to an OnStatsItemClickListener with the
 * item's index and metric. A long click on the focus item goes to a separate listener.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.SwingMetricUtil;

/**
 * 练球小挥拍的数据展示视图
 */
public class PlaySwingStatsView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

  private final static String TAG = PlaySwingStatsView.class.getSimpleName();

  @BindView(R.id.tv_time) FontTextView mTvTime;
  @BindView(R.id.tv_swing_type) FontTextView mTvSwingType;
  @BindView(R.id.stats_item_focus) StatsItemView mStatsItemFocus;
  @BindView(R.id.stats_item_1) StatsItemView mStatsItem1;
  @BindView(R.id.stats_item_2) StatsItemView mStatsItem2;
  @BindView(R.id.stats_item_3) StatsItemView mStatsItem3;

  private Unbinder unbinder;
  /**
   * This order is what updateStats and onClick rely on: index 0 is the focus item, then items 1 to
   * 3.
   */
  private List<StatsItemView> statsItems;
  private OnStatsItemClickListener statsItemClickListener;
  private View.OnLongClickListener focusLongClickListener;

  public PlaySwingStatsView(Context context) {
    this(context, null);
  }

  public PlaySwingStatsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlaySwingStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    // attachToRoot is true, so the layout's children become children of this view before binding
    // looks them up.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_play_swing_stats, this, true);
    unbinder = ButterKnife.bind(this);

    initStatsItems();
    // The view starts with placeholders until setData is called.
    reset();
  }

  private void initStatsItems() {
    // The list is built only once, from the views bound at construction.
    if (statsItems == null) {
      statsItems = new ArrayList<>();
      statsItems.add(mStatsItemFocus);
      statsItems.add(mStatsItem1);
      statsItems.add(mStatsItem2);
      statsItems.add(mStatsItem3);
    }

    // Only the focus item gets the larger heat map, the larger value text and the unit margin.
    mStatsItemFocus.setHeatMapSize(96, 125);
    mStatsItemFocus.setValueSize(115);
    mStatsItemFocus.setUnitMargin(24, 0);

    ((FontTextView) mStatsItem1.findViewById(R.id.tv_name)).setMaxWidth(DisplayUtil.dpToPx(getContext(), 100));
    ((FontTextView) mStatsItem2.findViewById(R.id.tv_name)).setMaxWidth(DisplayUtil.dpToPx(getContext(), 100));
    ((FontTextView) mStatsItem3.findViewById(R.id.tv_name)).setMaxWidth(DisplayUtil.dpToPx(getContext(), 100));

    mStatsItemFocus.setOnClickListener(this);
    mStatsItem1.setOnClickListener(this);
    mStatsItem2.setOnClickListener(this);
    mStatsItem3.setOnClickListener(this);

    // Only the focus item takes long clicks.
    mStatsItemFocus.setOnLongClickListener(this);
  }

  private void updateStats(PlaySwingViewModel viewModel) {
    // Each metric in the order fills the item at the same index; the order may hold at most four
    // metrics, because only four items exist.
    SwingMetricUtil.MetricOrder metricOrder = SwingMetricUtil.saveArrangement(R.string.pref_play_arrange, SwingMetricUtil.defaultArrangement());

    for (int i = 0; i < metricOrder.getItems().size(); i++) {
      StatsItemView statsItemView = statsItems.get(i);

      int metric = metricOrder.getItems().get(i);
      statsItemView.setName(SwingMetricUtil.upperTitle(metric));
      // With no view model, every item shows "-", and the switch below only sets its unit.
      if (viewModel == null) {
        statsItemView.setValue("-");
      }
      switch (metric) {
        case 1:
          statsItemView.setUnit("");
          statsItemView.showNameOnly();
          if (viewModel == null || viewModel.getSwing() == null) {
            // Metric 1 shows no number; when there is no swing, the heat-map update is skipped.
            continue;
          }
          Logger.logVerbose(TAG, "refreshStatsUI, hit frame = %b", viewModel.isHitFrame());
          // A frame hit clears the earlier heat points and shows the frame image instead of adding
          // a point.
          if (viewModel.isHitFrame()) {
            statsItemView.clearHeatMap();
            statsItemView.setHeatMapRacketBg(R.drawable.impactlocation_framehit);
          }
          else {
            // Coordinates are rounded to the nearest integer; for example, 12.5 becomes 13 and
            // -12.5 becomes -12.
            int positionX = Math.round(viewModel.getSwing().getPositionX());
            int positonY = Math.round(viewModel.getSwing().getPositionY());
            statsItemView.addHeatPoint(positionX, positonY);
            statsItemView.setHeatMapRacketBg(R.drawable.impactlocation_racket);
          }
          break;
        case 2:
          statsItemView.setUnit(UnitUtil.getUnitLabel(getContext()));
          if (viewModel != null && viewModel.getSwing() != null) {
            // The speed is converted by UnitUtil before rounding, so the value matches the unit
            // label set just above.
            statsItemView.setValue(String.valueOf(Math.round(UnitUtil.convertSpeed((float) viewModel.getBallSpeed()))));
          }
          break;
        case 3:
          statsItemView.setUnit(getResources().getString(R.string.str_goal_spin_unit));
          if (viewModel != null && viewModel.getSwing() != null) {
            statsItemView.setValue(String.valueOf(Math.round(viewModel.getBallSpin())));
          }
          break;
        case 4:
          statsItemView.setUnit("");
          if (viewModel != null && viewModel.getSwing() != null) {
            statsItemView.setValue(String.valueOf(Math.round(viewModel.getHeaviness())));
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (unbinder == null) {
      unbinder = ButterKnife.bind(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After this the bound fields are null until the view is attached again.
    unbinder.unbind();
    // Cleared so that onAttachedToWindow binds again when the view is reattached.
    unbinder = null;
  }

  public void reset() {
    mTvTime.setText("");
    mTvTime.setVisibility(View.INVISIBLE);
    mTvSwingType.setVisibility(View.INVISIBLE);
    mTvSwingType.setText(R.string.ht_stroke_type);

    updateStats((PlaySwingViewModel) null);
  }

  public void setData(PlaySwingViewModel viewModel) {
    // A null view model leaves the current contents as they are; call reset to clear them.
    if (viewModel != null) {
      updateStats(viewModel);

      mTvTime.setVisibility(View.VISIBLE);
      mTvTime.setText(viewModel.getFormatTime());
      mTvSwingType.setVisibility(View.VISIBLE);
      mTvSwingType.setText(viewModel.getSwingType());
    }
  }

  public void setStatsItemsStyle(int style) {
    mStatsItemFocus.setViewStyle(style);
    mStatsItem1.setViewStyle(style);
    mStatsItem2.setViewStyle(style);
    mStatsItem3.setViewStyle(style);

    // Style 1 recolours the focus item's value; any other style recolours the time text instead.
    if (style == 1) {
      mStatsItemFocus.setValueColor(getResources().getColor(R.color.grey_black_6));
    }
    else {
      mTvTime.setTextColor(getResources().getColor(R.color.white_alpha_60));
    }
  }

  public void setOnStatsItemClick(OnStatsItemClickListener statsItemClickListener) {
    this.statsItemClickListener = statsItemClickListener;
  }

  public void setOnFocusLongClickListener(OnLongClickListener focusLongClickListener) {
    this.focusLongClickListener = focusLongClickListener;
  }

  @Override
  public void onClick(View v) {
    if (statsItemClickListener != null) {
      // The arrangement is read again on every click, so the metric reported matches the stored
      // order at that moment.
      SwingMetricUtil.MetricOrder metricOrder = SwingMetricUtil.loadArrangement(R.string.pref_play_arrange);
      switch (v.getId()) {
        case R.id.stats_item_focus:
          // Each case passes the item's list index and the metric at that index; for example, a
          // click on stats_item_2 with order [2, 1, 3, 4] reports index 2 and metric 3.
          statsItemClickListener.onStatsItemClick((StatsItemView) v, 0, metricOrder.getItems().get(0));
          break;
        case R.id.stats_item_1:
          statsItemClickListener.onStatsItemClick((StatsItemView) v, 1, metricOrder.getItems().get(1));
          break;
        case R.id.stats_item_2:
          statsItemClickListener.onStatsItemClick((StatsItemView) v, 2, metricOrder.getItems().get(2));
          break;
        case R.id.stats_item_3:
          statsItemClickListener.onStatsItemClick((StatsItemView) v, 3, metricOrder.getItems().get(3));
          break;
      }
    }
  }

  public void hideEnterArrows() {
    mStatsItem1.setEnterArrowShow(false);
    mStatsItem2.setEnterArrowShow(false);
    mStatsItem3.setEnterArrowShow(false);
    mStatsItemFocus.setEnterArrowShow(false);
  }

  @Override
  public boolean onLongClick(View v) {
    if (focusLongClickListener != null) {
      // Returns the delegate's result, and false when no delegate is set, so the long press then
      // counts as not consumed.
      return focusLongClickListener.onLongClick(v);
    }

    return false;
  }

  public interface OnStatsItemClickListener {
    void onStatsItemClick(StatsItemView view, int itemIndex, int itemMetric);
  }
}
