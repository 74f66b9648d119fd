/*
 * Shows a horizontally scrolling bar chart of PlaySwingViewModel items, using the generic
 * colourful scroll bar view. initAdapter creates a SwingBarAdapter with an empty list and a map
 * from item keys to layouts. setFocus and setMaxHeight forward to that adapter and do nothing
 * while no adapter is present.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SwingBarAdapter;

public class PlayBarView extends ColorfulHorizontalScrollBarView<PlaySwingViewModel> {

    public PlayBarView(Context context) {
        super(context);
    }

    public PlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAdapter() {
        ArrayList<PlaySwingViewModel> songs = new ArrayList<>();
        // Key 1 maps to the bar item layout and key 0 to the placeholder layout.
        HashMap<Integer, Integer> layoutIds = new HashMap<>();
        layoutIds.put(1, R.layout.item_train_bar);
        layoutIds.put(0, R.layout.layout_train_review_video_placeholder);
        // The adapter starts empty. Bars appear only after data is set on this view later.
        adapter = new SwingBarAdapter(getContext(), songs, layoutIds, null);
    }

    public void setFocus(int focus) {
        // The cast assumes the adapter came from initAdapter. A null adapter makes the call a
        // no-op.
        SwingBarAdapter adapter = (SwingBarAdapter) getAdapter();
        if (adapter != null) {
            adapter.setStatType(focus);
        }
    }

    public void setMaxHeight(int height) {
        SwingBarAdapter adapter = (SwingBarAdapter) getAdapter();
        if (adapter != null) {
            adapter.setViewHeight(height);
        }
    }
}
