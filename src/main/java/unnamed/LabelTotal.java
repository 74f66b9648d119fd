/*
 * Both fields are public and final, so receivers read them directly and the event never changes
 * after construction.
 */
package unnamed;

/**
 * Bus event: the sensor at label (its address) has total offline swings left to send.
 */
public class LabelTotal {
    public final String label;
    public final int total;

    public LabelTotal(String label, int total) {
        this.label = label;
        this.total = total;
    }
}
