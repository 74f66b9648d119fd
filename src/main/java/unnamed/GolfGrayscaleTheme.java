/*
 * Builds a golf clip in which the frame at impact is held as a grayscale still for two seconds
 * before play resumes. applyTheme splits the source into three segments and lays one VideoEffect
 * over the lengthened timeline. It hangs on that effect the gray still, the location and text
 * overlays, an optional speed counter and an optional trajectory, and it mutes the source audio
 * across the still. The overridden addAudioClip is reached through addAudioEffects at the end of
 * applyTheme and moves the themed clips later by the same two seconds. Timing fields come from
 * setTiming, which must run first; times are in ms and become µs where they are passed to the
 * composer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class GolfGrayscaleTheme extends GolfTheme {

    private static final String TAG = GolfGrayscaleTheme.class.getSimpleName();
    public GolfGrayscaleTheme(ReadableMap map) {
        super(map);
    }

    /**
     * Length of the inserted freeze in µs (2,000,000 µs = 2000 ms); the code divides it by 1000
     * wherever it is added to millisecond values.
     */
    final long sourceLimit = 2*1000*1000;

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        // A negative impact time is clamped to 0, so the freeze then starts at the very beginning
        // of the clip.
        long begin = Math.max(impactTime, 0);
        begin *= 1000; //us
        // The output runs 2000 ms beyond endTime to make room for the freeze; this value in ms is
        // multiplied by 1000 for the effect range below.
        effectDuration = endTime + 2000;
        List<SourceSegment<Long, Long>> sourceSegments = new ArrayList<>();
        // The segments are passed in this order: the source up to the impact, a middle segment
        // carrying the 2,000,000 µs freeze length, then the source from the impact to endTime.
        sourceSegments.add(new SourceSegment<Long, Long>(0L, begin)); //normal
        sourceSegments.add(new SourceSegment<Long, Long>(0L, sourceLimit)); //freeze pause impact
        long end = endTime * 1000;
        sourceSegments.add(new SourceSegment<Long, Long>(begin, end)); //normal end
        try {
            // An IOException is only printed; the effects below are still added.
            composer.setSourceSegments(sourceSegments);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int fps = composer.getTargetVideoFormat().getFrameRate();
        float scalePerFrame = 1;
        // The default frame length is one frame at 30 fps, which is 33,333 µs after integer
        // division.
        int frameDur = 1000000/30;//30fps
        // Only a known rate below 30 fps changes the defaults; for 25 fps the scale is 25.5 / 25 =
        // 1.02 and frameDur is 40,000 µs.
        if (fps < 30 && fps > 0) {
            scalePerFrame = (fps + 0.5f)/fps;
            frameDur = 1000000/fps;
        }
        // The freeze boundaries are stretched by scalePerFrame; with the impact at 1000 ms and 25
        // fps, begin 1,000,000 becomes 1,020,000 and the end (1,000,000 + 2,000,000) becomes
        // 3,060,000.
        long graySegmentBegin = Math.round(begin * scalePerFrame);
        // Two frame lengths are then taken off the start and added to the end. At 25 fps the gray
        // range runs from 940,000 to 3,140,000 µs; at 30 fps with the same impact it runs from
        // 933,334 to 3,066,666 µs.
        long graySegmentEnd = Math.round((begin + sourceLimit) * scalePerFrame);

        //shift 2 frames
        TimeRange grayRange = new TimeRange(graySegmentBegin - 2* frameDur, graySegmentEnd + 2*frameDur);
        // One VideoEffect spans the whole lengthened output, from 0 to (endTime + 2000) ms
        // expressed in µs; each overlay below is an item of it with its own time range.
        VideoEffect effect = new VideoEffect(0, target.getRenderContext());
        effect.setTimeRange(new TimeRange(0, effectDuration * 1000));
        composer.addVideoEffect(effect);

        // The still is read from the first source file only, at the impact time in µs.
        FrameSource frame1 = ((MediaSourceFile) composer.getSourceFiles().get(0)).getFrameSource();

        Bitmap bitmap;
        // API 22 and above use VideoRetriever, which is released right after the single frame is
        // taken; older platforms go through LegacyFrameExtractor and ask for the frame closest to
        // begin.
        if (Build.VERSION.SDK_INT >= 22) {
            VideoRetriever retriever = new VideoRetriever();
            retriever.open(frame1.getPath());
            bitmap = retriever.getFrame(begin);
            retriever.release();
        } else {
            bitmap = LegacyFrameExtractor.getFrameAtTimeWithOption(frame1.getPath(), begin, MediaMetadataRetriever.OPTION_CLOSEST);
        }

        // A new ARGB_8888 bitmap of the same size receives the frame drawn through a
        // zero-saturation ColorMatrix filter, which turns each pixel gray.
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bitmap, 0, 0, paint);
        ImageEffect imageEffect = new ImageEffect();
        imageEffect.setBitmap(grayBitmap);
        // The gray still covers grayRange, so it is on screen for the freeze plus two frames
        // before and after it.
        imageEffect.setTimeRange(grayRange);
        effect.addItem(imageEffect);

        // For an impact before 2200 ms, the logo runs for the first two fifths of the impact time
        // and the text starts at three fifths, and both are pre-completed; for example, an impact
        // at 2000 ms gives the logo 0–800 ms and the text 1200 ms to endTime. Later impacts hand
        // over at impactTime − 1370 ms, so 3000 ms switches at 1630 ms.
        if (impactTime < 2200) {
            ProgressLogoAnimation locationItem = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 14), 24, fps, location, 1);

            locationItem.complete();
            // The arithmetic is integer math in ms before the ×1000, so an impact at 1999 ms gives
            // 1999 × 2 / 5 = 799 ms.
            locationItem.setTimeRange(new TimeRange(0, impactTime * 2 / 5 * 1000));
            Matrix localMatrix = new Matrix();
            localMatrix.postTranslate(42, 42);
            locationItem.setMatrix(localMatrix);
            effect.addItem(locationItem);

            String speed = "";
            if (speedValues != null && speedValues.size() > 0) {
                try {
                    // Only the first entry's speed is shown, with the unit after a space; any
                    // exception leaves the text empty.
                    speed = speedValues.getMap(0).getString("speed") + " " + unit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ProgressTextAnimation progressTextAnimation = new ProgressTextAnimation(context, FontLoader.getInstance().getTypeface(context, 14), location, playerName, 24, speed, 24, fps, true, 1);
            progressTextAnimation.complete();
            progressTextAnimation.setTimeRange(new TimeRange(impactTime * 3 / 5 * 1000, endTime * 1000));
            // The same Matrix instance is translated again, so it holds an offset of (84, 84) when
            // it is handed to the text item.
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
            // Here localMatrix keeps its single (42, 42) offset for both items.
            progressTextAnimation.setMatrix(localMatrix);
            effect.addItem(progressTextAnimation);
        }

        // The counter is added only when the first entry has a speed key. Its string goes through
        // Integer.parseInt, and the item shares grayRange with the gray still, placed at (22,
        // 518.4).
        if (speedValues != null && speedValues.size() > 0 && speedValues.getMap(0).hasKey("speed")) {
            ReadableMap speedMap = speedValues.getMap(0);
            AnimatedCounterItem speedItem = new AnimatedCounterItem(
                    Integer.parseInt(speedMap.getString("speed")),
                    FontLoader.getInstance().getTypeface(context, 3),
                    168,
                    FontLoader.getInstance().getTypeface(context, 9),
                    40,
                    unit,
                    FontLoader.getInstance().getTypeface(context, 9),
                    46,
                    speedMap.getString("speedName"),
                    30,
                    500L,
                    new AccelerateDecelerateInterpolator());
            speedItem.setTimeRange(grayRange);
            Matrix speedM = new Matrix();
            speedM.postTranslate(22, 518.4f);
            speedItem.setMatrix(speedM);

            effect.addItem(speedItem);
        }


        // Source audio is muted over grayRange, the same µs range as the still.
        AudioEffect audioEffect = new AudioEffect();
        long audioBegin = grayRange.getStart();
        long audioEnd = grayRange.getEnd();
        audioEffect.setSegment(new SourceSegment<Long, Long>(audioBegin, audioEnd));
        audioEffect.setMute(true);
        composer.addAudioEffect(audioEffect);

        if (lineConfig != null) {
            TrajectoryEffect lineEffect = new TrajectoryEffect(lineConfig.context, lineConfig.points, lineConfig.width, lineConfig.height, lineConfig.duration, lineConfig.frameRate, lineConfig.product);
            // The trajectory starts when the gray range ends and stops at the impact plus the
            // line's own end time plus the 2000 ms freeze, all in µs.
            lineEffect.setTimeRange(new TimeRange(grayRange.getEnd(), impactTime * 1000 + lineEffect.getEndTime() * 1000 + sourceLimit));
            effect.addItem(lineEffect);
        }
        effect.setOutputResolution(new Resolution(720, 720));
        // This runs the base audio plan, which dispatches to the addAudioClip override below, so
        // the clips are shifted for the freeze.
        addAudioEffects(composer);
    }

    @Override
    void addAudioClip(MediaComposer composer, ThemeAudio.AudioClip audioClip, int position, long start, long endLimit, long inOffset, long outOffset) {
        // All times here are in ms; sourceLimit / 1000 is the 2000 ms freeze, so the latest
        // allowed clip end is endTime + 2000.
        long shiftedEnd = endTime + sourceLimit / 1000;
        AudioFileEffect effect = new AudioFileEffect();
        String path = ThemeAudio.getAudioPath(context, audioClip.name);
        // A clip without a name yields no path and adds nothing.
        if (path != null) {
            String fillMode = audioClip.fillMode;
            Log.d(TAG, "addAudioEffect path =" + path);
            effect.setSource(path, composer.getTargetAudioFormat());

            long audioDuration = ThemeAudio.getAudioDuration(path);
            long effectiveStart = 0;
            long effectiveEnd = 0;
            boolean shouldDrop = false;
            // End-aligned clips are not shifted. With endLimit 3000, outOffset 1000 and a 1500 ms
            // clip, the start is 500 ms; a negative start drops the clip.
            if (position == 0) {//end align
                effectiveStart = endLimit - outOffset - audioDuration;
                effectiveEnd = endLimit - outOffset;
                if (effectiveStart < 0) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 3) {//impact align
                // Impact-aligned clips start at impactTime + 2000 ms and are dropped if they end
                // after endTime + 2000.
                effectiveStart = impactTime + sourceLimit / 1000;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 1) {
                // startOffsetTime is scaled by 1000 and added to inOffset and the 2000 ms shift;
                // with fillMode drop, the clip must also end by endLimit + 2000.
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000) + sourceLimit/1000;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd || (fillMode.equals("drop") && effectiveEnd > endLimit + sourceLimit / 1000)) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 2) {
                // The start is the same as for position 1, but only the overall shifted end limit
                // applies.
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000) + sourceLimit/1000;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > shiftedEnd) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            }
            if (!shouldDrop) {
                // The segment ends at endLimit + 2000 ms rather than at the clip's own end,
                // converted to µs; for example, a start at 5500 ms with endLimit 8000 gives
                // 5,500,000 to 10,000,000 µs.
                effect.setSegment(new SourceSegment(effectiveStart * 1000,
                        (endLimit + sourceLimit / 1000) * 1000));
                Log.d(TAG, "addAudioEffect start/end limit =" + start + "," + endLimit);
                Log.d(TAG, "addAudioEffect start/end=" + effectiveStart + "," + effectiveEnd);
                Log.d(TAG, "addAudioEffect real segment=" + effectiveStart + "," + (endLimit + sourceLimit / 1000));
                composer.addAudioEffect(effect);
            } else {
                Log.d(TAG, "addAudioEffect should drop=" + audioClip.name + ", " + shouldDrop);
            }
        }
    }


}
