/*
 * Plays a window around impact at quarter speed. The window starts up to one second before impact
 * and ends up to 200 ms after midTime. A logo runs until impact, and then a text overlay with
 * location, player name and speed lasts to the end of the lengthened output. A line effect is
 * added, and the time scale is applied last.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;

import com.facebook.react.bridge.ReadableMap;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class SlowMotionEffect extends SpeedInfoEffect {
    /**
     * These values are in milliseconds. applyTheme overwrites them with their clamped values, so a
     * second call starts from those.
     */
    private long headDuration = 1000;
    private long tailDuration = 200;
    private float slowFactor = 0.25f;
    public SlowMotionEffect(ReadableMap config) {
        super(config);
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        int frameRate = composer.getTargetVideoFormat().getFrameRate();
        if(frameRate <= 0) frameRate = 30;

        headDuration = Math.min(headDuration, impactTime);
        tailDuration = Math.min(tailDuration, endTime - midTime);
        long start = impactTime-headDuration;
        long end = midTime+tailDuration;
        // Extra time added by slowing down. For example, impact 2000 and mid 3000 give a window
        // from 1000 to 3200, which is 2200 ms long. At quarter speed that becomes 8800 ms, so 6600
        // ms are added to endTime.
        long processedmiddleDuration = (long) ((end - start)/slowFactor - (end - start));
        effectDuration = processedmiddleDuration + endTime;

        VideoEffect videoEffect = new VideoEffect(0, target.getRenderContext());
        videoEffect.setTimeRange(new TimeRange(0L, effectDuration * 1000L));
        //logo title
        ProgressLogoAnimation logoAnimation = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 8), 38, frameRate, location, 3);
        logoAnimation.complete();
        logoAnimation.setTimeRange(new TimeRange(0L, impactTime * 1000L));
        Matrix matrix = new Matrix();
        matrix.postTranslate(42f, 42f);
        logoAnimation.setMatrix(matrix);
        videoEffect.addItem(logoAnimation);

        String speedTxt = "";
        // The speed text is the first speedValues entry plus the unit. It stays empty if reading
        // fails.
        if (null != speedValues && speedValues.size() > 0) {
            try {
                speedTxt = speedValues.getMap(0).getString("speed") + " " + unit;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ProgressTextAnimation textAnimation = new ProgressTextAnimation(context, FontLoader.getInstance().getTypeface(context, 8), location, playerName, 38, speedTxt, 38, frameRate, false, 3);
        textAnimation.setTimeRange(new TimeRange(impactTime * 1000L, effectDuration * 1000L));
        // Reuses the logo's matrix, so the text takes the same 42,42 spot right after the logo.
        textAnimation.setMatrix(matrix);
        videoEffect.addItem(textAnimation);

        videoEffect.setOutputResolution(new Resolution(1280, 720));

        composer.addVideoEffect(videoEffect);

        addLineEffect(composer, target, videoEffect);

        // The window is converted to microseconds for the composer.
        composer.setVideoTimeScale(slowFactor, new TimeRange(start * 1000, end * 1000));
    }

}
