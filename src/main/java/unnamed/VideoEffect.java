/*
 * Stores the settings of one overlay effect. The angle and the Context are fixed when it is built;
 * the time range, output resolution and item list are filled in afterwards through setters.
 */
package unnamed;

import android.content.Context;

import org.m4m.domain.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay effect of a MediaComposer: during its time range (µs of output time) it draws its
 * animated items over each frame, placed in a frame of the output resolution.
 */
public class VideoEffect {
    private final int angle;
    private final Context renderContext;
    /**
     * Items stay in the order they were added, and adding the same item twice keeps both entries.
     */
    private final List<AnimatedItem> items = new ArrayList<>();
    /**
     * Null until setTimeRange is called; each setter call replaces the value set before.
     */
    private TimeRange timeRange;
    private Resolution outputResolution;

    public VideoEffect(int angle, Context renderContext) {
        this.angle = angle;
        this.renderContext = renderContext;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public void addItem(AnimatedItem item) {
        items.add(item);
    }

    public void setOutputResolution(Resolution resolution) {
        this.outputResolution = resolution;
    }
}
