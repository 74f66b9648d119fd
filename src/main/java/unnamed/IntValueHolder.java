/*
 * Process-wide holder for one int value, created on first access. Readers and writers share the
 * same instance.
 */
package unnamed;

public class IntValueHolder {

  private static IntValueHolder instance;
  private int value;

  public static IntValueHolder getInstance() {
    // No locking here, unlike the other singletons in this package.
    if (instance == null) {
      instance = new IntValueHolder();
    }
    return instance;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
