/*
 * A HistoryListItem of the given type that holds a list of long values, kept by reference.
 */
package unnamed;

import java.util.List;

public class HomeChartItemData extends HistoryListItem {

	private List<Long> values;

	public HomeChartItemData(int type) {
		super(type);
	}

	public List<Long> getValues() {
		return values;
	}

	public void setValues(List<Long> values) {
		this.values = values;
	}
}
