/*
 * Draws a row of equal-size bitmaps as one strip with rounded outer corners. A translucent black
 * overlay covers the part of the strip past a progress percentage. extractThumbnails scales the
 * bitmaps given to setThumbnails on an AsyncTask, then swaps the results in on the main thread and
 * redraws. Each draw records how many thumbnails fit in the measured width. The first draw that
 * shows any thumbnail calls the prepared listener, once.
 */
package com.ixbetia.zplcommon.video.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class RoundThumbnailSequenceView extends View {
    private final static String logTag = RoundThumbnailSequenceView.class.getSimpleName();

    private float cornerRadiusX;
    private float cornerRadiusY;

    private int thumbnailWidth;
    private int thumbnailHeight;
    private List<Bitmap> thumbnails;
    private Paint paint;
    private Paint overlayPaint;
    /**
     * This is the number of thumbnails actually drawn, which can be fewer than the list size when
     * the width runs out. onDraw and updateThumbnailCount both set it.
     */
    private int realThumbnailCount;
    /**
     * Set once the listener has been called, so the listener fires at most once per view.
     */
    private boolean prepared;

    private float progress;

    interface OnPreparedListener {
        void onPrepared(RoundThumbnailSequenceView thumbnailView);
    }

    private OnPreparedListener preparedListener;

    public RoundThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public RoundThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundThumbnailSequenceView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initPaints();
    }


    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        // An alpha of 153 out of 255 is a 60% black shade over the not-yet-played part.
        overlayPaint.setColor(Color.argb(153, 0, 0, 0));
    }

    public void setThumbnails(List<Bitmap> thumbnails_) {
        thumbnails = thumbnails_;
    }

    public void setThumbnailSize(int w, int h) {
        thumbnailWidth = w;
        thumbnailHeight = h;
    }

    public void setCornerRadius(int rx, int ry) {
        cornerRadiusX = rx;
        cornerRadiusY = ry;
    }

    /**
     * thumbnails must already be set, because its size is read here. Until onPostExecute runs,
     * onDraw draws the unscaled bitmaps.
     */
    public void extractThumbnails() {

        AsyncTask<Bitmap, Void, List<Bitmap>> asyncTask = new AsyncTask<Bitmap, Void, List<Bitmap>>() {
            @Override
            protected List<Bitmap> doInBackground(Bitmap... params) {
                return createThumbnails(params);
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {
                applyThumbnails(bitmaps);
            }

            protected List<Bitmap> createThumbnails(Bitmap... raws) {
                List<Bitmap> results = new ArrayList<>();
                for (Bitmap bitmap : raws) {
                    // ThumbnailUtils.extractThumbnail centre-crops each bitmap and scales it to
                    // the target size.
                    Bitmap result = ThumbnailUtils.extractThumbnail(bitmap, thumbnailWidth, thumbnailHeight);
                    results.add(result);
                }
                return results;
            }

            protected void applyThumbnails(List<Bitmap> extractedThumbnails) {
                thumbnails = extractedThumbnails;
                invalidate();
            }
        };
        Bitmap[] thumbnailArray = new Bitmap[this.thumbnails.size()];
        asyncTask.execute(this.thumbnails.toArray(thumbnailArray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With thumbnails set, the width is the smaller of the spec's default and (thumbnail count
        // × width + both paddings). Example: 10 × 117 = 1170 against 1000 available → 1000. The
        // height comes from the spec alone.
        if (thumbnails == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            int contentWidth = thumbnailWidth * thumbnails.size();
            contentWidth += getPaddingStart();
            contentWidth += getPaddingEnd();
            int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            measuredWidth = measuredWidth > contentWidth ? contentWidth : measuredWidth;
            Logger.logVerbose(logTag, "measuredWidth=%d, measuredHeight=%d", measuredWidth, measuredHeight);
            setMeasuredDimension(
                    measuredWidth,
                    measuredHeight);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or missing list draws nothing and never calls the prepared listener.
        if (thumbnails == null || thumbnails.size() == 0) return;
        int index = 0;
        int sequenceWidth = getPaddingStart();
        int maxAvailableLocationX = getMeasuredWidth() - getPaddingEnd();
        // The canvas is saved after the padding translation, so the overlay drawn after restore
        // also starts at the padding edge.
        canvas.translate(getPaddingStart(), 0);
        canvas.save();
        for (; index < thumbnails.size(); ++index) {
            Bitmap bitmap = thumbnails.get(index);
            // The shader samples from the canvas origin. Because the canvas is moved one cell per
            // thumbnail, each bitmap lines up with its own cell; larger bitmaps are cropped and
            // smaller ones stretch their edge pixels.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);
            sequenceWidth += thumbnailWidth;
            // Break out ahead of time if front thumbnails exceed the maximum width of this view.
            if (sequenceWidth > maxAvailableLocationX) break;
            boolean firstThumbnail = index == 0;
            // A thumbnail counts as last when the list ends or the next one would not fit (936 +
            // 117 > 1000 in the example). Only the outer corners of the strip are rounded.
            boolean lastThumbnail = index == thumbnails.size() - 1 || sequenceWidth + thumbnailWidth > maxAvailableLocationX;
            Path path = createRoundedPath(
                    0,
                    0,
                    thumbnailWidth,
                    thumbnailHeight,
                    cornerRadiusX,
                    cornerRadiusY,
                    firstThumbnail,
                    lastThumbnail,
                    lastThumbnail,
                    firstThumbnail
            );
            canvas.drawPath(path, paint);
            // translate the next thumbnail.
            canvas.translate(thumbnailWidth, 0);
            realThumbnailCount = index + 1;
        }
        int thumbnailContainerWidth = getThumbnailW() * getRealThumbnailCount();
        // Example: progress 25 over a 936 px strip → the overlay runs from 234 to 936, rounded
        // only on its right corners.
        float coveredWidth = ((progress / 100) * thumbnailContainerWidth);
        canvas.restore();
        Path coverPath = createRoundedPath(
                (float) coveredWidth,
                0,
                thumbnailContainerWidth,
                thumbnailHeight,
                cornerRadiusX,
                cornerRadiusY,
                false,
                true,
                true,
                false
        );
        canvas.drawPath(coverPath, overlayPaint);
        if (preparedListener != null && index > 0 && !prepared) {
            preparedListener.onPrepared(this);
            prepared = true;
        }
    }

    /**
     * The path starts at the right edge and runs along the top, down the left side, along the
     * bottom and back up. Each rounded corner is a quadratic curve whose control point sits at the
     * square corner. Radii are clamped to between 0 and half the width or height.
     */
    public Path createRoundedPath(float left, float top, float right, float bottom,
                           float rx, float ry,
                           boolean leftTopRound, boolean rightTopRound, boolean rightBottomRound, boolean leftBottomRound) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        if (rightTopRound) {
            path.moveTo(right, top + ry);
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        } else {
            path.moveTo(right, top + ry);
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (leftTopRound) {
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        } else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);


        if (leftBottomRound) {
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        } else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (rightBottomRound) {
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        } else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    public int getRealThumbnailCount() {
        return realThumbnailCount;
    }

    public int getThumbnailW() {
        return thumbnailWidth;
    }

    public void setOnThumbnailSequenceViewPrepared(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Update overlayed progress of this sequence view.
     *
     * @param progress 0 - 100
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void updateThumbnailCount() {
        int maxAvailableWidth = getMeasuredWidth() - getPaddingEnd();
        // Integer division. Example: (1000 − 0) / 117 = 8. A thumbnail width of 0 throws
        // ArithmeticException.
        realThumbnailCount = maxAvailableWidth / thumbnailWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(RoundThumbnailSequenceView.class.getSimpleName(), String.format("RoundThumbNail onLayout left %d right %d top %d bottom %d", l, r, t, b));
    }
}
