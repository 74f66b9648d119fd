/*
 * Shows a video frame in an ImageView and lays a CropOverlay over it, sized so the crop has the
 * target ratio and slides along the axis where the image has room to spare. After an image is set,
 * updateCropOverlay waits briefly, measures where the scaled image sits in the view, stores that
 * in realImagePositions and configures the overlay. onLayout places the overlay only once those
 * positions exist. getOffsets and the crop size getters convert the result back into source-image
 * pixels. The ratio must be set before an image, since orientation and sizes depend on it.
 */
package com.ixbetia.offset_calculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import unnamed.Logger;

public class CalcOffsetLayout extends RelativeLayout {

    /**
     * Landscape means the shown image is wider than the target ratio, so the crop spans its full
     * height and slides horizontally. Portrait is the reverse.
     */
    public static int ORIENTATION_LANDSCAPE = 1;
    public static int ORIENTATION_PORTRAIT = 2;

    private static final String TAG = CalcOffsetLayout.class.getSimpleName();

    private float ratio;
    /**
     * Holds the left, top, displayed width and displayed height of the image inside the view, in
     * view pixels. It is null until updateCropOverlay has run.
     */
    private int[] realImagePositions;

    ImageView imageView;
    CropOverlay cropOverlay;

    public CalcOffsetLayout(Context context) {
        this(context, null, 0);
    }

