/*
 * Callback base class supplied when creating a HeatmapGenerator; subclasses implement
 * onHeatmapDone.
 */
package com.ixbetia.platform.graphics;

public abstract class HeatmapGeneratorListener {
    public abstract void onHeatmapDone(int rgbaChannelCount, int depth, byte[] pixelData, String heatmapImagePath);
}
