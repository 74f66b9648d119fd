/*
 * A single shared holder for a volume and a mode, both ints that start at 0 and are stored without
 * range checks. The constructor is private, so getInstance, which creates the object on first use,
 * is the only way to reach it.
 */
package unnamed;

public class VolumeSettings {
    private static VolumeSettings instance;
    private int volume;
    private int mode;

    public static VolumeSettings getInstance() {
        if (instance == null) {
            instance = new VolumeSettings();
        }

        return instance;
    }

    private VolumeSettings() {
        volume = 0;
    }

    public void setVolume(final int volume) {
        this.volume = volume;
    }
    public int getVolume() {return volume;}

    public void setMode(final int mode){this.mode=mode;}

    public int getMode(){return mode;};
}
