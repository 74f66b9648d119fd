/*
 * Animated shape-path value. The factory parses JSON keyframes scaled by the composition, and each
 * ShapeData is turned into a Path by ShapePathUtils.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

import org.json.JSONObject;

public class ShapePathAnimation extends BaseAnimatableValue<ShapeData, Path> {

  /**
   * Reused for every conversion, so each getValue call resets and rewrites the same Path. A caller
   * that keeps the returned object sees later changes.
   */
  private final Path path = new Path();

  private ShapePathAnimation(List<KeyframeData<ShapeData>> keyframes, Composition composition,
      ShapeData initValues) {
    super(keyframes, composition, initValues);
  }

  @Override
  public AnimatableValue<?, Path> createAnimation() {
    if (!hasKeyframes()) {
      // Without keyframes, the initial value is converted once and wrapped as a static animation.
      return new StaticPointAnimation<>(getValue(value));
    }
    return new KeyframeListAnimation(keyframes);
  }

  @Override
  Path getValue(ShapeData shapeData) {
    path.reset();
    ShapePathUtils.applyShapeData(shapeData, path);
    return path;
  }

  /**
   * Factory
   */
  public final static class ShapePathFactory {

    public static ShapePathAnimation parse(JSONObject jsonObject, Composition composition) {
      KeyframeParser.ParseResult parseResult =
          KeyframeParser.parse(jsonObject, composition.getScale(), composition,
              ShapeData.Factory.INSTANCE).build();
      return new ShapePathAnimation(parseResult.keyframes, composition,
          (ShapeData) parseResult.value);
    }

    private ShapePathFactory() {
      // DO NOTHING
    }
  }
}
