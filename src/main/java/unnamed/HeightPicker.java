/*
 * Height picker storing centimetres from 0 to 241. Imperial rows show feet and inches but carry
 * centimetre values.
 */
package unnamed;

import android.content.Context;

public class HeightPicker extends UnitPicker {
  public HeightPicker(Context context) {
    super(context);
  }

  @Override
  public void initRange() {
    minValue = 0;
    maxValue = 241;
    // With minValue and startOffset at 0, a metric index equals its cm value. Imperial index 72 is
    // 6'0", worth 183 cm.
    defaultMetricIndex = 170;
    defaultImperialIndex = 72;
    startOffset = 0;
  }

  @Override
  public String formatMetric(int value) {
    return value == -1 ? "--" : value + " " + cmLabel;
  }

  @Override
  public String formatImperial(int cmValue) {
    cmValue = cmValue < minValue ? minValue : cmValue;
    cmValue = cmValue > maxValue ? maxValue : cmValue;
    // Clamped, then rounded to whole inches: 170 cm gives 67 inches, shown as 5'7", which matches
    // a built label.
    int inchValue = (int) ((cmValue / 2.54f) + 0.5f);
    return inchValue / 12 + "'" + inchValue % 12 + "\"";
  }

  @Override
  public void buildImperialItems() {
    for (int i = 0; i < 8; i += 1) {
      for (int j = 0; j < 12; j += 1) {
        String item = i + "'" + j + "\"";
        imperialLabels.add(item);
        imperialValues.add(((int) (i * 30.48f + j * 2.54f + 0.5f)));
      }
    }
  }
}
