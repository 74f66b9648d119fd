/*
 * Mutable holder that pairs two int values in the public fields first and second.
 */
package unnamed;

public class IntPair {
  public int first;
  public int second;

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
