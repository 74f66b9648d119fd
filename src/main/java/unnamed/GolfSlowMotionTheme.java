/*
 * Builds a golf clip in which the third of a second before impact plays at quarter speed.
 * applyTheme clamps the slow window to the impact time and lengthens the output by the extra time
 * the slowdown adds. It then lays one VideoEffect carrying the trajectory and the location and
 * text overlays, adds the audio, and finally asks the composer to rescale the window. The
 * overridden addAudioClip moves the themed clips later by that extra time. It reads the clamped
 * slowWindow field, so it relies on applyTheme having run first, which the call to addAudioEffects
 * inside applyTheme ensures.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class GolfSlowMotionTheme extends GolfTheme {

    private static final String TAG = GolfSlowMotionTheme.class.getSimpleName();
    /**
     * Length in ms of the slowed span before impact; 1000/3 is 333 after integer division.
     * applyTheme lowers it in place, so a smaller value stays for later calls.
     */
    private long slowWindow = 1000/3; //333ms
    /**
     * effectDuration treats this as a stretch factor: 333 / 0.25 = 1332 ms of output for 333 ms of
     * source.
     */
    private float slowScale = 0.25f;
    public GolfSlowMotionTheme(ReadableMap map) {
        super(map);
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        // An impact earlier than 333 ms shrinks the window to the impact time.
        slowWindow  = Math.min(slowWindow, impactTime);
        // The extra output time is window / scale − window: 333 / 0.25 − 333 = 999 ms, and with
        // the impact at 200 ms it is 200 / 0.25 − 200 = 600 ms. The float result is truncated to
        // long.
        effectDuration = (long) (slowWindow/slowScale - slowWindow) + endTime;
        VideoEffect effect = new VideoEffect(0, target.getRenderContext());
        effect.setTimeRange(new TimeRange(0, effectDuration * 1000));
        composer.addVideoEffect(effect);
        // The trajectory uses the base timing from the impact onward, with no shift for the
        // slowdown.
        addLineEffect(composer, target, effect);
        int fps = composer.getTargetVideoFormat().getFrameRate();
        // An unknown or zero frame rate falls back to 30 for the overlays.
        if (fps <= 0) {
            fps = 30;
        }

        // This uses the same overlay plan as GolfTheme, except that the text stays until
        // effectDuration so it covers the lengthened output.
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
            progressTextAnimation.setTimeRange(new TimeRange(impactTime * 3 / 5 * 1000, effectDuration* 1000));
            // This is a second translation of the same Matrix instance, giving it an offset of
            // (84, 84) for the text.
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
            progressTextAnimation.setTimeRange(new TimeRange((impactTime - 1370) * 1000, effectDuration * 1000));
            progressTextAnimation.setMatrix(localMatrix);
            effect.addItem(progressTextAnimation);
        }

        effect.setOutputResolution(new Resolution(720, 720));
        addAudioEffects(composer);

        // The start uses the literal 333 ms, not the clamped slowWindow, and is clamped at 0; an
        // impact at 200 ms gives a range of 0–200 ms.
        long slowBegin = impactTime - 333;
        slowBegin = Math.max(0, slowBegin);
        Log.d("GolfSlow", "scale = " + slowScale + ", slowtime start = " + slowBegin + ", impact =" + impactTime );
        // Only a positive impact time passes this check; an impact at 0 gives slowBegin 0, and no
        // time scale is set.
        if (impactTime > slowBegin)
            composer.setVideoTimeScale(slowScale, new TimeRange(slowBegin * 1000, impactTime * 1000));
    }

    @Override
    void addAudioClip(MediaComposer composer, ThemeAudio.AudioClip audioClip, int position,
                          long start, long endLimit, long inOffset, long outOffset) {
        // This reads the field after applyTheme has clamped it, so the shift matches the extension
        // in effectDuration: 999 ms by default.
        long extendSlowOffset = (long)(slowWindow/slowScale - slowWindow);
        long shiftedEnd = endTime + extendSlowOffset;
        AudioFileEffect effect = new AudioFileEffect();
        String path = ThemeAudio.getAudioPath(context, audioClip.name);
        if (path != null) {
            String fillMode = audioClip.fillMode;
            Log.d(TAG, "addAudioEffect path =" + path);
            effect.setSource(path, composer.getTargetAudioFormat());

            long audioDuration = ThemeAudio.getAudioDuration(path);
            long effectiveStart = 0;
            long effectiveEnd = 0;
            boolean shouldDrop = false;
            // End-aligned clips are left unshifted and are dropped only when they would start
            // before 0.
            if (position == 0) {//end align
                effectiveStart = endLimit - outOffset - audioDuration;
                effectiveEnd = endLimit - outOffset;
                if (effectiveStart < 0) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 3) {//impact align
                // The impact sound starts at the impact plus the slowdown's extra time and must
                // end by endTime plus that time.
                effectiveStart = impactTime + extendSlowOffset;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 1) {
                // The rules are the same as in the base class, with every start and limit moved
                // later by extendSlowOffset.
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000) + extendSlowOffset;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd || (fillMode.equals("drop") && effectiveEnd > endLimit + extendSlowOffset)) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 2) {
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000) + extendSlowOffset;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            }
            if (!shouldDrop) {
                // The segment runs to endLimit + extendSlowOffset, converted to µs, rather than to
                // the clip's computed end.
                effect.setSegment(new SourceSegment(effectiveStart * 1000,
                        (endLimit + extendSlowOffset) * 1000));
                Log.d(TAG, "addAudioEffect start/end limit =" + start + "," + endLimit);
                Log.d(TAG, "addAudioEffect start/end=" + effectiveStart + "," + effectiveEnd);
                Log.d(TAG, "addAudioEffect real segment=" + effectiveStart + "," + (endLimit + extendSlowOffset));
                composer.addAudioEffect(effect);
            } else {
                Log.d(TAG, "addAudioEffect should drop=" + audioClip.name + ", " + shouldDrop);
            }
        }
    }
}
