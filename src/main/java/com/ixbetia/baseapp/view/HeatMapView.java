/*
 * Draws heatmaps of spots on a 0 to 20 racket grid into image views inflated from a layout passed
 * to setup. setup must run first: it inflates the layout and waits for the measure view's first
 * visible layout with non-zero width, then fixes the heatmap size as that view's size times the
 * given ratios. showSpots renders one heatmap on an io thread and loads the resulting path into
 * the map view through Picasso. showColorSpots renders one layer per color plus an optional top
 * layer and spreads the drawables over the children of the map view's FrameLayout parent. Both
 * methods retry every 500 ms while the size is unknown, and each request unsubscribes the one
 * before it.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.platform.graphics.Color;
import com.ixbetia.platform.graphics.HeatmapFunc;
import com.ixbetia.platform.graphics.HeatmapPoint;
import com.ixbetia.platform.graphics.Point;
import com.ixbetia.platform.graphicsutils.Heatmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.StorageUtils;
import unnamed.DrawableUtils;
import unnamed.Logger;
import unnamed.DisplayUtil;

public class HeatMapView extends RelativeLayout {
  private static final String TAG = HeatMapView.class.getSimpleName();

  /**
   * Its laid-out width and height, scaled by widthRatio and heightRatio, give the heatmap size.
   */
  private ImageView measureView;
  /**
   * Target of showSpots; its parent must be a FrameLayout, whose children hold the showColorSpots
   * layers.
   */
  private ImageView mapView;

  private Subscription subscription;
  private float heightRatio;
  private float widthRatio;
  private int layoutId;
  private int measureViewId;
  private int mapViewId;
  /**
   * Height in dp that onMeasure takes off this view's measured height.
   */
  private int bottomCropSize;
  /**
   * Margin in dp taken off both the heatmap width and height when showSpots loads the bitmap.
   */
  private int mapMarginInDp;
  /**
   * True between detach and the next attach; pending retries and showSpots results check it.
   */
  private boolean detached;
  /** The latest posted size retry, removed again when the view is detached. */
  private Runnable retry;
  /**
   * Volatile because the main-thread layout listener writes it and rendering on io threads reads
   * it; 0 means not measured yet.
   */
  private volatile int heatmapWidth;
  private volatile int heatmapHeight;
  /**
   * Fraction of heatmapHeight used as the radius, e.g. a height of 400 gives (int)(400 * 0.15) =
   * 60.
   */
  public float radiusFactor = 0.15f;
  private LayerDrawable layerDrawable;
  /**
   * Set when a top layer is rendered; toDrawables compares each path to it, ignoring case, to give
   * the top drawable level 1.
   */
  private String topLayerPath;

  public HeatMapView(Context context) {
    super(context);
  }

  public HeatMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeatMapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HeatMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Lets the normal measure run, then reports a height reduced by bottomCropSize (converted from
   * dp), so the bottom strip is cut off while children keep their full measured size.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
        - DisplayUtil.dpToPx(getContext(), bottomCropSize));
  }

  /**
   * Needs layoutId and both view ids set beforehand, so it is reached only through setup.
   */
  private void initViews() {
    LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    measureView = (ImageView) findViewById(measureViewId);
    mapView = (ImageView) findViewById(mapViewId);

    // Fires on each layout until the measure view is visible, has non-zero width and the size is
    // still unset; then it computes the size once and removes itself.
    measureView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            if (measureView.getVisibility() == View.VISIBLE
                && isSizeInvalid()
                && measureView.getWidth() != 0) {
              computeHeatmapSize();
              measureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          }
        });

    // ViewGroups skip onDraw by default; this turns drawing back on.
    setWillNotDraw(false);
    initLayerDrawable();
  }

  private void initLayerDrawable() {
    Drawable[] layers = new Drawable[1];
    layers[0] = new ColorDrawable(getResources().getColor(R.color.transprent));
    layerDrawable = new LayerDrawable(layers);
  }

  /**
   * Must be called before any show method. Calling it again inflates the layout a second time into
   * this view.
   */
  public void setup(int layoutResId, int measureViewId, int mapViewId, float widthRatio,
      float heightRatio) {
    this.layoutId = layoutResId;
    this.measureViewId = measureViewId;
    this.mapViewId = mapViewId;
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
    initViews();
  }

  private void computeHeatmapSize() {
    // E.g. a 600×400 measure view with ratios 0.5 and 1.0 gives a 300×400 heatmap.
    heatmapWidth = Math.round(measureView.getWidth() * widthRatio);
    heatmapHeight = Math.round(measureView.getHeight() * heightRatio);
    Logger.logInfo(TAG, "mHeatmapWidth=" + heatmapWidth + ", mHeatmapHeight=" + heatmapHeight);
  }

  /**
   * Returns 441 spots, one for every cell of the 0 to 20 grid in x and y, for filling the whole
   * racket.
   */
  public static List<DailySpot> getWholeRacketSpotsForDev() {
    List<DailySpot> spots = new ArrayList<>();
    for (int x = 0; x <= 20; x++) {
      for (int y = 0; y <= 20; y++) {
        DailySpot spot = new DailySpot(0L, x, y, 10, 0L);
        spots.add(spot);
      }
    }

    return spots;
  }

  /**
   * Same 441 cells as above, each wrapped with high_clear_color as a non-top color spot.
   */
  public static List<ColorSpot> getWholeRacketColorSpotsForDev() {
    List<ColorSpot> colorSpots = new ArrayList<>();
    for (int x = 0; x <= 20; x++) {
      for (int y = 0; y <= 20; y++) {
        DailySpot spot = new DailySpot(0L, x, y, 10, 0L);
        ColorSpot colorSpot = new ColorSpot();
        colorSpot.setSpot(spot);
        colorSpot.setColor(ZPApplication.getAppContext()
            .getResources()
            .getColor(R.color.high_clear_color));
        colorSpots.add(colorSpot);
      }
    }

    return colorSpots;
  }

  /**
   * Pairs a spot with the color of the layer it is drawn into. All top-layer spots go into one
   * layer, drawn with the first top spot's color.
   */
  public static class ColorSpot {
    private DailySpot spot;
    private int color;
    private boolean topLayer;

    public DailySpot getSpot() {
      return spot;
    }

    public void setSpot(DailySpot spot) {
      this.spot = spot;
    }

    public int getColor() {
      return color;
    }

    public void setColor(int color) {
      this.color = color;
    }

    public boolean isTopLayer() {
      return topLayer;
    }

    public void setTopLayer(boolean topLayer) {
      this.topLayer = topLayer;
    }
  }

  /**
   * Does nothing while the view is disabled. A null or empty list emits nothing, so the map view
   * stays cleared.
   */
  public void showSpots(final List<DailySpot> spots) {
    if (!isEnabled()) {
      return;
    }

    // Each retry calls showSpots with the same list, so the retries repeat every 500 ms until the
    // size is known or the view detaches; retry keeps only the latest runnable.
    if (isSizeInvalid()) {
      Logger.logWarn(TAG, "refreshHeatMap, w|h=0, mHasDetached=" + detached);

      // retry once the heatmap size has been measured
      postDelayed(retry = new Runnable() {
        @Override public void run() {
          if (!detached) {
            showSpots(spots);
          }
        }
      }, 500);
      return;
    }

    // The old image is removed first. cancelRefresh then drops any earlier render still running,
    // so only the latest result reaches onNext.
    mapView.setImageDrawable(null);

    cancelRefresh();

    // Rendering runs on an io thread, and the path is delivered on the main thread.
    subscription = Observable.create(new Observable.OnSubscribe<String>() {
      @Override public void call(Subscriber<? super String> subscriber) {
        subscribeSpots(subscriber);
      }

      public void subscribeSpots(Subscriber<? super String> subscriber) {
        if (spots == null || spots.size() == 0) {
          Logger.logInfo(TAG, "refreshHeatMap, " + "sweetDetailList.size=0");
          return;
        }

        // Uses order 0, high_clear_color as the fade color, and linear falloff.
        String path =
            renderHeatmap(spots, 0, getResources().getColor(R.color.high_clear_color));

        subscriber.onNext(path);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override public void onNext(String path) {
            showPath(path);
          }

          @Override public void onCompleted() {

          }

          // Errors are only logged; the map view stays cleared.
          @Override public void onError(Throwable e) {
            Logger.logError(TAG, "refreshHeatMap onError: " + e.getMessage());
          }

          public void showPath(String path) {
            // An empty path, or a detach before delivery, leaves the view blank.
            if (TextUtils.isEmpty(path) || detached) {
              mapView.setImageDrawable(null);
            } else {
              int marginInPx = DisplayUtil.dpToPx(getContext(), mapMarginInDp);
              // NO_CACHE stops Picasso from serving an earlier bitmap for this file from its
              // memory cache. The target size shrinks by the margin, e.g. 300×400 with a 3 px
              // margin gives 297×397.
              Picasso.with(getContext())
                  .load(new File(path))
                  .memoryPolicy(MemoryPolicy.NO_CACHE)
                  .resize(heatmapWidth - marginInPx, heatmapHeight - marginInPx)
                  .into(mapView);
            }
          }
        });
  }

  /**
   * Uses the same enabled check and 500 ms retry as showSpots.
   */
  public void showColorSpots(final List<ColorSpot> spots) {
    if (!isEnabled()) {
      return;
    }

    if (isSizeInvalid()) {
      Logger.logWarn(TAG, "refreshHeatMap, w|h=0, mHasDetached=" + detached);

      // retry once the heatmap size has been measured
      postDelayed(retry = new Runnable() {
        @Override public void run() {
          if (!detached) {
            showColorSpots(spots);
          }
        }
      }, 500);
      return;
    }

    // Blanks every layer view and resets its layout size to the current heatmap size before the
    // new render.
    clearDrawables();

    cancelRefresh();

    // Both map steps run on the io thread because of subscribeOn; only the drawables are delivered
    // on the main thread.
    subscription = Observable.just(spots).map(new Func1<List<ColorSpot>, List<String>>() {
      @Override public List<String> call(List<ColorSpot> colorSpots) {
        return toColorLayers(colorSpots);
      }

      // Groups non-top spots by color. E.g. colors A, A, B plus two top spots give {A: 2 spots, B:
      // 1 spot} and a top list of 2. Color layers take orders counting down from the number of
      // colors in HashMap order, here 2 and then 1, and the top layer then takes order 0, which
      // renderLayer draws at full intensity.
      public List<String> toColorLayers(List<ColorSpot> spots) {
        List<String> layers = new ArrayList<>();
        HashMap<Integer, List<ColorSpot>> spotMap = new HashMap<>();
        List<ColorSpot> topLayerSpots = new ArrayList<>();
        for (ColorSpot colorSpot : spots) {
          int color = colorSpot.getColor();
          if (colorSpot.isTopLayer()) {
            topLayerSpots.add(colorSpot);
          } else {
            List<ColorSpot> spotList = spotMap.get(color);
            if (spotList == null) {
              spotList = new ArrayList<>();
              spotList.add(colorSpot);
              spotMap.put(color, spotList);
            } else {
              spotList.add(colorSpot);
            }
          }
        }

        int layer = spotMap.size();
        for (Map.Entry<Integer, List<ColorSpot>> entry : spotMap.entrySet()) {
          String layerPath = renderLayer(toSpots(entry.getValue()), layer, entry.getKey());
          Logger.logDebug(TAG, "other colors:" + entry.getKey());
          layers.add(layerPath);
          layer--;
        }
        if (topLayerSpots.size() > 0) {
          topLayerPath = renderLayer(toSpots(topLayerSpots), layer, topLayerSpots.get(0)
              .getColor());
          layers.add(topLayerPath);
          Logger.logDebug(TAG,
              "top layer color=" + topLayerPath + ", color=" + topLayerSpots.get(0).getColor());
        }

        return layers;
      }
    }).map(new Func1<List<String>, List<Drawable>>() {
      @Override public List<Drawable> call(List<String> paths) {
        return toDrawables(paths);
      }

      // Sets each drawable's bounds to the heatmap size. The top layer gets level 1 and every
      // other layer level 0, which setDrawables uses to place them.
      public List<Drawable> toDrawables(List<String> paths) {
        List<Drawable> drawables = new ArrayList<>();
        for (String path : paths) {
          BitmapDrawable drawable = DrawableUtils.loadBitmapDrawable(path);
          drawable.setBounds(0, 0, heatmapWidth, heatmapHeight);
          drawables.add(drawable);
          if (path.equalsIgnoreCase(topLayerPath)) {
            Logger.logDebug(TAG, "set drawable top, drawable=" + drawable);
            drawable.setLevel(1);
          } else {
            drawable.setLevel(0);
          }
        }
        return drawables;
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Drawable>>() {
          @Override public void call(List<Drawable> paths) {
            applyDrawables(paths);
          }

          public void applyDrawables(List<Drawable> paths) {
            setDrawables(paths);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            printError(throwable);
          }

          public void printError(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Adds ImageViews to the map view's parent until it has at least one child per drawable; extra
   * children are never removed.
   */
  private void setDrawables(List<Drawable> layers) {
    FrameLayout parent = (FrameLayout) mapView.getParent();

    if (layers.size() > parent.getChildCount()) {
      int gap = layers.size() - parent.getChildCount();
      while (gap-- > 0) {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(heatmapWidth, heatmapHeight));
        parent.addView(view);
      }
    }

    // the drawable at level 1 is the top layer and goes into the first child
    int topLayerId;
    for (topLayerId = 0; topLayerId < layers.size(); topLayerId++) {
      Drawable drawable = layers.get(topLayerId);
      if (drawable.getLevel() == 1) {
        drawable.setAlpha(255);
        ImageView view = (ImageView) parent.getChildAt(0);
        view.setImageDrawable(drawable);
        break;
      }
    }
    // The top-layer drawable, if any, is removed, so only the other layers remain for children 1
    // and up.
    if (topLayerId < layers.size()) {
      layers.remove(topLayerId);
    }

    // Child 0 holds the top layer, so the other layers start at child 1. E.g. three drawables with
    // the top one in the middle put the top in child 0 and the other two in children 1 and 2.
    int i = 1;

    for (int j = 0; j < layers.size(); j++) {
      ImageView view = (ImageView) parent.getChildAt(i);
      Drawable drawable = layers.get(j);
      // After the removal above, only a drawable with a level other than 0 is skipped, and it does
      // not use up a child.
      if (drawable.getLevel() != 0) {
        continue;
      }
      view.setImageDrawable(drawable);
      i++;
    }
  }

  /**
   * Only changes the layout params in place; the new size takes effect at the next layout pass.
   */
  private void clearDrawables() {
    FrameLayout parent = (FrameLayout) mapView.getParent();
    for (int i = 0; i < parent.getChildCount(); ++i) {
      ImageView view = (ImageView) parent.getChildAt(i);
      view.setImageDrawable(null);
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      if(lp != null) {
        lp.width = heatmapWidth;
        lp.height = heatmapHeight;
      }
    }
  }

  private List<DailySpot> toSpots(List<ColorSpot> colorSpots) {
    List<DailySpot> spots = new ArrayList<>();
    for (ColorSpot colorSpot : colorSpots) {
      spots.add(colorSpot.getSpot());
    }
    return spots;
  }

  /**
   * Converts spots to pixel points, renders with radius heatmapHeight * radiusFactor, linear
   * falloff and intensity 1.0 into the path for order, releases the Heatmap, and returns that
   * path.
   */
  private String renderHeatmap(List<DailySpot> mSweetDetailList, int order, int color2) {
    List<List<Integer>> points = toPointLists(mSweetDetailList);

    ArrayList<HeatmapPoint> pointList = new ArrayList<>();
    for (List<Integer> point : points) {
      addPoint(pointList, point, heatmapWidth, heatmapHeight);
    }

    Heatmap heatmap = new Heatmap(heatmapWidth, heatmapHeight);

    Color fadeColor = toZeppColor(color2);

    String heatMapPath = StorageUtils.getHeatMapPath(order);
    int radius = (int) (heatmapHeight * radiusFactor);
    Logger.logDebug(TAG, "refreshHeatMap pointList.size="
        + pointList.size()
        + ", w="
        + heatmapWidth
        + ", h="
        + heatmapHeight
        + ", heatMapPath="
        + heatMapPath
        + ", radius="
        + radius);
    heatmap.generateHeatmap(pointList, radius, fadeColor, 1.0f, HeatmapFunc.LINEAR, heatMapPath);

    heatmap.release();
    return heatMapPath;
  }

  /**
   * Works like renderHeatmap but with EXP_2 falloff. Order 0, the last layer toColorLayers
   * renders, passes 1.0 where every other order passes 0.7.
   */
  private String renderLayer(List<DailySpot> mSweetDetailList, int order, int color2) {
    List<List<Integer>> points = toPointLists(mSweetDetailList);

    ArrayList<HeatmapPoint> pointList = new ArrayList<>();
    for (List<Integer> point : points) {
      addPoint(pointList, point, heatmapWidth, heatmapHeight);
    }

    Heatmap heatmap = new Heatmap(heatmapWidth, heatmapHeight);

    Color fadeColor = toZeppColor(color2);

    String heatMapPath = StorageUtils.getHeatMapPath(order);
    int radius = (int) (heatmapHeight * radiusFactor);
    Logger.logDebug(TAG, "refreshHeatMap pointList.size="
        + pointList.size()
        + ", w="
        + heatmapWidth
        + ", h="
        + heatmapHeight
        + ", heatMapPath="
        + heatMapPath
        + ", radius="
        + radius);

    if (order == 0) {
      heatmap.generateHeatmap(pointList, radius, fadeColor, 1.0f, HeatmapFunc.EXP_2, heatMapPath);
    } else {
      heatmap.generateHeatmap(pointList, radius, fadeColor, 0.7f, HeatmapFunc.EXP_2, heatMapPath);
    }

    heatmap.release();
    return heatMapPath;
  }

  /**
   * Splits a packed ARGB int into channels for the graphics library's Color, e.g. 0x80FF0000 gives
   * red 255, green 0, blue 0, alpha 128.
   */
  @NonNull private Color toZeppColor(int color2) {
    int red = android.graphics.Color.red(color2);
    int green = android.graphics.Color.green(color2);
    int blue = android.graphics.Color.blue(color2);
    int alpha = android.graphics.Color.alpha(color2);
    return new Color(red, green, blue, alpha);
  }

  /**
   * Unsubscribing stops an earlier render's result from reaching the main thread.
   */
  private void cancelRefresh() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * True until computeHeatmapSize has run with a measured view of non-zero size.
   */
  private boolean isSizeInvalid() {
    return heatmapWidth == 0 || heatmapHeight == 0;
  }

  /**
   * Each entry is [x, y, count], the order addPoint reads.
   */
  public static List<List<Integer>> toPointLists(List<DailySpot> sweetDetailList) {
    List<List<Integer>> points = new ArrayList<>();
    for (DailySpot dailySpot : sweetDetailList) {
      ArrayList<Integer> point = new ArrayList<>();
      point.add(dailySpot.getX());
      point.add(dailySpot.getY());
      point.add(dailySpot.getCount());
      points.add(point);
    }
    return points;
  }

  /**
   * Skips lists of fewer than three entries or with a null x. It clamps x and y to 0 to 20 and
   * scales them to pixels: with width 300, x = 7 gives round(7 / 20 * 300) = 105, and x = 25
   * clamps to 20 and gives 300.
   */
  private void addPoint(ArrayList<HeatmapPoint> pointList, List<Integer> pair, int width,
      int height) {
    if (pair.size() <= 2 || pair.get(0) == null) {
      return;
    }

    int xPos = pair.get(0);
    int yPos = pair.get(1);

    // 把球拍划分为20X20 的网格，[0,20]
    if (xPos < 0) {
      xPos = 0;
    } else if (xPos > 20) {
      xPos = 20;
    }

    if (yPos < 0) {
      yPos = 0;
    } else if (yPos > 20) {
      yPos = 20;
    }

    int scaledXPos = Math.round(xPos / 20f * width);
    int scaledYPos = Math.round(yPos / 20f * height);

    Point point = new Point(scaledXPos, scaledYPos);
    int count = pair.get(2);
    HeatmapPoint heatmapPoint = new HeatmapPoint(point, count);
    pointList.add(heatmapPoint);
  }

  /**
   * Clears only the map view; the extra layer views added by showColorSpots keep their drawables.
   */
  public void clear() {
    if (mapView != null) {
      mapView.setImageDrawable(null);
    }
  }

  public void setBottomCropSize(int bottomCropSize) {
    this.bottomCropSize = bottomCropSize;
  }

  public void setMapMarginInDp(int mapMarginInDp) {
    this.mapMarginInDp = mapMarginInDp;
  }

  public void setRadiusFactor(float radiusFactor) {
    this.radiusFactor = radiusFactor;
  }

  /**
   * Reattaching lets results and later retries run again, but a retry removed at detach is not
   * posted again.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
    // Only this view's latest 500 ms retry is removed; the window's other callbacks stay. An older
    // retry still checks detached before it runs.
    removeCallbacks(retry);
  }
}
