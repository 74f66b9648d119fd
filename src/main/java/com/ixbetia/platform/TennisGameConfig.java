/*
 * Immutable settings for one tennis session: the match type and four flags for which player
 * positions carry a sensor. All fields are final, set once by the constructor, and read only
 * through getters.
 */
package com.ixbetia.platform;

/**
 * Match kind and which of the four positions (host 1 and 2, opponent 1 and 2) wear a sensor.
 */
public final class TennisGameConfig {
    /**
     * Flags go in position order host 1, host 2, opponent 1, opponent 2; all four are booleans, so
     * swapped arguments would silently swap positions.
     */
    public TennisGameConfig(TennisMatchType matchType, boolean isHaveHost1, boolean isHaveHost2, boolean isHaveOpponent1, boolean isHaveOpponent2) {
        this.matchType = matchType;
        this.isHaveHost1 = isHaveHost1;
        this.isHaveHost2 = isHaveHost2;
        this.isHaveOpponent1 = isHaveOpponent1;
        this.isHaveOpponent2 = isHaveOpponent2;
    }

    final TennisMatchType matchType;

    final boolean isHaveHost1;

    final boolean isHaveHost2;

    final boolean isHaveOpponent1;

    final boolean isHaveOpponent2;

    public TennisMatchType getMatchType() {
        return matchType;
    }

    public boolean getIsHaveHost1() {
        return isHaveHost1;
    }

    public boolean getIsHaveHost2() {
        return isHaveHost2;
    }

    public boolean getIsHaveOpponent1() {
        return isHaveOpponent1;
    }

    public boolean getIsHaveOpponent2() {
        return isHaveOpponent2;
    }
}
