/*
 * Works on NV21 frames held as byte arrays of width * height luma bytes followed by interleaved
 * chroma pairs. It swaps the pairs to give NV12, copies a frame at half size, and decodes a frame
 * to an ARGB Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Conversions of the camera's NV21 preview frames.
 */
final class YuvFrames {
    private YuvFrames() {
    }

    /**
     * NV21 (Y plane, then V/U pairs) to NV12 (Y plane, then U/V pairs), as the encoder takes it.
     */
    static void nv21ToNv12(byte[] nv21, byte[] nv12, int width, int height) {
        int ySize = width * height;
        System.arraycopy(nv21, 0, nv12, 0, ySize);
        // Swaps each chroma pair in turn. For a 4x2 frame, ySize is 8 and the limit is 12, so i
        // takes 8 and then 10.
        for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
    }

    /**
     * The frame at half its width and height, still NV21.
     */
    static byte[] halve(byte[] nv21, int width, int height) {
        int w = width / 2;
        int h = height / 2;
        // Makes room for w*h luma bytes plus one chroma pair per 2x2 block. A 640x480 frame halves
        // to 320x240, which needs 76800 + 38400 = 115200 bytes.
        byte[] out = new byte[w * h + 2 * (w / 2) * (h / 2)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = nv21[(y * 2) * width + x * 2];
            }
        }
        int srcChroma = width * height;
        int dstChroma = w * h;
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                // Output chroma row y reads source chroma row 2y, which is width bytes long, and
                // takes every second pair in it.
                int src = srcChroma + (y * 2) * width + (x * 2) * 2;
                int dst = dstChroma + y * w + x * 2;
                if (dst + 1 < out.length && src + 1 < nv21.length) {
                    out[dst] = nv21[src];
                    out[dst + 1] = nv21[src + 1];
                }
            }
        }
        return out;
    }

    static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                if (luma < 0) {
                    luma = 0;
                }
                int uvIndex = uvRow + (x & ~1);
                int v = 0;
                int u = 0;
                if (uvIndex + 1 < nv21.length) {
                    v = (nv21[uvIndex] & 0xff) - 128;
                    u = (nv21[uvIndex + 1] & 0xff) - 128;
                }
                int y1192 = 1192 * luma;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each channel is scaled by 1024 and clamped to 18 bits, and the shifts move bits
                // 10 to 17 of each channel into its byte. Luma byte 235 with chroma bytes of 128
                // gives 1192 * 219 = 261048, and 261048 >> 10 = 254 in all three channels.
                argb[y * width + x] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
