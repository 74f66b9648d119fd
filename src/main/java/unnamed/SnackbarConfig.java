/*
 * Immutable settings made through Builder. build copies the builder's current values, so changing
 * the builder afterwards leaves an already built config untouched.
 */
package unnamed;

/**
 * How an AnimatedSnackbar enters, leaves and how long it stays (ms; Integer.MAX_VALUE keeps it
 * until dismissed).
 */
public class SnackbarConfig {
    final int enterAnimation;
    final int exitAnimation;
    final int duration;

    private SnackbarConfig(Builder builder) {
        enterAnimation = builder.enterAnimation;
        exitAnimation = builder.exitAnimation;
        duration = builder.duration;
    }

    public static class Builder {
        /**
         * The animations default to 0 when unset, and the duration defaults to 3000 ms, three
         * seconds.
         */
        private int enterAnimation;
        private int exitAnimation;
        private int duration = 3000;

        public Builder setEnterAnimation(int enterAnimation) {
            this.enterAnimation = enterAnimation;
            return this;
        }

        public Builder setExitAnimation(int exitAnimation) {
            this.exitAnimation = exitAnimation;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SnackbarConfig build() {
            return new SnackbarConfig(this);
        }
    }
}
