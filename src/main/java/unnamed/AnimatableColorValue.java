/*
 * Builds an animated colour value from JSON. The nested factory parses keyframes with ColorParser,
 * which turns each [r, g, b, a] array into a packed ARGB int. a() then gives a fixed-value
 * animation when there are no keyframes, or one that runs through them. createAnimation simply
 * hands back a().
 */
package unnamed;

import android.graphics.Color;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimatableColorValue extends BaseAnimatableValue<Integer, Integer> {
  /**
   * The constructor is private. Instances come only from the nested factory a.a(JSONObject, Composition).
   */
  private AnimatableColorValue(List<KeyframeData<Integer>> keyframes, Composition composition, Integer initialValue) {
    super(keyframes, composition, initialValue);
  }

  @Override public AnimatableValue<?, Integer> createAnimation() {
    return a();
  }

  public Animator2<Integer> a() {
    // With no keyframes, the animation holds initialValue for its whole length.
    if (!hasKeyframes()) {
      return new StaticPointAnimation<>(initialValue);
    }
    return new KeyframeAnimation<>(keyframes);
  }

  public static final class a {
    private a() {
    }

    public static AnimatableColorValue a(JSONObject json, Composition composition) {
      // The scale 1.0F is passed in, but ColorParser ignores scale, so colours are never scaled.
      KeyframeParser.Result<Integer> parseResult = KeyframeParser.parse(json, 1.0F, composition, ColorParser.INSTANCE)
          .build();
      return new AnimatableColorValue(parseResult.keyframes, composition, (Integer) parseResult.initialValue);
    }
  }

  /**
   * Reads a colour given as [r, g, b, a], each 0 to 1, as a packed ARGB int.
   */
  static class ColorParser implements KeyframeProvider.ValueCallback<Integer> {
    static final ColorParser INSTANCE = new ColorParser();

    @Override
    public Integer evaluate(Object data, float scale) {
      JSONArray array = (JSONArray) data;
      // Alpha is 1, fully opaque, when the array has only three entries or its fourth entry is not
      // a number.
      double alpha = array.length() > 3 ? array.optDouble(3, 1) : 1;
      // Each channel is multiplied by 255 and truncated toward zero, so 0.5 gives 127 and 1.0
      // gives 255. A missing channel reads as NaN, which the cast turns into 0.
      return Color.argb((int) (alpha * 255), (int) (array.optDouble(0) * 255), (int) (array.optDouble(1) * 255),
          (int) (array.optDouble(2) * 255));
    }
  }

  @Override
  public String toString() {
    return "AnimatableColorValue{" +
        "initialValue=" + initialValue +
        '}';
  }
}
