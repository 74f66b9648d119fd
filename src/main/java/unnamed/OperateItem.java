/*
 * Plain data holder pairing a drawable resource id with a label for one row in
 * SensorOperateAdapter.
 */
package unnamed;

public class OperateItem {
    public int iconRes;
    public String label;
}
