/*
 * A one-field event object whose flag is public and mutable, so subscribers read it directly.
 */
package unnamed;

/**
 * Posted when the capture setting's switch turns automatic capture on (flag true) or off.
 */
public class AutoCaptureSwitchedEvent {
  public boolean flag;

  public AutoCaptureSwitchedEvent(boolean flag) {
    this.flag = flag;
  }
}
