package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

/**
 * Stand-in for React Native's NativeViewHierarchyManager: finds a native view by its React tag.
 */
public class NativeViewHierarchyManager {

    private final Map<Integer, View> mTagsToViews;

    NativeViewHierarchyManager(Map<Integer, View> tagsToViews) {
        mTagsToViews = tagsToViews;
    }

    public View resolveView(int tag) {
        View view = mTagsToViews.get(tag);
        if (view == null) {
            // React Native throws IllegalViewOperationException here, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Trying to resolve view with tag " + tag
                    + " which doesn't exist");
        }
        return view;
    }
}
