/*
 * Turns the vertical offsets an AppBarLayout reports into three coarse states and calls
 * onStateChanged only when the new state differs from the last one recorded. An offset of 0 counts
 * as expanded, an offset whose magnitude reaches the total scroll range counts as collapsed, and
 * anything in between counts as idle.
 */
package com.ixbetia.tennis.feature.game_history.view;

import android.support.design.widget.AppBarLayout;

/**
 * Is a implementation of AppBarLayout.OnOffsetChangedListener.
 * This is useful to perform an action on a specific state change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so an app bar first reported part-way open fires no callback.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
