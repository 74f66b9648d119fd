/*
 * Plain mutable record of one activity sample: a millisecond timestamp plus integer level, count
 * and score. Values come either from the four-argument constructor or from the setters, and the
 * no-argument constructor leaves every field at zero.
 */
package unnamed;

public class ActivityRecord {

  private long timeMillis;
  private int level;
  private int count;
  private int score;

  public ActivityRecord() {
  }

  public ActivityRecord(long timeMillis, int level, int count, int score) {
    this.timeMillis = timeMillis;
    this.level = level;
    this.count = count;
    this.score = score;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public void setTimeMillis(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
