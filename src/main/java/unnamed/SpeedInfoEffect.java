/*
 * Base class for speed themes. On setTiming it reads location, speedValues, playerName and unit
 * from configMap and gives every field except speedValues a default. Subclasses then build their
 * overlays from these fields in applyTheme, which here only defers to VideoTheme.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.m4m.media.MediaComposer;

public class SpeedInfoEffect extends VideoTheme {
    String location ;
    ReadableArray speedValues;
    String unit;
    String playerName;

    public SpeedInfoEffect(ReadableMap config) {
        super(config);
    }

    @Override
    public void setTiming(long impact, long mid, long end, ReadableMap scoreInfo) {
        super.setTiming(impact,mid,end,scoreInfo);

        // Each key is read in its own try block, so a bad value falls back only to its own
        // default. An empty location becomes "Tennis Court", a null name becomes "Stroke Speed",
        // and a null unit becomes empty.
        try{
            location = configMap.getString("location");
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(location))  location = "Tennis Court";

        // speedValues is left as it was, possibly null, when the key is absent.
        if(configMap.hasKey("speedValues")) {
            speedValues = configMap.getArray("speedValues");
        }

        try{
            playerName = configMap.getString("playerName");
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(null == playerName){
            playerName = "Stroke Speed";
        }

        try{
            unit = configMap.getString("unit");
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(null == unit)  unit = "";
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer mediaComposer) {
        super.applyTheme(context, target, mediaComposer);
    }
}
