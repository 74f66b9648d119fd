/*
 * Carries 20 values for one stroke event: validity and rally start and end flags, a timestamp and
 * sensor id, swing type and side, speed, spin and heaviness figures, impact region and position, a
 * TennisRallyMeta and three scores. All fields are final, set by the constructor and returned
 * unchanged by getters. Object-typed values are kept by reference.
 */
package com.ixbetia.platform;

public final class TennisMetaInfo {
    /**
     * Parameters map one-to-one, in order, onto the fields. No value is checked, so null enums or
     * references are stored.
     */
    public TennisMetaInfo(boolean isValidStroke, boolean rallyStart, boolean rallyEnd, long timestamp, int sensorId, int startPolar, TennisSwingType swingType, TennisSwingSide swingSide, boolean isHitFrame, float ballSpeed, float racketSpeed, float racketSpin, float ballSpin, float heaviness, TennisImpactResgion impactRegion, Vector2 impactPosition, TennisRallyMeta rallyMeta, float scoreServe, float scoreSmash, float scoreVolley) {
        this.isValidStroke = isValidStroke;
        this.rallyStart = rallyStart;
        this.rallyEnd = rallyEnd;
        this.timestamp = timestamp;
        this.sensorId = sensorId;
        this.startPolar = startPolar;
        this.swingType = swingType;
        this.swingSide = swingSide;
        this.isHitFrame = isHitFrame;
        this.ballSpeed = ballSpeed;
        this.racketSpeed = racketSpeed;
        this.racketSpin = racketSpin;
        this.ballSpin = ballSpin;
        this.heaviness = heaviness;
        this.impactRegion = impactRegion;
        this.impactPosition = impactPosition;
        this.rallyMeta = rallyMeta;
        this.scoreServe = scoreServe;
        this.scoreSmash = scoreSmash;
        this.scoreVolley = scoreVolley;
    }

    /**
     * isValidStroke, rallyStart and rallyEnd are independent booleans; nothing in this class stops
     * rallyStart and rallyEnd from both being true.
     */
    final boolean isValidStroke;

    final boolean rallyStart;

    final boolean rallyEnd;

    /**
     * A long with no unit or epoch fixed by this class.
     */
    final long timestamp;

    final int sensorId;

    final int startPolar;

    final TennisSwingType swingType;

    final TennisSwingSide swingSide;

    final boolean isHitFrame;

    final float ballSpeed;

    final float racketSpeed;

    final float racketSpin;

    final float ballSpin;

    final float heaviness;

    final TennisImpactResgion impactRegion;

    final Vector2 impactPosition;

    /**
     * The nested meta object is held by reference, so mutating it through getRallyMeta, if its
     * class allows that, changes what this object reports.
     */
    final TennisRallyMeta rallyMeta;

    final float scoreServe;

    final float scoreSmash;

    final float scoreVolley;

    /**
     * Boolean getters here use the get prefix (getIsValidStroke, getRallyStart), so callers must
     * use these names rather than is forms.
     */
    public boolean getIsValidStroke() {
        return isValidStroke;
    }

    public boolean getRallyStart() {
        return rallyStart;
    }

    public boolean getRallyEnd() {
        return rallyEnd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSensorId() {
        return sensorId;
    }

    public int getStartPolar() {
        return startPolar;
    }

    public TennisSwingType getSwingType() {
        return swingType;
    }

    public TennisSwingSide getSwingSide() {
        return swingSide;
    }

    public boolean getIsHitFrame() {
        return isHitFrame;
    }

    public float getBallSpeed() {
        return ballSpeed;
    }

    public float getRacketSpeed() {
        return racketSpeed;
    }

    public float getRacketSpin() {
        return racketSpin;
    }

    public float getBallSpin() {
        return ballSpin;
    }

    public float getHeaviness() {
        return heaviness;
    }

    public TennisImpactResgion getImpactRegion() {
        return impactRegion;
    }

    public Vector2 getImpactPosition() {
        return impactPosition;
    }

    public TennisRallyMeta getRallyMeta() {
        return rallyMeta;
    }

    public float getScoreServe() {
        return scoreServe;
    }

    public float getScoreSmash() {
        return scoreSmash;
    }

    public float getScoreVolley() {
        return scoreVolley;
    }
}
