/*
 * Supplies animatable keyframes; ValueCallback evaluates a value from data and a factor.
 */
package unnamed;

interface KeyframeProvider<V, O> {
  AnimatableValue<?, O> keyframes();

  interface ValueCallback<V> {
    V evaluate(Object data, float factor);
  }
}
