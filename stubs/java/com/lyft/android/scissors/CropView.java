package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for lyft's scissors CropView: shows an image under a viewport, the largest square
 * centred in the view, that the image always covers. One finger pans the image and two pinch-zoom
 * it; it starts as small as covers the viewport, centred. It crops what the viewport shows,
 * scaled to the requested size, into a file.
 */
public class CropView extends ImageView {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Extensions extensions = new Extensions();
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector zoom = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Zoom-in has no upper limit here; the library caps the scale at its maximum
                    // scale setting.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });

    {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Reads no cropview attributes and draws no overlay outside the viewport, unlike the library.
     */
    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Extensions extensions() {
        return extensions;
    }

    /**
     * Always a square here; the library sizes the viewport from its viewport ratio, set by
     * attribute or setter.
     */
    private RectF viewport() {
        float size = Math.min(getWidth(), getHeight());
        return new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
    }

    /**
     * Keeps the image covering the viewport: scaled up about the viewport's centre when smaller,
     * then moved back over it.
     */
    private void cover() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF viewport = viewport();
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(image);
            float scale = Math.max(viewport.width() / image.width(), viewport.height() / image.height());
            if (scale > 1) {
                matrix.postScale(scale, scale, viewport.centerX(), viewport.centerY());
                image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                matrix.mapRect(image);
            }
            matrix.postTranslate(Math.min(0, viewport.left - image.left) + Math.max(0, viewport.right - image.right),
                    Math.min(0, viewport.top - image.top) + Math.max(0, viewport.bottom - image.bottom));
        }
        setImageMatrix(matrix);
    }

    /**
     * Starts the image at the smallest size that covers the viewport, centred on it.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        matrix.reset();
        if (drawable != null) {
            RectF viewport = viewport();
            float scale = Math.max(viewport.width() / drawable.getIntrinsicWidth(), viewport.height() / drawable.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(viewport.centerX() - drawable.getIntrinsicWidth() * scale / 2,
                    viewport.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoom.onTouchEvent(event);
        // The fingers' centre pans the image; a finger that goes up no longer counts.
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP || i != event.getActionIndex()) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x / count - lastX, y / count - lastY);
        }
        lastX = x / count;
        lastY = y / count;
        cover();
        return true;
    }

    /**
     * The part of the image the viewport shows, or null when there is no image.
     */
    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix toBitmap = new Matrix();
        matrix.invert(toBitmap);
        toBitmap.postScale(source.getWidth() / (float) drawable.getIntrinsicWidth(), source.getHeight() / (float) drawable.getIntrinsicHeight());
        RectF shown = viewport();
        toBitmap.mapRect(shown);
        int left = Math.max(0, Math.round(shown.left));
        int top = Math.max(0, Math.round(shown.top));
        return Bitmap.createBitmap(source, left, top, Math.min(source.getWidth() - left, Math.round(shown.width())),
                Math.min(source.getHeight() - top, Math.round(shown.height())));
    }

    public class Extensions {

        /**
         * Shows the image of a content or file Uri, a File or a path.
         */
        public void load(Object model) {
            // Decodes synchronously on the calling thread with BitmapFactory; the library hands
            // loading to Picasso, Glide or Universal Image Loader when one is present.
            Bitmap bitmap = null;
            try {
                if (model instanceof Uri) {
                    InputStream in = getContext().getContentResolver().openInputStream((Uri) model);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } else if (model instanceof File) {
                    bitmap = BitmapFactory.decodeFile(((File) model).getAbsolutePath());
                } else if (model != null) {
                    bitmap = BitmapFactory.decodeFile(model.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setImageBitmap(bitmap);
            fit();
        }

        public CropRequest crop() {
            return new CropRequest(CropView.this);
        }
    }

    public static class CropRequest {
        private final CropView cropView;
        private int width;
        private int height;
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        CropRequest(CropView cropView) {
            this.cropView = cropView;
        }

        public CropRequest outputSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /**
         * Crops now and writes the file in the background.
         */
        public Future<Void> into(final File file) {
            final Bitmap cropped = cropView.crop();
            return EXECUTOR.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (cropped == null) {
                        throw new IllegalStateException("no image to crop");
                    }
                    Bitmap out = width > 0 && height > 0 ? Bitmap.createScaledBitmap(cropped, width, height, true) : cropped;
                    OutputStream stream = new FileOutputStream(file);
                    try {
                        out.compress(format, quality, stream);
                    } finally {
                        stream.close();
                    }
                    return null;
                }
            });
        }
    }
}
