/*
 * Names and orders seven swing metric types, numbered 1 to 7 as listed above defaultArrangement.
 * Each arrangement is kept in SharedPrefs as JSON under a preference key. When nothing is stored,
 * the per-key default from arrangementFor is used. moveToFront reads the arrangement, swaps one
 * metric into first place and writes it back. The three label methods map a metric type to an
 * uppercased localized title, a fixed English label or localized info text, and return an empty
 * string for any other type.
 */
package unnamed;

import android.content.res.Resources;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.tennis.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SwingMetricUtil
{
	// 指标类型: 1-击球位置, 2-球速, 3-旋转, 4-重量感, 5-拍速, 6-引拍时间, 7-击球时间
	public static MetricOrder defaultArrangement()
	{
		return new MetricOrder(new Integer[]{1, 2, 3, 4});
	}

	public static MetricOrder alternateArrangement()
	{
		return new MetricOrder(new Integer[]{2, 5, 3, 6, 7});
	}

	/**
	 * Only pref_play_arrange gets the four-metric default; every other key gets the five-metric
	 * alternate.
	 */
	public static MetricOrder arrangementFor(int type)
	{
		return (type == R.string.pref_play_arrange) ? defaultArrangement() : alternateArrangement
				();
	}

	public static MetricOrder loadArrangement(int type)
	{
		// The default is serialized to JSON so that an unstored key parses to the same arrangement
		// that arrangementFor builds.
		return JsonUtils.fromJson(SharedPrefs.getInstance().getString(type, JsonUtils.toJson
				(arrangementFor(type))), MetricOrder.class);
	}

	public static MetricOrder saveArrangement(int type, MetricOrder arrangement)
	{
		// Reads the stored order for the key, using the passed arrangement only as the fallback
		// when nothing is stored.
		return JsonUtils.fromJson(SharedPrefs.getInstance().getString(type, JsonUtils
				.toJson(arrangement)), MetricOrder.class);
	}

	public static void moveToFront(int type, int metricType)
	{
		// Starts from the stored order, or the key's default, so that earlier moves are kept.
		MetricOrder order = saveArrangement(type, arrangementFor(type));
		order.moveToFirst(metricType);
		SharedPrefs.getInstance().putString(type, JsonUtils.toJson(order));
	}

	public static String upperTitle(int metricType)
	{
		String title = "";

		Resources r = ZPApplication.getAppContext().getResources();
		switch (metricType)
		{
			case 1:
				// toUpperCase without a locale argument uses the device's default locale.
				title = r.getString(R.string.ht_impact_location).toUpperCase();
				break;

			case 2:
				title = r.getString(R.string.ht_ball_speed).toUpperCase();
				break;

			case 3:
				title = r.getString(R.string.ht_ball_spin).toUpperCase();
				break;

			case 4:
				title = r.getString(R.string.ht_heavyness).toUpperCase();
				break;

			case 5:
				title = r.getString(R.string.s_racquet_speed).toUpperCase();
				break;

			case 6:
				title = r.getString(R.string.s_backswing_time).toUpperCase();
				break;

			case 7:
				title = r.getString(R.string.s_impact_time).toUpperCase();
				break;
		}

		return title;
	}

	public static String englishLabel(int metricType)
	{
		String title = "";
		// Fixed English text, the same whatever the device language.
		switch (metricType)
		{
			case 1:
				title = "Impact Location";
				break;
			case 2:
				title = "Ball Speed";
				break;
			case 3:
				title = "Ball Spin";
				break;
			case 4:
				title = "Heaviness";
				break;
			case 5:
				title = "Racquet Speed";
				break;
			case 6:
				title = "Backswing Time";
				break;
			case 7:
				title = "Impact Time";
				break;
		}

		return title;
	}

	public static String infoText(int metricType)
	{
		String infoText = "";

		Resources r = ZPApplication.getAppContext().getResources();
		switch (metricType)
		{
			case 1:
				infoText = r.getString(R.string.ht_sweetspot_info);
				break;
			case 2:
				infoText = r.getString(R.string.ht_ball_speed_info);
				break;
			case 3:
				infoText = r.getString(R.string.ht_ball_spin_info);
				break;
			case 4:
				infoText = r.getString(R.string.ht_heaviness_info);
				break;
			case 5:
				infoText = r.getString(R.string.ht_racquet_speed_definition);
				break;
			case 6:
				infoText = r.getString(R.string.ht_backswing_time_definition);
				break;
			case 7:
				infoText = r.getString(R.string.ht_impact_time_definition);
				break;
		}

		return infoText;
	}

	public static class MetricOrder
	{
		private List<Integer> items;

		public MetricOrder(Integer[] items)
		{
			// Arrays.asList gives a fixed-size list backed by the array, so swapping works but
			// adding or removing throws.
			this.items = Arrays.asList(items);
		}

		public List<Integer> getItems()
		{
			return items;
		}

		public void moveToFirst(Integer item)
		{
			int index = -1;
			for (int i = 0; i < items.size(); i++)
			{
				if (items.get(i).intValue() == item.intValue())
				{
					index = i;
					break;
				}
			}

			// A swap, not a shift: moving 3 in 2, 5, 3, 6, 7 gives 3, 5, 2, 6, 7, with the old
			// first item taking the vacated slot.
			Collections.swap(items, 0, index);
		}
	}
}
