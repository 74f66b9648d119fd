/*
 * Carries 29 values for one swing: velocities and index values, swing type and side, ball and
 * racket speed and spin, impact region and position, timing values, scores and other numbers. All
 * fields are final, set once by the constructor and read through getters that return them
 * unchanged. Many of the same names and types appear in TennisMetaInfo, but no code here converts
 * between the two, so a change to one class leaves the other as it is.
 */
package com.ixbetia.platform;

public final class Tennis3dMetaInfo {
    /**
     * All 29 values are positional, and the long runs of float or int parameters mean a swapped
     * pair compiles silently. Nothing is validated, so nulls and any numbers are stored as given.
     */
    public Tennis3dMetaInfo(int motionCnt, float impactHandVel, float impactRacquetVel, float maxHandVel, float maxRacquetVel, int maxHandvelIdx, int maxRacquetvelIdx, int impactPosIdx, int impactVelIdx, int startPolar, TennisSwingType swingType, TennisSwingSide swingSide, boolean isHitFrame, float ballSpeed, float racketSpeed, float racketSpin, float ballSpin, TennisImpactResgion impactRegion, Vector2 impactPosition, float backswingTime, float impactTime, float rsv1, float rsv2, int quasiIdx, int hrateIdx, float heaviness, float scoreServe, float scoreSmash, float scoreVolley) {
        this.motionCnt = motionCnt;
        this.impactHandVel = impactHandVel;
        this.impactRacquetVel = impactRacquetVel;
        this.maxHandVel = maxHandVel;
        this.maxRacquetVel = maxRacquetVel;
        this.maxHandvelIdx = maxHandvelIdx;
        this.maxRacquetvelIdx = maxRacquetvelIdx;
        this.impactPosIdx = impactPosIdx;
        this.impactVelIdx = impactVelIdx;
        this.startPolar = startPolar;
        this.swingType = swingType;
        this.swingSide = swingSide;
        this.isHitFrame = isHitFrame;
        this.ballSpeed = ballSpeed;
        this.racketSpeed = racketSpeed;
        this.racketSpin = racketSpin;
        this.ballSpin = ballSpin;
        this.impactRegion = impactRegion;
        this.impactPosition = impactPosition;
        this.backswingTime = backswingTime;
        this.impactTime = impactTime;
        this.rsv1 = rsv1;
        this.rsv2 = rsv2;
        this.quasiIdx = quasiIdx;
        this.hrateIdx = hrateIdx;
        this.heaviness = heaviness;
        this.scoreServe = scoreServe;
        this.scoreSmash = scoreSmash;
        this.scoreVolley = scoreVolley;
    }

    /**
     * Stored as given; nothing here ties it to the size of the motions list in Tennis3dData.
     */
    final int motionCnt;

    final float impactHandVel;

    final float impactRacquetVel;

    final float maxHandVel;

    final float maxRacquetVel;

    /**
     * These int index fields are not range-checked here, so negative or out-of-range values pass
     * through unchanged.
     */
    final int maxHandvelIdx;

    final int maxRacquetvelIdx;

    final int impactPosIdx;

    final int impactVelIdx;

    final int startPolar;

    final TennisSwingType swingType;

    final TennisSwingSide swingSide;

    final boolean isHitFrame;

    final float ballSpeed;

    final float racketSpeed;

    final float racketSpin;

    final float ballSpin;

    /**
     * The type name is used as declared; renaming it also means updating TennisMetaInfo, which has
     * a field of the same type.
     */
    final TennisImpactResgion impactRegion;

    /**
     * Kept by reference, so the Vector2 is shared with whoever built this object.
     */
    final Vector2 impactPosition;

    final float backswingTime;

    final float impactTime;

    /**
     * rsv1 and rsv2 are stored and returned like the other floats; no code here reads them.
     */
    final float rsv1;

    final float rsv2;

    final int quasiIdx;

    final int hrateIdx;

    final float heaviness;

    final float scoreServe;

    final float scoreSmash;

    final float scoreVolley;

    public int getMotionCnt() {
        return motionCnt;
    }

    public float getImpactHandVel() {
        return impactHandVel;
    }

    public float getImpactRacquetVel() {
        return impactRacquetVel;
    }

    public float getMaxHandVel() {
        return maxHandVel;
    }

    public float getMaxRacquetVel() {
        return maxRacquetVel;
    }

    public int getMaxHandvelIdx() {
        return maxHandvelIdx;
    }

    public int getMaxRacquetvelIdx() {
        return maxRacquetvelIdx;
    }

    public int getImpactPosIdx() {
        return impactPosIdx;
    }

    public int getImpactVelIdx() {
        return impactVelIdx;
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

    /**
     * The getter for the boolean isHitFrame uses the get prefix rather than the usual is form for
     * booleans.
     */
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

    public TennisImpactResgion getImpactRegion() {
        return impactRegion;
    }

    public Vector2 getImpactPosition() {
        return impactPosition;
    }

    public float getBackswingTime() {
        return backswingTime;
    }

    public float getImpactTime() {
        return impactTime;
    }

    public float getRsv1() {
        return rsv1;
    }

    public float getRsv2() {
        return rsv2;
    }

    public int getQuasiIdx() {
        return quasiIdx;
    }

    public int getHrateIdx() {
        return hrateIdx;
    }

    public float getHeaviness() {
        return heaviness;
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
