package com.facebook.react.uimanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's UIViewOperationQueue: the view updates a layout pass produced,
 * here the extra data shadow nodes send to their views.
 */
public class UIViewOperationQueue {

    private final List<Object[]> mExtraData = new ArrayList<>();

    public void enqueueUpdateExtraData(int reactTag, Object extraData) {
        mExtraData.add(new Object[]{reactTag, extraData});
    }
}
