/*
 * Wraps a HeatmapGenerator that is sized at construction. generateHeatmap forwards the points and
 * style to it, and the generator's done callback hands back raw RGBA pixels, which savePng
 * converts to an ARGB bitmap and writes as a PNG at the given path. savePng reads exactly width
 * times height pixels, so the generator's output must have that size.
 */
package com.ixbetia.platform.graphicsutils;

import android.graphics.Bitmap;

import com.ixbetia.platform.graphics.Color;
import com.ixbetia.platform.graphics.HeatmapFunc;
import com.ixbetia.platform.graphics.HeatmapGenerator;
import com.ixbetia.platform.graphics.HeatmapGeneratorListener;
import com.ixbetia.platform.graphics.HeatmapPoint;
import com.ixbetia.platform.graphics.Resolution;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Heatmap image of a given size. generateHeatmap returns once the image is written to its path, so
 * the caller can use the file right away.
 */
public class Heatmap {

    private final int width;
    private final int height;
    private HeatmapGenerator generator;

    public Heatmap(int width, int height) {
        this.width = width;
        this.height = height;
        generator = HeatmapGenerator.createHeatmapGenerator(new Resolution(width, height), new HeatmapGeneratorListener() {
            @Override
            public void onHeatmapDone(int rgbaChannelCount, int depth, byte[] pixelData, String heatmapImagePath) {
                savePng(pixelData, heatmapImagePath);
            }
        });
    }

    public void generateHeatmap(ArrayList<HeatmapPoint> points, int radius, Color color, float maxAlpha, HeatmapFunc func, String path) {
        generator.generateHeatmap(points, radius, color, maxAlpha, func, path);
    }

    public void release() {
        // Drops the generator reference, so a call to generateHeatmap after release throws
        // NullPointerException.
        generator = null;
    }

    /**
     * Pixels come as RGBA rows, four bytes a pixel, alpha not premultiplied.
     */
    private void savePng(byte[] pixelData, String path) {
        // Returns without writing when there is no data, no path or an empty size, so no file is
        // created.
        if (pixelData == null || path == null || width <= 0 || height <= 0) {
            return;
        }
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            // Repacks RGBA bytes into ARGB ints, masking with 0xff to undo Java's signed bytes;
            // e.g. bytes 255,0,0,128 become red 255 with alpha 128.
            colors[i] = android.graphics.Color.argb(pixelData[i * 4 + 3] & 0xff, pixelData[i * 4] & 0xff,
                    pixelData[i * 4 + 1] & 0xff, pixelData[i * 4 + 2] & 0xff);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Recycled in finally, so the bitmap's pixel memory is freed whether or not the write
            // succeeded.
            bitmap.recycle();
        }
    }
}
