/*
 * A parsed point value that hands out its running animation through getAnimation.
 */
package unnamed;

/**
 * A parsed point value whose x and y come from separate keyframes.
 */
public interface AnimationSource extends AnimatableSource {
    AnimatableValue getAnimation();
}
