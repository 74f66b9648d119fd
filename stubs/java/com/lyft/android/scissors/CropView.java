package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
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
 * Stand-in for lyft's scissors CropView: shows an image and crops the largest centred square of
 * it (the stand-in has no pan or zoom), scaled to the requested size, into a file.
 */
public class CropView extends ImageView {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Extensions extensions = new Extensions();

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
     * The shown image cropped to its centred square, or null when there is none.
     */
    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        int size = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }

    public class Extensions {

        /**
         * Shows the image of a content or file Uri, a File or a path.
         */
        public void load(Object model) {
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
