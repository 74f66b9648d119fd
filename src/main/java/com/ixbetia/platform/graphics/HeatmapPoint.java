/*
 * Pairs a Point with an integer count; lists of these are the input to
 * HeatmapGenerator.generateHeatmap.
 */
package com.ixbetia.platform.graphics;

/**
 * 热图输入点
 */
public final class HeatmapPoint {

    /*package*/ final Point point;
    /*package*/ final int pointCount;

    public HeatmapPoint(Point point, int pointCount) {
        this.point = point;
        this.pointCount = pointCount;
    }

    public Point getPoint() {
        return point;
    }
    public int getPointCount() {
        return pointCount;
    }
}
