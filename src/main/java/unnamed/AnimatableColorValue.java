package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AnimatableColorValue extends bc<Integer, Integer> {
  /**
   * The constructor is private. Instances come only from the nested factory a.a(JSONObject, ca).
   */
  private AnimatableColorValue(List<bx<Integer>> keyframes, ca composition, Integer initialValue) {
    super(keyframes, composition, initialValue);
  }

  @Override public bd b() {
    return a();
  }

  public by<Integer> a() {
    if (!e()) {
      return new cx<>(c);
    }
    return new bj(a_3);
  }

  public static final class a {
    private a() {
    }

    public static AnimatableColorValue a(JSONObject json, ca composition) {
      bb.a parseResult = bb.a(json, 1.0F, composition, bi.a)
          .a();
      // The parsed initial value is cast to Integer. A value of another type there throws
      // ClassCastException.
      return new AnimatableColorValue(parseResult.a, composition, (Integer) parseResult.b);
    }
  }

  @Override
  public String toString() {
    return "AnimatableColorValue{" +
        "initialValue=" + c +
        '}';
  }
}
