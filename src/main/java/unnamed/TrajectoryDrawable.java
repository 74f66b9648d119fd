/*
 * Draws an animated shot trajectory into an off-screen bitmap. Red mode draws one quadratic curve;
 * green mode draws a curve from start to a mid point, then a straight line to the end. nextFrame
 * advances elapsed time by frameDelta and setProgress draws the path up to that fraction. After
 * the duration, the full path fades out over 500 ms. setFrameDelta and setDuration must be called
 * before nextFrame, as TrajectoryEffect does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixbetia.zplcommon.R;

public class TrajectoryDrawable extends Drawable {
	private static final String TAG = TrajectoryDrawable.class.getSimpleName();
	/**
	 * The curve parameter at which the curve must pass through the given through-point.
	 */
	private static final float LENGTH = 0.5f;

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;

	private boolean isRed;
	private PointF greenStart;
	private PointF greenMid;
	private PointF greenEnd;
	private PointF redStart;
	private PointF redEnd;
	private PointF redControl;
	private PointF greenControl;

	private CubicBezierInterpolator interpolator;
	private float progress;
	private long duration;
	private long elapsed;
	private int frameDelta;
	private long holdElapsed;

	public TrajectoryDrawable(Context context, PointF[] points, int width, int height, boolean isRed) {
		this.isRed = isRed;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Red mode reads three points (start, through-point, end); green mode reads four (start,
		// through-point, mid, end).
		if (isRed) {
			redStart = points[0];
			redControl = points[1];
			redEnd = points[2];
			paint.setColor(Color.RED);
			paint.setStrokeWidth(5);
		} else {
			greenStart = points[0];
			greenControl = points[1];
			greenMid = points[2];
			greenEnd = points[3];
			paint.setColor(context.getResources().getColor(R.color.tennis_green));
			paint.setStrokeWidth(5);
		}

		// Eases only red progress; green progress runs linearly.
		interpolator = new CubicBezierInterpolator(0, 0.78f, 0.98f, 0.79f);

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	private PointF computeControlPoint(PointF p0, PointF p2, PointF c) {
		PointF p1 = new PointF(0, 0);
		// Solves B(0.5)=c for the middle control point, which gives p1 = 2c - (p0+p2)/2. For
		// example, p0=0, p2=100 and c=50 give 50.
		p1.x = (c.x - (1-LENGTH)*(1-LENGTH)*p0.x - LENGTH*LENGTH*p2.x) / (2*LENGTH*(1-LENGTH));
		p1.y = (c.y - (1-LENGTH)*(1-LENGTH)*p0.y - LENGTH*LENGTH*p2.y) / (2*LENGTH*(1-LENGTH));
		return p1;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		Path path = new Path();
		// Progress outside (0,1] clears the bitmap instead of drawing.
		if (progress > 0 && progress <= 1) {
			if (isRed) {
				path.moveTo(redStart.x, redStart.y);
				progress = interpolator.getInterpolation(progress);
				PointF control = computeControlPoint(redStart, redEnd, redControl);
				// x,y is the point on the full curve at the eased parameter. Using lerp(start,
				// control) as the partial control splits the curve there, so the drawn piece
				// follows the full curve.
				int x = (int) ((1-progress) * (1-progress)*redStart.x + 2*progress*(1-progress)*control.x + progress*progress*redEnd.x);
				int y = (int) ((1-progress) * (1-progress)*redStart.y + 2*progress*(1-progress)*control.y + progress*progress*redEnd.y);
				PointF p = lerp(progress, redStart, control);
				path.quadTo(p.x, p.y, x, y);
			} else {
				path.moveTo(greenStart.x, greenStart.y);
				// The curve's share of the green path, measured by straight distances start to mid
				// versus mid to end. For example, 300 and 100 px give 0.75.
				float scale = lengthRatio(greenStart, greenMid, greenEnd);
				Logger.logDebug(TAG, "scale " + scale);
				// Below that share, progress is rescaled onto the curve. At or above it, the curve
				// is drawn whole and the rest maps onto the line; for example, scale 0.75 and
				// progress 0.875 draw half of the line.
				if (progress < scale) {
					progress = progress/scale;
					PointF control = computeControlPoint(greenStart, greenMid, greenControl);
					int x = (int) ((1-progress) * (1-progress)*greenStart.x + 2*progress*(1-progress)*control.x + progress*progress*greenMid.x);
					int y = (int) ((1-progress) * (1-progress)*greenStart.y + 2*progress*(1-progress)*control.y + progress*progress*greenMid.y);
					PointF p = lerp(progress, greenStart, control);
					path.quadTo(p.x, p.y, x, y);
				} else {
					PointF control = computeControlPoint(greenStart, greenMid, greenControl);
					path.quadTo(control.x, control.y, greenMid.x, greenMid.y);
					progress = (progress - scale) / (1-scale);
					path.lineTo(greenMid.x + progress*(greenEnd.x - greenMid.x), greenMid.y + progress*(greenEnd.y - greenMid.y));
				}
			}
			// The bitmap is not cleared first, so each longer path is drawn over the shorter one
			// from before.
			canvas.drawPath(path, paint);
		} else {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
	}

	private float lengthRatio(PointF start, PointF mid, PointF end) {
		double scale1 = Math.sqrt((start.x-mid.x)*(start.x-mid.x)+(start.y-mid.y)*(start.y-mid.y));
		double scale2 = Math.sqrt((end.x-mid.x)*(end.x-mid.x)+(end.y-mid.y)*(end.y-mid.y));
		// Returns NaN when all three points coincide.
		float scale = (float) (scale1/(scale1+scale2));
		return scale;
	}

	private PointF lerp(float progress, PointF start, PointF end) {
		float x = start.x + (end.x - start.x)*progress;
		float y = start.y + (end.y - start.y)*progress;
		return new PointF(x, y);
	}

	public void nextFrame() {
		elapsed += frameDelta;
		// For example, frameDelta 33 and duration 1000 push progress past 1 on the 31st frame.
		progress = (elapsed*1.0f) / duration;
		Logger.logDebug(TAG, "nextFrame() " + progress);
		if (progress <= 1) {
			setProgress(progress);
		} else {
			// After the path completes, holdElapsed counts a 500 ms fade. Frames after that draw
			// nothing, so the last faded frame stays.
			long HOLD_DURATION = 500;
			holdElapsed += frameDelta;
			float holdProgress = holdElapsed*1.0f / HOLD_DURATION;
			if (holdProgress > 0 && holdProgress <= 1) {
				drawFade(holdProgress);
			}
		}
	}

	private void drawFade(float progress) {
		// Erases first because each fade frame redraws the whole path at a lower alpha. Alpha
		// falls from 255 toward 0; for example, 0.5 gives 127.
		bitmap.eraseColor(Color.TRANSPARENT);
		Path path = new Path();
		if (isRed) {
			path.moveTo(redStart.x, redStart.y);
			PointF control = computeControlPoint(redStart, redEnd, redControl);
			path.quadTo(control.x, control.y, redEnd.x, redEnd.y);
		} else {
			path.moveTo(greenStart.x, greenStart.y);
			PointF control = computeControlPoint(greenStart, greenMid, greenControl);
			path.quadTo(control.x, control.y, greenMid.x, greenMid.y);
			path.lineTo(greenEnd.x, greenEnd.y);
		}
		paint.setAlpha((int) ((1-progress)*255));
		canvas.drawPath(path, paint);
	}

	@Override
	public void setAlpha(@IntRange(from = 0, to = 255) int i) {

	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		// Only copies the off-screen bitmap; setProgress and drawFade do the actual drawing.
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	public void setFrameDelta(int delta) {
		this.frameDelta = delta;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
