/*
 * An immutable pair of scale factors; the no-argument constructor gives identity scale 1 by 1,
 * which is also what ScaleParser returns for unreadable data.
 */
package unnamed;

/**
 * A horizontal and a vertical scale factor.
 */
public class ScaleXY {
    private final float scaleX;
    private final float scaleY;

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public ScaleXY() {
        this(1f, 1f);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
