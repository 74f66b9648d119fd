/*
 * Two-item picker mapping value 1 to the left label and 2 to the right label. The default index 0
 * selects left.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.toolbox.R;

public class SidePicker extends BasePicker {
  /**
   * Set by loadLabels from the base constructor, so it has no initializer.
   */
  private String leftLabel;
  private String rightLabel;

  public SidePicker(Context context) {
    super(context);
  }

  @Override
  protected void loadLabels(Context c) {
    leftLabel = c.getString(R.string.str_common_left);
    rightLabel = c.getString(R.string.str_common_right);
  }

  @Override
  public void initRange() {
    minValue = 1;
    maxValue = 2;
    defaultIndex = 0;
  }

  @Override
  public void buildItems() {
    values.add(1);
    values.add(2);
    labels.add(leftLabel);
    labels.add(rightLabel);
  }
}
