/*
 * Maps a speed or spin reading to an integer capped at scale by dividing by a fixed ceiling; for
 * example, scaleBySpin(125, 10) gives 5.
 */
package unnamed;

import com.ixbetia.toolbox.util.UnitUtil;

public class ScaleUtil
{
	public static int scaleByUnit(float speed, UnitUtil.UNIT unit, int scale)
	{
		int maxValue = (unit == UnitUtil.UNIT.METRIC) ? 240 : 149;
		return Math.min(Math.round(scale * UnitUtil.convertSpeed(speed) / maxValue), scale);
	}

	public static int scaleBySpeed(float speed, int scale)
	{
		return Math.min(Math.round(scale * speed / 4000), scale);
	}

	public static int scaleBySpin(float spin, int scale)
	{
		return Math.min(Math.round(scale * spin / 250), scale);
	}
}
