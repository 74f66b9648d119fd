package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's LayoutShadowNode: the layout-side twin of a view, with its tag
 * and laid-out size.
 */
public class LayoutShadowNode {

    /**
     * Nothing here sets these, so all three read 0, unlike React Native, which sets them during
     * layout.
     */
    private int mReactTag;
    private float mLayoutWidth;
    private float mLayoutHeight;

    public LayoutShadowNode() {
    }

    /**
     * Called after layout; a node adds the updates its view needs.
     */
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
    }

    public final int getReactTag() {
        return mReactTag;
    }

    public final float getLayoutWidth() {
        return mLayoutWidth;
    }

    public final float getLayoutHeight() {
        return mLayoutHeight;
    }
}
