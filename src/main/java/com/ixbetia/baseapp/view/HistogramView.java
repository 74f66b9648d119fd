/*
 * Draws an animated five-bar chart of long counts, one bar per label, with each bar growing from
 * the bottom as a ValueAnimator started at construction advances. setDataMap stores the values and
 * rebuilds the bar colors, and onMeasure records the size that onDraw uses to place bars side by
 * side with a 3.8 pixel gap. For each bar, onDraw squashes the count through a saturating curve to
 * get its height, then paints a gradient, a label, the value text and an optional selection arrow.
 * In press mode onDraw also records each bar's hit rectangle, which onTouchEvent reads to report
 * taps to the listener. highlightBar turns press mode on and starts an RxJava timer that turns it
 * off again after three seconds.
 */
package com.ixbetia.baseapp.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.baseapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.DisplayUtil;
import unnamed.FontLoader;
import unnamed.Logger;

public class HistogramView extends View {
	/**
	 * Called from onTouchEvent with the tapped bar's index and its hit map, whose keys are "left",
	 * "top", "right" and "bottom".
	 */
	public interface OnHistogramClickListener {
		void onBarClick(int index, HashMap<String, Float> chartBounds);
	}

	private static final String TAG = HistogramView.class.getSimpleName();

	private static final int BAR_COLOR = R.color.grey_black_6;

	private static final int ZERO_BAR_COLOR = R.color.white_alpha_30;

	private Paint paint;

	/**
	 * Bar values in draw order; setDataMap replaces a null or empty list with five zeros.
	 */
	private List<Long> dataMap;

	/**
	 * Normal color per bar; updateBarColors rebuilds this and fallbackBarColors together whenever
	 * the data or press mode changes.
	 */
	private int[] barColors;

	/**
	 * Color given to the selected bar while press mode is on.
	 */
	private int[] fallbackBarColors;

	private Context context;

	/**
	 * Set in onMeasure; onDraw lays out bars from these two values.
	 */
	private int viewWidth;

	private int viewHeight;

	/**
	 * Read once, when initialize starts the animator.
	 */
	private int animationDuration = 2000;

	private OnHistogramClickListener clickListener;

	/**
	 * One hit map per bar, filled by onDraw only while press mode is on; onTouchEvent skips a bar
	 * whose map is still empty.
	 */
	private List<HashMap<String, Float>> barBounds;

	/**
	 * Animator fraction from 0 to 1 that multiplies every bar height, so bars grow up from the
	 * baseline.
	 */
	private float animationProgress = 0.0f;

	/**
	 * Multiplied by the display density in onDraw to give the space kept above the tallest
	 * possible bar.
	 */
	private int marginTop = 60;

	/**
	 * Bar that gets the arrow and, in press mode, the fallback color; highlightBar sets it and its
	 * timer resets it to 0.
	 */
	public int selectedIndex = 0;

	private boolean pressMode = false;

	private boolean showArrow = true;

	private float scale;

	private String[] labels;

	private Bitmap arrowBitmap;

	private Bitmap gradientBitmap;

	private Rect arrowBounds;

	private Rect emptyBounds;

	private ReportStaticsView.DisplayMode displayMode = ReportStaticsView.DisplayMode.NUMBER;

	/**
	 * Label rectangles cached per bar index by getLabelBounds.
	 */
	private Rect[] labelBounds;

	private HashMap<String, Float> currentBounds;

