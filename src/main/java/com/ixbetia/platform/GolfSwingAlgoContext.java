/*
 * Holds the settings a golf swing processor is configured with: club and player measures, hand
 * sides, swing mode, grip values, three gyroscope zero points, an acceleration zero point and a
 * device type. Every field is final and set once by the constructor, and the getters return it
 * unchanged. Vector3 arguments are kept by reference, so the caller and this object share them.
 */
package com.ixbetia.platform;

public final class GolfSwingAlgoContext {
    /**
     * Arguments are stored in the order given with no validation, so null enums or vectors are
     * accepted. Several adjacent float parameters mean a swapped pair still compiles.
     */
    public GolfSwingAlgoContext(float clubLength, HandSide handSide, float playerHeight, GolfSwingMode mode, float gripPosition, float gripPosture, Vector3 accZero, Vector3 lGyroZero, Vector3 hGyroZero, Vector3 zepp1GyroZero, DeviceType deviceType, HandSide wearHand) {
        this.clubLength = clubLength;
        this.handSide = handSide;
        this.playerHeight = playerHeight;
        this.mode = mode;
        this.gripPosition = gripPosition;
        this.gripPosture = gripPosture;
        this.accZero = accZero;
        this.lGyroZero = lGyroZero;
        this.hGyroZero = hGyroZero;
        this.zepp1GyroZero = zepp1GyroZero;
        this.deviceType = deviceType;
        this.wearHand = wearHand;
    }

    final float clubLength;

    final HandSide handSide;

    final float playerHeight;

    final GolfSwingMode mode;

    /**
     * 握杆位置
     */
    final float gripPosition;

    /**
     * 握杆姿势
     */
    final float gripPosture;

    /**
     * 加速度估值零点
     */
    final Vector3 accZero;

    /**
     * 陀螺仪估值零点
     */
    final Vector3 lGyroZero;

    /**
     * 陀螺仪估值零点
     */
    final Vector3 hGyroZero;

    /**
     * 陀螺仪估值零点
     */
    final Vector3 zepp1GyroZero;

    /**
     * 设备类型
     */
    final DeviceType deviceType;

    /**
     * Stored separately from handSide, though both have type HandSide.
     */
    final HandSide wearHand;

    public float getClubLength() {
        return clubLength;
    }

    public HandSide getHandSide() {
        return handSide;
    }

    public float getPlayerHeight() {
        return playerHeight;
    }

    public GolfSwingMode getMode() {
        return mode;
    }

    public float getGripPosition() {
        return gripPosition;
    }

    public float getGripPosture() {
        return gripPosture;
    }

    public Vector3 getAccZero() {
        return accZero;
    }

    public Vector3 getLGyroZero() {
        return lGyroZero;
    }

    public Vector3 getHGyroZero() {
        return hGyroZero;
    }

    public Vector3 getZepp1GyroZero() {
        return zepp1GyroZero;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public HandSide getWearHand() {
        return wearHand;
    }
}
