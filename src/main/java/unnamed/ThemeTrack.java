/*
 * Immutable bundle of a theme's trajectory values, passed together with the Context needed to draw
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

/**
 * The ball trajectory a theme draws: its points in the theme's frame (width x height), how long
 * it takes to draw (ms), the frame rate and the sport ("tennis" or other).
 */
public class ThemeTrack {
    final Context context;
    final PointF[] points;
    final int width;
    final int height;
    final long duration;
    final int frameRate;
    final String product;

    public ThemeTrack(Context context, PointF[] points, int width, int height, long duration, int frameRate, String product) {
        this.context = context;
        // The array is stored as given, not copied, so later changes the caller makes to it show
        // up here.
        this.points = points;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.frameRate = frameRate;
        this.product = product;
    }
}