    /**
     * Holds the pending revert timer, so a new highlightBar call can cancel the previous one.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

	public HistogramView(Context context) {
		super(context);
		initialize(context);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public HistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Shared by all three constructors: it reads the density, loads five label strings (the first
	 * two upper-cased), the arrow bitmap and five empty hit maps, then starts the grow-in
	 * animation at once, possibly before any data is set.
	 */
	private void initialize(Context context) {
		this.context = context;
		scale = DisplayUtil.getDensity(this.context);
		labels = new String[] { context.getString(R.string.s_forehand).toUpperCase(), context.getString(R.string.s_backhand).toUpperCase(),
				context.getString(R.string.s_smash),
				context.getString(R.string.s_serve), context.getString(R.string.ht_stroketype_volley) };
		paint = new Paint();
		barBounds = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			barBounds.add(new HashMap<String, Float>());
		}
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stroketypechart_selectionarrow);
		arrowBounds = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
		emptyBounds = new Rect(0, 0, 0, 0);
		startAnimation(animationDuration);
	}

	/**
	 * Built on the first draw that has data, scaled to that bar width and 72 dp tall; later calls
	 * keep that first scaled bitmap.
	 */
	private void createGradientBitmap(float barWidth) {
		if (gradientBitmap == null) {
			gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dailybarchart_highlight_gradientmask);
			gradientBitmap = Bitmap.createScaledBitmap(gradientBitmap, Math.round(barWidth), DisplayUtil.dpToPx(getContext(), 72.0f), true);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAnimation(int duration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
			valueAnimator.setDuration(duration);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame stores the fraction and asks for a redraw, and onDraw multiplies
					// bar heights by it.
					animationProgress = animation.getAnimatedFraction();
					invalidate();
				}
			});
			valueAnimator.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setWillNotDraw(false);
		String valueString;
		// Before any data is set, only paint settings change here and nothing is drawn.
		if (isDataEmpty()) {
			canvas.drawColor(Color.TRANSPARENT);
			paint.setColor(Color.MAGENTA);
			paint.setTextSize(10.5f * scale);
		} else {
			if (pressMode) {
				paint.setColor(context.getResources().getColor(R.color.grey_black_6));
				canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
			}
			// datas[1] is 1 when the list could be read and 0 when reading failed, which skips
			// drawing every bar.
			float[] datas = getMinValue(dataMap);
			// The total is used by formatValue in percentage mode.
			long allSum = sumValues(dataMap);
			if (datas[1] != 0) {
				// The bars share the width left after the gaps: a 500 px view with five bars gives
				// (500 - 4 * 3.8) / 5 = 96.96 px per bar, and bar i starts at i * (barWidth +
				// 3.8).
				float barWidth = (viewWidth - ((dataMap.size() - 1) * 3.8f)) / dataMap.size();
				createGradientBitmap(barWidth);
				// A stroke as wide as the bar turns each drawLine into a filled bar centred
				// barWidth / 2 from its slot's left edge.
				paint.setStrokeWidth(barWidth);
				int size = dataMap.size();
				float top;
				for (int i = 0; i < size; i++) {
					paint.setColor(barColors[i]);
					valueString = dataMap.get(i).toString();
					float temp = Float.parseFloat(valueString);
					if (i == selectedIndex && pressMode) {
						paint.setColor(fallbackBarColors[i]);
					}
					// squashes the value into [0, 1) so large counts still fit the chart
					top = (float) ((2 / (1 + Math.exp(-0.02 * temp))) - 1);
					// Worked values: top is 0 for a count of 0, about 0.46 for 50 (2 / (1 + e^-1)
					// - 1) and about 0.76 for 100; the bar rises by that share of the height below
					// marginTop * scale, times animationProgress.
					canvas.drawLine(barWidth / 2 + (i * barWidth + i * 3.8f), viewHeight, barWidth / 2 + (i * barWidth + i * 3.8f),
							viewHeight - (viewHeight - marginTop * scale) * top * animationProgress, paint);

					// The hit rectangle covers the whole slot width but only the gradient's height
					// at the bottom, not the drawn bar.
					if (pressMode) {
						barBounds.get(i).put("left", i * barWidth + i * 3.8f);
						barBounds.get(i).put("top", (float) (viewHeight - gradientBitmap.getHeight()));
						barBounds.get(i).put("right", i * barWidth + barWidth + i * 3.8f);
						barBounds.get(i).put("bottom", (float) viewHeight);
					}

					canvas.drawBitmap(gradientBitmap, i * barWidth + i * 3.8f, viewHeight - gradientBitmap.getHeight(), paint);
					String label = labels[i];
					label.toCharArray();
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					if (dataMap.get(i) == 0) {
						paint.setColor(getResources().getColor(ZERO_BAR_COLOR));
					} else {
						paint.setColor(getResources().getColor(BAR_COLOR));
					}
					// The larger value-text size is set only to read its line spacing, barH, which
					// reserves room for the value text above the arrow strip.
					paint.setTextSize(17.2f * scale);
					paint.setTypeface(FontLoader.getInstance().getTypeface(context, 8));
					float barH = paint.getFontSpacing();
					paint.setTextSize(10.5f * scale);
					paint.setTypeface(FontLoader.getInstance().getTypeface(context, 8));
					float strW = paint.measureText(label);

					// Bar height at full animation; when the bar reaches past the text position,
					// the label is painted in BAR_COLOR over it, otherwise in ZERO_BAR_COLOR.
					float barHeight = (viewHeight - marginTop * scale) * top;

					if (barHeight > (arrowBitmap.getHeight() + barH)) {
						paint.setColor(getResources().getColor(BAR_COLOR));
					} else {
						paint.setColor(getResources().getColor(ZERO_BAR_COLOR));
					}
					float strH = viewHeight * 0.865f;
					// The label sits above the value text, which sits on top of the arrow strip at
					// the bottom.
					float strY = viewHeight - arrowBitmap.getHeight() - barH;
					drawHorizontalText(label, canvas, barWidth, (barWidth - strW) / 2 + (i * barWidth + i * 3.8f), strY,
							getLabelBounds(3.8f, barWidth, i, label, strY));
					paint.setTextSize(17.2f * scale);
					paint.setTypeface(FontLoader.getInstance().getTypeface(context, 8));

					// At this point valueString still holds the raw count.
					valueString = formatValue(Long.parseLong(valueString), allSum);

					valueString += displayMode == ReportStaticsView.DisplayMode.NUMBER ? ""
							: "%";
					// In number mode a zero count shows as "-"; in percent mode the "%" is already
					// appended, so "0%" stays as it is.
					valueString = (valueString.equals("0") ? "-" : valueString);

					if (barHeight > arrowBitmap.getHeight()) {
						paint.setColor(getResources().getColor(BAR_COLOR));
					} else {
						paint.setColor(getResources().getColor(ZERO_BAR_COLOR));
					}
					// The value text baseline sits on the top edge of the arrow strip, centred in
					// the bar slot.
					drawCenteredText(canvas, 3.8f, barWidth, i, valueString, paint.measureText(valueString), viewHeight - arrowBitmap.getHeight());
					if (i == selectedIndex && showArrow) {
						paint.setColor(getResources().getColor(R.color.white));
						// The arrow is drawn in the bottom strip, centred under the selected bar,
						// whether press mode is on or off.
						canvas.drawBitmap(arrowBitmap, Math.round((barWidth - arrowBitmap.getWidth()) / 2 + i * barWidth + i * 3.8f), getHeight()
								- arrowBitmap.getHeight(), paint);
					}
				}
			}
		}
	}

	@NonNull
	private Rect getLabelBounds(float padding, float barWidth, int i, String label, float top) {

		float labelBottom = top - DisplayUtil.dpToPx(getContext(), 2.0f);

		if (labelBounds == null) {
			labelBounds = new Rect[5];
		}

		if (labelBounds[i] == null) {
			labelBounds[i] =
					new Rect(
							Math.round(i * barWidth + i * padding),
							Math.round(labelBottom - measureTextHeight(label, paint)),
							Math.round((i + 1) * barWidth + i * padding),
							Math.round(labelBottom)
					);
		}
		return labelBounds[i];
	}

	private void drawCenteredText(Canvas canvas, float padding, float barWidth, int i, String countStr, float stringWidth, float barTop) {
		canvas.drawText(countStr, (barWidth - stringWidth) / 2 + (i * barWidth + i * padding), barTop, paint);
	}

	/**
	 * Wraps the label to the bar width with a centred StaticLayout that copies the current paint,
	 * then centres the lines vertically in bounds; placement comes from bounds alone.
	 */
	private void drawHorizontalText(String label, Canvas canvas, float width, float left, float top, Rect bounds) {
		Logger.logVerbose(TAG, "drawHorizontalText, bounds=%s", bounds.toString());

		TextPaint staticPaint = new TextPaint();
		staticPaint.set(paint);
		StaticLayout stLayout = new StaticLayout(label, staticPaint, Math.round(width), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
		canvas.save();

		float singleLineHeight = measureTextHeight(label, staticPaint);
		int lineCount = stLayout.getLineCount();
		// Height is estimated as the single-line glyph height times the line count.
		float textHeight = singleLineHeight * lineCount;
		float startY = bounds.exactCenterY() - textHeight / 2;

		canvas.translate(bounds.left, startY);
		stLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Returns the tight glyph height, so labels without descenders measure shorter than the font's
	 * line height.
	 */
	private float measureTextHeight(String text, Paint staticPaint) {
		Rect textBounds = new Rect();
		staticPaint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.height();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressMode) {
				float touchX = event.getX();
				float touchY = event.getY();
				for (int i = 0; i < barBounds.size(); i++) {
					currentBounds = barBounds.get(i);
					if (currentBounds.isEmpty()) {
						continue;
					}
					if (touchX >= currentBounds.get("left") && touchX <= currentBounds.get("right") && touchY >= currentBounds.get("top")
							&& touchY <= currentBounds.get("bottom")) {

						if (clickListener != null) {
							clickListener.onBarClick(i, barBounds.get(i));
							result = true;
							invalidate();
						}

					}
				}
			}
			break;
		}
		return result;
	}

	/**
	 * Returns {largest value, 1}, or {-1, 0} when reading the list throws, for example on an empty
	 * list or a null element.
	 */
	private float[] getMinValue(List<Long> dataList) {
		float[] result;
		try {
			float maxData = Float.parseFloat(dataList.get(0).toString());
			for (int i = 0; i < dataList.size(); i++) {
				float temp = Float.parseFloat(dataList.get(i).toString());
				maxData = temp > maxData ? temp : maxData;
			}
			result = new float[] { maxData, 1f };
		} catch (Exception ex) {
			result = new float[] { -1, 0f };
		}
		return result;
	}

	/**
	 * Null or empty input becomes five zeros, so onDraw always finds entries; updateBarColors
	 * writes indices 0 to 4, so a list needs at least five values.
	 */
	public void setDataMap(List<Long> dataMap) {
		if (dataMap == null || dataMap.size() == 0) {
			dataMap = new ArrayList<Long>();
			dataMap.add(0l);
			dataMap.add(0l);
			dataMap.add(0l);
			dataMap.add(0l);
			dataMap.add(0l);
		}
		this.dataMap = dataMap;
		updateBarColors();
	}

	public List<Long> getDataMap() {
		return this.dataMap;
	}

	/**
	 * Press mode swaps the two palettes: bars take the press colors and the selected bar takes the
	 * default ones; otherwise the reverse.
	 */
	private void updateBarColors() {
		barColors = new int[dataMap.size()];
		fallbackBarColors = new int[dataMap.size()];
		if (pressMode) {
			barColors[0] = context.getResources().getColor(R.color.press_forehand_color);
			barColors[1] = context.getResources().getColor(R.color.press_backhand_color);
			barColors[2] = context.getResources().getColor(R.color.press_smash_color);
			barColors[3] = context.getResources().getColor(R.color.press_serve_color);
			barColors[4] = context.getResources().getColor(R.color.press_volley_color);

			fallbackBarColors[0] = context.getResources().getColor(R.color.default_forehand_color);
			fallbackBarColors[1] = context.getResources().getColor(R.color.default_backhand_color);
			fallbackBarColors[2] = context.getResources().getColor(R.color.default_smash_color);
			fallbackBarColors[3] = context.getResources().getColor(R.color.default_serve_color);
			fallbackBarColors[4] = context.getResources().getColor(R.color.default_volley_color);
		} else {
			barColors[0] = context.getResources().getColor(R.color.default_forehand_color);
			barColors[1] = context.getResources().getColor(R.color.default_backhand_color);
			barColors[2] = context.getResources().getColor(R.color.default_smash_color);
			barColors[3] = context.getResources().getColor(R.color.default_serve_color);
			barColors[4] = context.getResources().getColor(R.color.default_volley_color);

			fallbackBarColors[0] = context.getResources().getColor(R.color.press_forehand_color);
			fallbackBarColors[1] = context.getResources().getColor(R.color.press_backhand_color);
			fallbackBarColors[2] = context.getResources().getColor(R.color.press_smash_color);
			fallbackBarColors[3] = context.getResources().getColor(R.color.press_serve_color);
			fallbackBarColors[4] = context.getResources().getColor(R.color.press_volley_color);
		}
	}

	public void setAnimationDurtion(int milsec) {
		this.animationDuration = milsec;
	}

	/**
	 * Because setDataMap never stores an empty list, this is true only before the first setDataMap
	 * call.
	 */
	private boolean isDataEmpty() {
		boolean isEmpty = false;
		if (dataMap == null || dataMap.size() == 0) {
			isEmpty = true;
		}
		return isEmpty;
	}

	public void setOnHistogramClickListener(OnHistogramClickListener listener) {
		clickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	public boolean getPressMode() {
		return pressMode;
	}

	/**
	 * Changes the flag only; colors follow at the next updateBarColors call, such as from
	 * setDataMap.
	 */
	public void setPressMode(boolean pressMode) {
		this.pressMode = pressMode;
	}

	/**
	 * Turns on press mode with the press palette, selects index, redraws and replaces any pending
	 * revert timer. Three seconds later, on the main thread, the timer restores normal mode, sets
	 * the index back to 0 and removes the click listener, so the listener must be set again for
	 * the next highlight.
	 */
	public void highlightBar(int index) {
		pressMode = true;
		updateBarColors();
		selectedIndex = index;
		invalidate();

        subscriptions.clear();
		// leave the highlighted state again after three seconds
		Subscription subscription = Observable.timer(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        pressMode = false;
                        updateBarColors();
                        selectedIndex = 0;
                        invalidate();
                        clickListener = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        subscriptions.add(subscription);
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int px) {
		marginTop = px;
	}

	public void setDisplayMode(ReportStaticsView.DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	private String formatValue(long value, long allSum) {
		if (displayMode != ReportStaticsView.DisplayMode.NUMBER) {
			// Rounds to the nearest whole percent: a value of 3 out of a total of 8 gives
			// round(300 / 8 = 37.5) = 38; with a zero total, the line below returns "-" anyway.
			value = Math.round((float) (value * 100L) / allSum);
		}
		return (allSum != 0 ? String.valueOf(value) : "-");
	}

	/**
	 * Plain total of all counts; an empty list gives 0.
	 */
	private long sumValues(List<Long> dataMap) {
		long allSum = 0;
		for (Long sum : dataMap) {
			allSum += sum;
		}
		return allSum;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}
}
