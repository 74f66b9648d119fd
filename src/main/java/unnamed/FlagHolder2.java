package unnamed;

/**
 * Mutable boolean holder; the flag can change while the reference stays final.
 */
public class FlagHolder2 {
  public boolean flag;

  public FlagHolder2(boolean flag) {
    this.flag = flag;
  }
}
