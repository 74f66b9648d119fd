/*
 * Bundles a Quad frame, a Resolution and raw pixel bytes; QuadrilateralRenderer.drawImages takes a
 * list of these and returns a ClipImage. Getters return the stored references, including the pixel
 * array itself.
 */
package com.ixbetia.platform.graphics;

/**
 * 四边形纹理
 */
public final class QuadImage {

    /*package*/ final Quad frame;
    /*package*/ final Resolution size;
    /*package*/ final byte[] pixels;

    public QuadImage(Quad frame, Resolution size, byte[] pixels) {
        this.frame = frame;
        this.size = size;
        this.pixels = pixels;
    }

    public Quad getFrame() {
        return frame;
    }
    public Resolution getSize() {
        return size;
    }
    public byte[] getPixels() {
        return pixels;
    }
}
