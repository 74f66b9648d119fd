/*
 * Carries 34 values for one motion record: an int type followed by 33 floats. The floats are
 * grouped as X, Y, Z triples for acceleration, velocity and position, the same three triples for
 * the racquet, sensor acceleration and gyroscope triples, and nine mtx values named Aa through Cc.
 * Every field is final, assigned once in the constructor and returned unchanged by its getter.
 * Lists of these objects travel inside Tennis3dData next to a Tennis3dMetaInfo.
 */
package com.ixbetia.platform;

public final class TennisMotion {
    /**
     * Thirty-three consecutive float parameters mean a misordered argument still compiles. The
     * order is type, acc, vel, pos, racquet acc, vel and pos, acc sensor, gyro, then mtx Aa, Ab,
     * Ac, Ba, Bb, Bc, Ca, Cb, Cc.
     */
    public TennisMotion(int type, float accX, float accY, float accZ, float velX, float velY, float velZ, float posX, float posY, float posZ, float racquetAccX, float racquetAccY, float racquetAccZ, float racquetVelX, float racquetVelY, float racquetVelZ, float racquetPosX, float racquetPosY, float racquetPosZ, float accSensorX, float accSensorY, float accSensorZ, float gyroX, float gyroY, float gyroZ, float mtxAa, float mtxAb, float mtxAc, float mtxBa, float mtxBb, float mtxBc, float mtxCa, float mtxCb, float mtxCc) {
        this.type = type;
        this.accX = accX;
        this.accY = accY;
        this.accZ = accZ;
        this.velX = velX;
        this.velY = velY;
        this.velZ = velZ;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.racquetAccX = racquetAccX;
        this.racquetAccY = racquetAccY;
        this.racquetAccZ = racquetAccZ;
        this.racquetVelX = racquetVelX;
        this.racquetVelY = racquetVelY;
        this.racquetVelZ = racquetVelZ;
        this.racquetPosX = racquetPosX;
        this.racquetPosY = racquetPosY;
        this.racquetPosZ = racquetPosZ;
        this.accSensorX = accSensorX;
        this.accSensorY = accSensorY;
        this.accSensorZ = accSensorZ;
        this.gyroX = gyroX;
        this.gyroY = gyroY;
        this.gyroZ = gyroZ;
        this.mtxAa = mtxAa;
        this.mtxAb = mtxAb;
        this.mtxAc = mtxAc;
        this.mtxBa = mtxBa;
        this.mtxBb = mtxBb;
        this.mtxBc = mtxBc;
        this.mtxCa = mtxCa;
        this.mtxCb = mtxCb;
        this.mtxCc = mtxCc;
    }

    /**
     * Plain int with no range check; any value is stored.
     */
    final int type;

    final float accX;

    final float accY;

    final float accZ;

    final float velX;

    final float velY;

    final float velZ;

    final float posX;

    final float posY;

    final float posZ;

    /**
     * The racquet triples mirror the acc, vel and pos triples by name but are separate values, not
     * derived from them here.
     */
    final float racquetAccX;

    final float racquetAccY;

    final float racquetAccZ;

    final float racquetVelX;

    final float racquetVelY;

    final float racquetVelZ;

    final float racquetPosX;

    final float racquetPosY;

    final float racquetPosZ;

    /**
     * The accSensor triple is stored independently of the accX to accZ triple; no code here
     * relates the two.
     */
    final float accSensorX;

    final float accSensorY;

    final float accSensorZ;

    final float gyroX;

    final float gyroY;

    final float gyroZ;

    /**
     * The nine mtx values are kept as separate floats rather than an array, with mtxAa first and
     * mtxCc last in constructor order.
     */
    final float mtxAa;

    final float mtxAb;

    final float mtxAc;

    final float mtxBa;

    final float mtxBb;

    final float mtxBc;

    final float mtxCa;

    final float mtxCb;

    final float mtxCc;

    /**
     * Getters return fields as stored, and there are no setters, so a record cannot change after
     * construction.
     */
    public int getType() {
        return type;
    }

    public float getAccX() {
        return accX;
    }

    public float getAccY() {
        return accY;
    }

    public float getAccZ() {
        return accZ;
    }

    public float getVelX() {
        return velX;
    }

    public float getVelY() {
        return velY;
    }

    public float getVelZ() {
        return velZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public float getRacquetAccX() {
        return racquetAccX;
    }

    public float getRacquetAccY() {
        return racquetAccY;
    }

    public float getRacquetAccZ() {
        return racquetAccZ;
    }

    public float getRacquetVelX() {
        return racquetVelX;
    }

    public float getRacquetVelY() {
        return racquetVelY;
    }

    public float getRacquetVelZ() {
        return racquetVelZ;
    }

    public float getRacquetPosX() {
        return racquetPosX;
    }

    public float getRacquetPosY() {
        return racquetPosY;
    }

    public float getRacquetPosZ() {
        return racquetPosZ;
    }

    public float getAccSensorX() {
        return accSensorX;
    }

    public float getAccSensorY() {
        return accSensorY;
    }

    public float getAccSensorZ() {
        return accSensorZ;
    }

    public float getGyroX() {
        return gyroX;
    }

    public float getGyroY() {
        return gyroY;
    }

    public float getGyroZ() {
        return gyroZ;
    }

    public float getMtxAa() {
        return mtxAa;
    }

    public float getMtxAb() {
        return mtxAb;
    }

    public float getMtxAc() {
        return mtxAc;
    }

    public float getMtxBa() {
        return mtxBa;
    }

    public float getMtxBb() {
        return mtxBb;
    }

    public float getMtxBc() {
        return mtxBc;
    }

    public float getMtxCa() {
        return mtxCa;
    }

    public float getMtxCb() {
        return mtxCb;
    }

    public float getMtxCc() {
        return mtxCc;
    }
}
