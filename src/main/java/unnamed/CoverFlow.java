/*
 * Applies a page transformer to a ViewPager, using rotation, scale, alpha and depth values
 * gathered by a fluent builder. build() passes the builder to the constructor, which copies the
 * values into final fields and installs a CoverPageTransformer on the pager at once, so no later
 * call is needed. Builder values that are never set stay at the float default of 0.
 */
package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Create a special cover-flow effect
 */
public class CoverFlow {
    private final ViewPager viewPager;
    private final float rotation;
    private final float scale;
    private final float alpha;
    private final float depth;

    /**
     * A null builder is rejected with an exception. A null view pager is accepted and leaves the
     * effect uninstalled.
     */
    public CoverFlow(CoverFlowBuilder builder) {
        //Apply builder params to local vars
        if (builder == null)
            throw new IllegalArgumentException("A non-null CoverFlow.Builde must be provided");

        this.viewPager = builder.viewPager;
        this.rotation = builder.rotation;
        this.scale = builder.scale;
        this.alpha = builder.alpha;
        this.depth = builder.depth;

        if (this.viewPager != null) {
            // Passing false keeps the pages in their normal drawing order instead of reversing it.
            this.viewPager.setPageTransformer(false, new CoverPageTransformer(rotation, scale, alpha, depth));
        }
    }

    public static class CoverFlowBuilder {
        //Effect params
        private ViewPager viewPager;
        private float rotation;
        private float scale;
        private float alpha;
        private float depth;

        public CoverFlowBuilder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public CoverFlowBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public CoverFlowBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public CoverFlowBuilder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }

}
