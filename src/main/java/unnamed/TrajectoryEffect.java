/*
 * Wraps a TrajectoryDrawable as an animated item: each advance steps the drawable by one frame.
 * The drawable is red unless product is "tennis".
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class TrajectoryEffect extends AnimatedItem{
	private TrajectoryDrawable trajectory;
	private long duration;

	public TrajectoryEffect(Context context, PointF[] points, int width, int height, long duration, int frameRate, String product) {
		trajectory = new TrajectoryDrawable(context, points, width, height, !"tennis".equals(product));
		this.duration = duration;
		// Frame step in ms, for example 33 at 30 fps; integer division truncates, and frameRate 0
		// throws.
		trajectory.setFrameDelta(1000/frameRate);
		trajectory.setDuration(duration);
	}

	@Override
	public Drawable getDrawable() {
		return trajectory;
	}

	@Override
	public void advance() {
		trajectory.nextFrame();
	}

	@Override
	public void onFinish() {

	}

	@Override
	public long getEndTime() {
		// Adds the drawable's 500 ms fade to the trajectory duration.
		return duration + 500;
	}

}
