/*
 * Horizontal strip of per-swing bars in a RecyclerView that follows its own scroll offset to work
 * out which swing is at the left edge. Every item occupies one span: the swing width plus 2.5dp of
 * decoration on each side. onScrolled adds dx to overallXScroll, clamps it, and divides it by the
 * span to get currentIndex, which it reports to the listener. scrollToIndex jumps to a position
 * and mutes the listener until the next touch, so only user scrolls are reported. highlightIndex
 * marks one item through TagHolder tags and refreshes on a later main-loop pass.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.MultiTypeAdapter;
import unnamed.SpacingItemDecoration;
import unnamed.TagHolder;

public abstract class ColorfulHorizontalScrollBarView<T extends TagHolder> extends RelativeLayout {

  private static final String logTag = ColorfulHorizontalScrollBarView.class.getSimpleName();

  public interface OnScrollToIndexListener {
    void onIndexChanged(int newIndex);
  }

  /**
   * This must be assigned by the subclass in initAdapter, which runs inside this constructor
   * before the RecyclerView exists and before any subclass field initializers have run.
   */
  protected MultiTypeAdapter<T> adapter;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;

  private OnScrollToIndexListener scrollToIndexListener;
  /**
   * Set false by scrollToIndex and true again on any touch, so index changes caused by code are
   * not reported.
   */
  private boolean indexNotifyEnabled = true;
  private int barCntPerSwing = 1;

  /**
   * Accumulated horizontal offset in pixels, kept between 0 and getScrollRange() by
   * addOverallXScroll. It is not read back from the RecyclerView.
   */
  private int overallXScroll;
  private int currentIndex;

  public ColorfulHorizontalScrollBarView(Context context) {
    this(context, null);
  }

  public ColorfulHorizontalScrollBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorfulHorizontalScrollBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    // The adapter is created first because setAdapter below needs it.
    initAdapter();
    recyclerView = new RecyclerView(getContext());
    disableItemAnimation(recyclerView);
    SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getContext(), getMarginRect());
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        addOverallXScroll(dx);
        // The index changes only when the offset crosses a span boundary. For example, with a 38px
        // span an offset of 100 gives index 2.
        int calcCurrentIndex = calcCurrentIndex();
        if (calcCurrentIndex != currentIndex) {
          currentIndex = calcCurrentIndex;
          if (indexNotifyEnabled && scrollToIndexListener != null) {
            scrollToIndexListener.onIndexChanged(calcCurrentIndex);
          }
        }
        Logger.logVerbose(logTag, "onScrolled, dx=%d, mOverallXScroll=%d, calcCurrIndex=%d", dx,
            overallXScroll, calcCurrentIndex);
      }
    });
    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setOnTouchListener(new OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        indexNotifyEnabled = true;
        // Returning false leaves the event to the RecyclerView, so scrolling still works; the
        // listener only re-enables notifications.
        return false;
      }
    });
    addView(recyclerView, new RecyclerView.LayoutParams(-1, -1));
  }

  private int calcCurrentIndex() {
    // The upper clamp runs after the lower one. With fewer than three items the limit itemCount-3
    // is negative, so the result is negative as well.
    int calcCurrIndex = (int) (overallXScroll / getSpan());
    if (calcCurrIndex < 0) {
      calcCurrIndex = 0;
    }
    if (calcCurrIndex > adapter.getItemCount() - 3) {
      calcCurrIndex = adapter.getItemCount() - 3;
    }
    return calcCurrIndex;
  }

  @NonNull private Rect getMarginRect() {
    // The 2.5dp left and right margins add up to the 5dp that getSpan adds to the swing width.
    return new Rect(DisplayUtil.dpToPx(getContext(), 2.5f), 0,
        DisplayUtil.dpToPx(getContext(), 2.5f), 0);
  }

  protected abstract void initAdapter();

  /**
   * The adapter's existing items are cleared before the new list is added. The overall offset and
   * the current index are not reset.
   */
  public void setData(List<T> data) {
    adapter.clearItems();
    adapter.addItems(data);
  }

  private void addOverallXScroll(int dx) {
    overallXScroll += dx;
    if (overallXScroll < 0) {
      overallXScroll = 0;
    }
    if (overallXScroll > getScrollRange()) {
      overallXScroll = getScrollRange();
    }
    Logger.logVerbose(logTag, "addToOverallX, mOverallXScroll=%d", overallXScroll);
  }

  /**
   * get scroll range of overall recycle view data
   * 
   * @return range, 0 if there are no more than three items
   */
  private int getScrollRange() {
    // The last three items are treated as always visible, so the range covers itemCount-3 spans.
    // For example, 10 items give 7 spans of scrolling.
    return adapter.getItemCount() - 3 > 0 ? ((adapter.getItemCount() - 3) * getSpan()) : 0;
  }

  public MultiTypeAdapter<T> getAdapter() {
    return adapter;
  }

  public void scrollToIndex(int index) {
    if (recyclerView == null || adapter == null) return;
    indexNotifyEnabled = false;
    // Item 0 is placed (index-1) spans to the left, which puts item index-1 at the left edge. For
    // index 5 the offset is -4 spans.
    int targetScroll = -((index - 1) * getSpan());
    layoutManager.scrollToPositionWithOffset(0, targetScroll);
    // Adding -overallXScroll - targetScroll sets the offset to -targetScroll, so index 5 gives 4
    // spans. Index 0 would give -1 span, which is clamped to 0.
    addOverallXScroll(-overallXScroll - targetScroll);
  }

  private void disableItemAnimation(RecyclerView recyclerView) {
    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    itemAnimator.setAddDuration(0);
    itemAnimator.setChangeDuration(0);
    itemAnimator.setRemoveDuration(0);
    // Turning off change animations stops notifyDataSetChanged from cross-fading the bars when a
    // highlight moves.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
  }

  private int getSpan() {
    // The span is computed on each call, so changing barCntPerSwing reinterprets any offset
    // already stored with the new span.
    return getOneSwingWidth() + DisplayUtil.dpToPx(getContext(), 5);
  }

  private int getOneSwingWidth() {
    // For n bars the width is 14dp per bar plus 1dp between bars. n=1 gives 14dp and n=2 gives
    // 29dp.
    return DisplayUtil.dpToPx(getContext(), barCntPerSwing * 14 + (barCntPerSwing - 1));
  }

  public void setOnScrollToIndexListener(OnScrollToIndexListener listener) {
    this.scrollToIndexListener = listener;
  }

  public void highlightIndex(int index) {
    List<T> adapterData = adapter.getItems();
    int oldCrownIndex = -1;
    // Clearing every tag removes the old highlight. If several items carry a crown tag, only the
    // last one is recorded and restored.
    for (int i = 0; i < adapterData.size(); i++) {
      T t = adapterData.get(i);
      if (t != null) {
        if (t.getTag("tag_crown") != null) {
          oldCrownIndex = i;
        }
        t.clearTag();
      }
    }
    if (oldCrownIndex != -1) {
      adapterData.get(oldCrownIndex).setTag("tag_crown", new Object());
    }
    if (index >= 0 && index < adapterData.size()) {
      T t = adapterData.get(index);
      t.setTag("tag_highlight", new Object());
      // The refresh is posted rather than run at once. new Handler() binds to the calling thread's
      // Looper, so this must be called on a thread that has one, such as the main thread.
      notifyAdapterLater();
    } else {
      // When the index is out of range the tags have still been cleared above, but no refresh is
      // posted.
      Logger.logWarn(logTag, "request to high light index=%d but adapterData size=%d", index,
          adapterData.size());
    }
  }

  private void notifyAdapterLater() {
    new Handler().post(new Runnable() {
      @Override public void run() {
        adapter.notifyDataSetChanged();
      }
    });
  }

  public void addColorBar(float height, int color) {
    View colorBar = new View(getContext());
    colorBar.setBackgroundColor(color);
    LayoutParams params = new LayoutParams(-1, DisplayUtil.dpToPx(getContext(), height));
    // The bar is added after the RecyclerView, so it is drawn over the bottom of the list at full
    // width. Its height is given in dp.
    params.addRule(ALIGN_PARENT_BOTTOM);
    colorBar.setLayoutParams(params);
    addView(colorBar);
  }

  public void setBarCntPerSwing(int barCnt) {
    this.barCntPerSwing = barCnt;
  }

  public void centerLayoutMargins() {
    // Existing layout params must be RelativeLayout.LayoutParams or the cast fails. The negative
    // margins let the view extend half a swing width past the parent on each side.
    LayoutParams lp = (LayoutParams) getLayoutParams();
    if (lp == null) {
      lp = new LayoutParams(-1, -1);
      setLayoutParams(lp);
    }
    lp.setMarginStart(-(getOneSwingWidth() / 2));
    lp.setMarginEnd(-(getOneSwingWidth() / 2));
  }
}
