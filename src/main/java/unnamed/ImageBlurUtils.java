/*
 * Blurring a quarter-size copy touches a sixteenth of the pixels, and each radius reaches four
 * times as far in the original. Two horizontal-then-vertical box passes approximate a smoother,
 * near-Gaussian blur.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: it is scaled down, box-blurred twice and returned at the small size (an image
 * view scales it back up).
 */
public class ImageBlurUtils {

    private static final int SCALE = 4;
    private static final int RADIUS = 4;

    public static Bitmap blur(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Each dimension is at least 1 pixel, so a very thin source still scales: 3×1000 becomes
        // 1×250.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, true);
            pixels = boxBlur(pixels, width, height, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int[] boxBlur(int[] in, int width, int height, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // with radius 4, i = 0 averages 5 pixels while interior pixels average 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // >>> keeps alpha unsigned, and >> with the 0xFF mask does the same for the
                    // colour channels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division rounds each channel's average down.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
