/*
 * Base for pickers that list labels in metric or imperial form. Metric rows hold the metric value,
 * and the shown subclasses give imperial rows metric values too. The constructor loads unit labels
 * and lets the subclass set range and defaults. It then reads the current unit system once and
 * builds only that list, leaving the other empty. parseValue turns a label back into a value,
 * formatValue turns a value into a label, and findIndex locates a label in the active list.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.toolbox.R;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class UnitPicker {
  protected boolean imperial;
  protected String cmLabel;
  protected String kgLabel;
  protected String lbsLabel;
  protected int minValue = 0;
  protected int maxValue = 0;
  protected int defaultMetricIndex = 0;
  protected int defaultImperialIndex = 0;
  /**
   * Number of values from minValue that get no metric row.
   */
  protected int startOffset = 0;
  protected List<Integer> metricValues = new ArrayList<>();
  protected List<String> metricLabels = new ArrayList<>();
  protected List<Integer> imperialValues = new ArrayList<>();
  protected List<String> imperialLabels = new ArrayList<>();

  public void initItems() {
    UnitUtil.UNIT currentUnit = UnitUtil.getUnit();
    imperial = (currentUnit == UnitUtil.UNIT.IMPERIAL);
    if (imperial) {
      buildImperialItems();
    } else {
      buildMetricItems();
    }
  }

  public abstract void initRange();

  public abstract String formatMetric(int value);

  public abstract String formatImperial(int value);

  public abstract void buildImperialItems();

  public void buildMetricItems() {
    // i runs from startOffset up to maxValue - minValue inclusive. A 0 to 241 range therefore
    // yields 242 rows, and with both offsets at 0 each index equals its value.
    for (int i = startOffset; i < maxValue - minValue + 1; i += 1) {
      String item = formatMetric(minValue + i);
      metricLabels.add(item);
      metricValues.add(minValue + i);
    }
  }

  public UnitPicker(Context c) {
    loadUnitLabels(c);
    initRange();
    initItems();
  }

  /**
   * Localized unit
   */
  private void loadUnitLabels(Context c) {
    cmLabel = c.getString(R.string.s_unit_cm);
    kgLabel = c.getString(R.string.s_unit_kg);
    lbsLabel = c.getString(R.string.s_unit_lbs);
  }

  /**
   * Parses a label back to its value, falling back to the default value
   */
  public int parseValue(String text) {
    int result;
    // -1 stands for no value and pairs with the "--" label from formatValue.
    if ("--".equals(text)) {
      return -1;
    } else {
      int index;
      index = metricLabels.indexOf(text);
      if (index < 0) {
        index = imperialLabels.indexOf(text);
        if (index < 0) {
          // not found
          if (metricValues.size() > defaultMetricIndex && defaultMetricIndex >= 0) {
            result = metricValues.get(defaultMetricIndex);
          } else if (imperialValues.size() > defaultImperialIndex && defaultImperialIndex >= 0) {
            result = imperialValues.get(defaultImperialIndex);
          } else {
            result = 0;
          }
        } else {
          // found in imperial
          result = imperialValues.get(index);
        }
      } else {
        // found in metric
        result = metricValues.get(index);
      }
    }
    return result;
  }

  public List<String> getLabels() {
    return imperial ? imperialLabels : metricLabels;
  }

  public String formatValue(int value) {
    if (value == -1) {
      return "--";
    } else {
      return imperial ? formatImperial(value) : formatMetric(value);
    }
  }

  public int findIndex(String text) {
    int index;
    if (imperial) {
      index = imperialLabels.indexOf(text);
      // Text not in the active list maps to that list's default index.
      if (index == -1) index = defaultImperialIndex;
    } else {
      index = metricLabels.indexOf(text);
      if (index == -1) index = defaultMetricIndex;
    }
    return index;
  }

}
