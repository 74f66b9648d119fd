/*
 * Two-item picker mapping value 0 to the male label and 1 to the female label, with index 0 as the
 * fallback.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.toolbox.R;

public class GenderPicker extends BasePicker {
  /**
   * Assigned by loadLabels during the base constructor, so it must stay without an initializer.
   */
  private String maleLabel;
  private String femaleLabel;

  public GenderPicker(Context context) {
    super(context);
  }

  @Override
  protected void loadLabels(Context c) {
    maleLabel = c.getString(R.string.str_common_male);
    femaleLabel = c.getString(R.string.str_common_female);
  }

  @Override
  public void initRange() {
    minValue = 0;
    maxValue = 1;
    defaultIndex = 0;
  }

  @Override
  public void buildItems() {
    values.add(0);
    values.add(1);
    labels.add(maleLabel);
    labels.add(femaleLabel);
  }
}
