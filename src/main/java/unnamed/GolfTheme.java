/*
 * Adds golf data to VideoTheme. setTiming pulls the location, speed values, player name and unit
 * from the config map, with fallbacks. applyTheme then draws a location logo and a text overlay
 * built from these fields over the clip at real time, plus the trajectory and themed audio from
 * the base class. The grayscale and slow-motion subclasses reuse these fields and the same overlay
 * layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class GolfTheme extends VideoTheme {

    public GolfTheme(ReadableMap map) {
        super(map);
    }

    /**
     * An array of maps from the config; only the first entry is read, for its speed and, in the
     * grayscale theme, its speedName.
     */
    ReadableArray speedValues;
    String location;
    String playerName;
    String unit;

    @Override
    public void setTiming(long endTime, long impactTime, long midTime, ReadableMap configMap) {
        super.setTiming(endTime, impactTime, midTime, configMap);
        try {
            // A failed read is printed and the default below applies; a null or empty location
            // becomes Golf Course.
            location = this.configMap.getString("location");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(location)) {
            location = "Golf Course";
        }

        // Without the key, the field keeps whatever value it held before.
        if (this.configMap.hasKey("speedValues")) {
            speedValues = this.configMap.getArray("speedValues");
        }

        try {
            playerName = this.configMap.getString("playerName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing name or unit becomes an empty string, so the overlay text built from them does
        // not show null.
        if (playerName == null) {
            playerName = "";
        }
        try {
            unit = this.configMap.getString("unit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unit == null) {
            unit = "";
        }
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        VideoEffect effect = new VideoEffect(0, target.getRenderContext());
        // The effect spans 0 to endTime ms, in µs, because this theme does not lengthen the clip.
        effect.setTimeRange(new TimeRange(0, endTime * 1000));
        composer.addVideoEffect(effect);
        addLineEffect(composer, target, effect);

        int fps = composer.getTargetVideoFormat().getFrameRate();
        if (fps <= 0) {
            fps = 30;
        }

        // Before 2200 ms, the logo hands over to the text between two fifths and three fifths of
        // the impact time, and both items are pre-completed; later impacts switch at impactTime −
        // 1370 ms, for example at 1630 ms for an impact at 3000 ms.
        if (impactTime < 2200) {
            ProgressLogoAnimation locationItem = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 14), 24, fps, location, 1);

            locationItem.complete();
            locationItem.setTimeRange(new TimeRange(0, impactTime * 2 / 5 * 1000));
            Matrix localMatrix = new Matrix();
            localMatrix.postTranslate(42, 42);
            locationItem.setMatrix(localMatrix);
            effect.addItem(locationItem);

            String speed = "";
            if (speedValues != null && speedValues.size() > 0) {
                try {
                    speed = speedValues.getMap(0).getString("speed") + " " + unit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ProgressTextAnimation progressTextAnimation = new ProgressTextAnimation(context, FontLoader.getInstance().getTypeface(context, 14), location, playerName, 24, speed, 24, fps, true, 1);
            progressTextAnimation.complete();
            progressTextAnimation.setTimeRange(new TimeRange(impactTime * 3 / 5 * 1000, endTime * 1000));
            // The same Matrix is translated a second time, so it holds (84, 84) when the text item
            // gets it.
            localMatrix.postTranslate(42, 42);
            progressTextAnimation.setMatrix(localMatrix);
            effect.addItem(progressTextAnimation);
        } else {
            ProgressLogoAnimation locationItem = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 14), 24, fps, location, 1);

            locationItem.setTimeRange(new TimeRange(0, (impactTime - 1370) * 1000));
            Matrix localMatrix = new Matrix();
            localMatrix.postTranslate(42, 42);
            locationItem.setMatrix(localMatrix);
            effect.addItem(locationItem);

            String speed = "";
            if (speedValues != null && speedValues.size() > 0) {
                try {
                    speed = speedValues.getMap(0).getString("speed") + " " + unit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ProgressTextAnimation progressTextAnimation = new ProgressTextAnimation(context, FontLoader.getInstance().getTypeface(context, 14), location, playerName, 24, speed, 24, fps, true, 1);
            progressTextAnimation.setTimeRange(new TimeRange((impactTime - 1370) * 1000, endTime * 1000));
            progressTextAnimation.setMatrix(localMatrix);
            effect.addItem(progressTextAnimation);
        }
        effect.setOutputResolution(new Resolution(720, 720));

        addAudioEffects(composer);
    }
}
