/*
 * Carries one boolean result from whoever posts it to whoever receives it.
 */
package unnamed;

/**
 * Posted with the result of the sensor's manufacture reboot command: flag is true when the sensor answered 17.
 */
public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
