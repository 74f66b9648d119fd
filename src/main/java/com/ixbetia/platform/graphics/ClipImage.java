/*
 * Pairs a Rect with raw pixel bytes; QuadrilateralRenderer.drawImages returns it, and getPixels
 * hands back the stored array, not a copy.
 */
package com.ixbetia.platform.graphics;

/**
 * 剪切后的图片
 */
public final class ClipImage {

    /*package*/ final Rect rect;
    /*package*/ final byte[] pixels;

    public ClipImage(Rect rect, byte[] pixels) {
        this.rect = rect;
        this.pixels = pixels;
    }

    public Rect getRect() {
        return rect;
    }
    public byte[] getPixels() {
        return pixels;
    }
}
