/*
 * A bus payload with a public, mutable result string from the bridge.
 */
package unnamed;

/**
 * Posted with the result text React Native reports after a share.
 */
public class ShareResultEvent {
    public String result;

    public ShareResultEvent(String result) {
        this.result = result;
    }
}
