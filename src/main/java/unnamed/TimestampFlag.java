/*
 * Mutable holder that pairs a long timestamp with a boolean flag in public fields.
 */
package unnamed;

public class TimestampFlag {
  public long timestamp;
  public boolean flag;

  public TimestampFlag(long timestamp, boolean flag) {
    this.timestamp = timestamp;
    this.flag = flag;
  }
}
