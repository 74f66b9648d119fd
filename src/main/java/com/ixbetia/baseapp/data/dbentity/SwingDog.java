package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SwingDog {

    @Id
    private Long _id;

    private long swingLocalId;

    // sensor address
    private String sensorAddress;

    // app version
    private String appVersion;

    // os type
    private String osType;

    // Time when this swing happened
    private long happenedAt;
    private float backswingTime;

    // sweet spot position
    private int sweetX;
    private int sweetY;

    // swing Heaviness
    private float heaviness;

    // hand type
    private String handType;
    private float impactTime;
    private int impactIndex;

    // swing type
    private String strokeType;
    private float ballSpin;
    private float racketSpeed;
    private String platformVersion;
    private float weight;
    private String handed;
    private float ballSpeed;
    private String mount;
    private int isRegion;

    private int is3d;

    private int isOnline;
    private float height;
    private String data;
    private int swingScene;
    private float scoreServe;
    private float scoreSmash;
    private float scoreVolley;
    @Generated(hash = 1457537544)
    public SwingDog(Long _id, long swingLocalId, String sensorAddress,
            String appVersion, String osType, long happenedAt,
            float backswingTime, int sweetX, int sweetY, float heaviness,
            String handType, float impactTime, int impactIndex,
            String strokeType, float ballSpin, float racketSpeed,
            String platformVersion, float weight, String handed, float ballSpeed,
            String mount, int isRegion, int is3d, int isOnline, float height,
            String data, int swingScene, float scoreServe, float scoreSmash,
            float scoreVolley) {
        this._id = _id;
        this.swingLocalId = swingLocalId;
        this.sensorAddress = sensorAddress;
        this.appVersion = appVersion;
        this.osType = osType;
        this.happenedAt = happenedAt;
        this.backswingTime = backswingTime;
        this.sweetX = sweetX;
        this.sweetY = sweetY;
        this.heaviness = heaviness;
        this.handType = handType;
        this.impactTime = impactTime;
        this.impactIndex = impactIndex;
        this.strokeType = strokeType;
        this.ballSpin = ballSpin;
        this.racketSpeed = racketSpeed;
        this.platformVersion = platformVersion;
        this.weight = weight;
        this.handed = handed;
        this.ballSpeed = ballSpeed;
        this.mount = mount;
        this.isRegion = isRegion;
        this.is3d = is3d;
        this.isOnline = isOnline;
        this.height = height;
        this.data = data;
        this.swingScene = swingScene;
        this.scoreServe = scoreServe;
        this.scoreSmash = scoreSmash;
        this.scoreVolley = scoreVolley;
    }
    @Generated(hash = 619379381)
    public SwingDog() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getSensorAddress() {
        return this.sensorAddress;
    }
    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }
    public String getAppVersion() {
        return this.appVersion;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public String getOsType() {
        return this.osType;
    }
    public void setOsType(String osType) {
        this.osType = osType;
    }
    public long getHappenedAt() {
        return this.happenedAt;
    }
    public void setHappenedAt(long happenedAt) {
        this.happenedAt = happenedAt;
    }
    public float getBackswingTime() {
        return this.backswingTime;
    }
    public void setBackswingTime(float backswingTime) {
        this.backswingTime = backswingTime;
    }
    public int getSweetX() {
        return this.sweetX;
    }
    public void setSweetX(int sweetX) {
        this.sweetX = sweetX;
    }
    public int getSweetY() {
        return this.sweetY;
    }
    public void setSweetY(int sweetY) {
        this.sweetY = sweetY;
    }
    public float getHeaviness() {
        return this.heaviness;
    }
    public void setHeaviness(float heaviness) {
        this.heaviness = heaviness;
    }
    public String getHandType() {
        return this.handType;
    }
    public void setHandType(String handType) {
        this.handType = handType;
    }
    public float getImpactTime() {
        return this.impactTime;
    }
    public void setImpactTime(float impactTime) {
        this.impactTime = impactTime;
    }
    public int getImpactIndex() {
        return this.impactIndex;
    }
    public void setImpactIndex(int impactIndex) {
        this.impactIndex = impactIndex;
    }
    public String getStrokeType() {
        return this.strokeType;
    }
    public void setStrokeType(String strokeType) {
        this.strokeType = strokeType;
    }
    public float getBallSpin() {
        return this.ballSpin;
    }
    public void setBallSpin(float ballSpin) {
        this.ballSpin = ballSpin;
    }
    public float getRacketSpeed() {
        return this.racketSpeed;
    }
    public void setRacketSpeed(float racketSpeed) {
        this.racketSpeed = racketSpeed;
    }
    public String getPlatformVersion() {
        return this.platformVersion;
    }
    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }
    public float getWeight() {
        return this.weight;
    }
    public void setWeight(float weight) {
        this.weight = weight;
    }
    public String getHanded() {
        return this.handed;
    }
    public void setHanded(String handed) {
        this.handed = handed;
    }
    public float getBallSpeed() {
        return this.ballSpeed;
    }
    public void setBallSpeed(float ballSpeed) {
        this.ballSpeed = ballSpeed;
    }
    public String getMount() {
        return this.mount;
    }
    public void setMount(String mount) {
        this.mount = mount;
    }
    public int getIsRegion() {
        return this.isRegion;
    }
    public void setIsRegion(int isRegion) {
        this.isRegion = isRegion;
    }
    public int getIs3d() {
        return this.is3d;
    }
    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }
    public int getIsOnline() {
        return this.isOnline;
    }
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
    public float getHeight() {
        return this.height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    public String getData() {
        return this.data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public long getSwingLocalId() {
        return this.swingLocalId;
    }
    public void setSwingLocalId(long swingLocalId) {
        this.swingLocalId = swingLocalId;
    }
    public int getSwingScene() {
        return this.swingScene;
    }
    public void setSwingScene(int swingScene) {
        this.swingScene = swingScene;
    }
    public float getScoreServe() {
        return this.scoreServe;
    }
    public void setScoreServe(float scoreServe) {
        this.scoreServe = scoreServe;
    }
    public float getScoreSmash() {
        return this.scoreSmash;
    }
    public void setScoreSmash(float scoreSmash) {
        this.scoreSmash = scoreSmash;
    }
    public float getScoreVolley() {
        return this.scoreVolley;
    }
    public void setScoreVolley(float scoreVolley) {
        this.scoreVolley = scoreVolley;
    }

}
