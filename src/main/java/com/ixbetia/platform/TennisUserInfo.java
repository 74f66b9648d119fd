/*
 * Holds a player's body, racquet and stroke-offset settings: the constructor copies its eleven
 * arguments into final fields, and the getters return them unchanged.
 */
package com.ixbetia.platform;

public final class TennisUserInfo {
    /*package*/ final float height;
    /*package*/ final HandSide swingHand;
    /*package*/ final TennisRacquetModelType racquetModel1;
    /*package*/ final TennisRacquetModelType racquetModel2;
    /*package*/ final int stringTension;
    /*package*/ final TennisMountType mountType;
    /*package*/ final float racquetLen;
    /*package*/ final float initAngle;
    /*package*/ final float serveOffset;
    /*package*/ final float smashOffset;
    /*package*/ final float volleyOffset;
    
    /**
     * No validation is done: null enum values and any float, including negative or NaN, are stored
     * as given. The fields are package-private, so code in com.ixbetia.platform can read them
     * directly.
     */
    public TennisUserInfo(float height, HandSide swingHand, TennisRacquetModelType racquetModel1, TennisRacquetModelType racquetModel2, int stringTension, TennisMountType mountType, float racquetLen, float initAngle, float serveOffset, float smashOffset, float volleyOffset) {
        this.height = height;
        this.swingHand = swingHand;
        this.racquetModel1 = racquetModel1;
        this.racquetModel2 = racquetModel2;
        this.stringTension = stringTension;
        this.mountType = mountType;
        this.racquetLen = racquetLen;
        this.initAngle = initAngle;
        this.serveOffset = serveOffset;
        this.smashOffset = smashOffset;
        this.volleyOffset = volleyOffset;
    }
    
    public float getHeight() {
        return height;
    }
    
    public HandSide getSwingHand() {
        return swingHand;
    }
    
    /**
     * The two racquet model slots are stored separately, and nothing here relates one to the
     * other.
     */
    public TennisRacquetModelType getRacquetModel1() {
        return racquetModel1;
    }
    
    public TennisRacquetModelType getRacquetModel2() {
        return racquetModel2;
    }
    
    /**
     * Tension is an int, unlike the float dimensions and offsets, and this class gives it no unit.
     */
    public int getStringTension() {
        return stringTension;
    }
    
    public TennisMountType getMountType() {
        return mountType;
    }
    
    public float getRacquetLen() {
        return racquetLen;
    }
    
    public float getInitAngle() {
        return initAngle;
    }
    
    public float getServeOffset() {
        return serveOffset;
    }
    
    public float getSmashOffset() {
        return smashOffset;
    }
    
    public float getVolleyOffset() {
        return volleyOffset;
    }
}
