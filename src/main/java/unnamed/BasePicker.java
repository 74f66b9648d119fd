/*
 * Base for pickers whose values and labels lists stay parallel, index for index, so a value and
 * its label convert either way.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {
  protected int defaultIndex = 0;
  protected int minValue = 0;
  protected int maxValue = 0;
  protected List<Integer> values = new ArrayList<>();
  protected List<String> labels = new ArrayList<>();

  // Load localized labels
  protected void loadLabels(Context c) {
  }

  // initialize min and max value
  public abstract void initRange();

  // Populate picker items
  public abstract void buildItems();

  /**
   * Hooks run in this order before any subclass constructor body. Subclass fields they assign must
   * have no initializer, or Java resets them afterwards.
   */
  public BasePicker(Context c) {
    loadLabels(c);
    initRange();
    buildItems();
  }

  public String getDisplayText(int value) {
    int index = values.indexOf(value);
    Logger.logDebug("PickerHelper","position .. getDislpayText "+index);
    // Any index not above 0, including -1 for an unknown value, falls back to the label at
    // defaultIndex.
    return index > 0 ? labels.get(index) : labels.get(defaultIndex);
  }

  public int getValueForText(String text) {
    int index = labels.indexOf(text);
    return index > 0 ? values.get(index) : values.get(defaultIndex);
  }
}