    public CalcOffsetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalcOffsetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_calc_offset, this, true);
        imageView = (ImageView) rootView.findViewById(R.id.iv);
        cropOverlay = (CropOverlay) rootView.findViewById(R.id.overlay);
    }

    public boolean hasPositions() {
        return realImagePositions != null;
    }

    /**
     * Update the position and size of the cropper using the actual image and
     * crop window positions.
     */
    private void updateCropOverlay() {
        // Depends on the ImageView's current matrix and size, which is why both setImage methods
        // call this through a 300 ms post after setting the image.
        realImagePositions = computeImagePositions(imageView);
        Logger.logDebug(TAG, "mRealImgPositions: " + Arrays.toString(realImagePositions));
        // set orientation first
        cropOverlay.setOrientation(computeOrientation());
        int offset;
        if (isLandscape()) {
            // Landscape example: a displayed size of 1000x500 with ratio 1 gives round(1000 - 500)
            // / 2 = 250, which centres a 500-wide crop.
            offset = Math.round(realImagePositions[2] - realImagePositions[3] * ratio) / 2;
        } else {
            // Portrait example: a displayed size of 600x900 with ratio 1 gives round(900 - 600) /
            // 2 = 150, which centres a 600-high crop.
            offset = Math.round(realImagePositions[3] - realImagePositions[2] / ratio) / 2;
        }
        // In landscape, the overlay is as tall as the image and height times ratio wide. The start
        // and end positions are the image's left and right edges in the view.
        if (isLandscape()) {
            cropOverlay.setWidth(Math.round(realImagePositions[3] * ratio));
            cropOverlay.setHeight(realImagePositions[3]);
            cropOverlay.setStartPosition(realImagePositions[0]);
            cropOverlay.setEndPosition(realImagePositions[0] + realImagePositions[2]);
            final int finalOffset = offset;
            // The centring offset is applied on a second 300 ms post, after the sizes above are
            // set and requestLayout has been issued.
            cropOverlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropOverlay.applyOffset(finalOffset, true);
                }
            }, 300);
        } else {
            // In portrait, the overlay is as wide as the image and width divided by ratio high.
            // The start and end positions are the image's top and bottom edges.
            cropOverlay.setWidth(realImagePositions[2]);
            cropOverlay.setHeight(Math.round(realImagePositions[2] / ratio));
            cropOverlay.setStartPosition(realImagePositions[1]);
            cropOverlay.setEndPosition(realImagePositions[1] + realImagePositions[3]);
            final int finalOffset1 = offset;
            cropOverlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropOverlay.applyOffset(finalOffset1, false);
                }
            }, 300);
        }
        // Triggers onLayout again, so the overlay is placed now that realImagePositions is set.
        requestLayout();
    }

    private int computeOrientation() {
        // Compares the displayed width-to-height ratio with the target. An exactly equal ratio
        // counts as portrait.
        return ((float) realImagePositions[2]) / ((float) realImagePositions[3]) > ratio
                ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever its mode, and measures the children with
        // the same specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int C = getChildCount();
        for (int i = 0; i < C; ++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child instanceof ImageView) {
                child.layout(0, 0, childWidth, childHeight);
            } else if (child instanceof CropOverlay) {
                // Returning here ends the whole pass, so any child after the overlay is also
                // skipped until positions exist.
                if (!hasPositions()) {
                    return;
                }
                if (isLandscape()) {
                    // The overlay starts at the image's top-left corner, keeps its measured width,
                    // and is exactly as tall as the displayed image.
                    child.layout(
                            realImagePositions[0],
                            realImagePositions[1],
                            childWidth + realImagePositions[0],
                            realImagePositions[1] + realImagePositions[3]);
                } else {
                    // The overlay starts at the image's top-left corner, is exactly as wide as the
                    // displayed image, and keeps its measured height.
                    child.layout(
                            realImagePositions[0],
                            realImagePositions[1],
                            realImagePositions[0] + realImagePositions[2],
                            childHeight + realImagePositions[1]);
                }
            }
        }
    }

    /**
     * Returns {0, 0, 0, 0} when there is no view or no drawable.
     */
    private int[] computeImagePositions(ImageView boundedImageView) {
        int[] retArray = new int[4];
        if (boundedImageView == null || boundedImageView.getDrawable() == null) {
            return retArray;
        }

        // Get image matrix values and place them in an array
        float[] matrixValues = new float[9];
        boundedImageView.getImageMatrix().getValues(matrixValues);

        // Extract the scale
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        // Get the Drawable (for the Bitmap)
        Drawable d = boundedImageView.getDrawable();

        // Get the image's actual dimensions
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();

        // Get the dimensions of the actual image
        int actW = Math.round(origW * scaleX);
        int actH = Math.round(origH * scaleY);

        retArray[2] = actW;
        retArray[3] = actH;

        // Get the image's dimension
        int imgViewW = boundedImageView.getWidth();
        int imgViewH = boundedImageView.getHeight();

        // Assumes the image is centred in the view. A 960x540 image in a 1080x1920 view gets a
        // left of (1080 - 960) / 2 = 60 and a top of (1920 - 540) / 2 = 690.
        int top = (int) (imgViewH - actH) / 2;
        int left = (int) (imgViewW - actW) / 2;

        retArray[0] = left;
        retArray[1] = top;

        return retArray;
    }

    private boolean isLandscape() {
        return computeOrientation() == ORIENTATION_LANDSCAPE;
    }

    public void setImage(Uri uri) {
        Picasso.with(getContext()).load(uri).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // Measuring waits 300 ms after the load succeeds. A failed load leaves no
                // positions, so hasPositions stays false.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCropOverlay();
                    }
                }, 300);
            }

            @Override
            public void onError() {

            }
        });
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Uses the same 300 ms delay as the Uri path before measuring.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCropOverlay();
            }
        }, 300);
    }

    /**
     * Stores the target width-to-height ratio used by orientation, overlay sizing and crop sizes.
     */
    public void setRadio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Converts the overlay's offset from view pixels back to source pixels by dividing by the
     * image scale; for example, 250 at scale 0.5 gives 500. Only the axis the crop slides along is
     * non-zero.
     */
    public int[] getOffsets() {
        // Get image matrix values and place them in an array
        float[] matrixValues = new float[9];
        imageView.getImageMatrix().getValues(matrixValues);

        // Extract the scale
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        int imageViewOffset = cropOverlay.getOffset();
        int[] offsets = new int[2];
        if (isLandscape()) {
            offsets[0] = (int) (imageViewOffset / scaleX);
            offsets[1] = 0;
        } else {
            offsets[0] = 0;
            offsets[1] = (int) (imageViewOffset / scaleY);
        }
        return offsets;
    }

    public int getOrientation() {
        return cropOverlay.getOrientation();
    }

    /**
     * Works in source pixels and needs a drawable to be set. For example, a 1080-high frame with
     * ratio 1 in landscape gives a width of 1080; portrait uses the full intrinsic width.
     */
    public int getCropWidth() {
        Drawable d = imageView.getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();
        return isLandscape() ? Math.round(origH * ratio) : origW;
    }

    /**
     * In landscape, the height is the full intrinsic height. In portrait, it is the width divided
     * by the ratio; for example, 1080 / 0.5625 gives 1920.
     */
    public int getCropHeight() {
        Drawable d = imageView.getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();
        return isLandscape() ? origH : Math.round(origW / ratio);
    }
}
