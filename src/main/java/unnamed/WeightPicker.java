/*
 * Weight picker storing kilograms from 0 to 159, where 159 is 350 lb at 0.45359 kg each, rounded.
 * Imperial rows list 0 to 350 lb, each carrying its rounded kilogram value.
 */
package unnamed;

import android.content.Context;

public class WeightPicker extends UnitPicker {

  private static int maxPounds = 350;
  private static float kgPerPound = 0.45359f;

  public WeightPicker(Context context) {
    super(context);
  }

  @Override
  public void initRange() {
    minValue = 0;
    maxValue = (int) ((maxPounds * kgPerPound) + 0.5f);
    defaultMetricIndex = 70;
    // Metric index 70 is 70 kg. Imperial index 200 is 200 lb, worth 91 kg.
    defaultImperialIndex = 200;
  }

  @Override
  public void buildImperialItems() {
    for (int i = 0; i < maxPounds + 1; i += 1) {
      String item = i + " " + lbsLabel;
      imperialLabels.add(item);
      imperialValues.add((int) ((i * kgPerPound) + 0.5f));
    }
  }

  @Override
  public String formatMetric(int value) {
    return value + " " + kgLabel;
  }

  @Override
  public String formatImperial(int value) {
    value = value < minValue ? minValue : value;
    value = value > maxValue ? maxValue : value;
    // Truncates rather than rounds: 70 kg gives 154 lb.
    int v = (int) (value / kgPerPound);
    return v + " " + lbsLabel;
  }
}
