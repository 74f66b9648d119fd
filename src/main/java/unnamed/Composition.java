/*
 * Immutable holder of one scale factor, fixed at construction and read back exactly as given.
 */
package unnamed;

/**
 * An animation document; its scale turns its units into pixels.
 */
public class Composition {
    private final float scale;

    public Composition(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
