/*
 * Builds a freeze-frame theme. The clip is recomposed as the part from start to impact, then two
 * seconds replayed from the source start, then impact to end. During the inserted stretch, a
 * desaturated still of the impact frame covers the video, with an animated speed counter over it.
 * A logo overlays the whole output, an optional trajectory line starts when the still ends, and
 * audio is muted across the still's range.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class GrayscaleSpeedEffect extends SpeedInfoEffect {
    /**
     * Length of the inserted section in microseconds, which is two seconds. Segments and ranges
     * here are in microseconds, while impactTime and endTime are in milliseconds.
     */
    final long transitionDuration = 2000000;

    public GrayscaleSpeedEffect(ReadableMap config) {
        super(config);
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        // split original video
        long impact = impactTime*1000;
        // A negative impact time is clamped to zero so the first segment never ends below zero.
        impact = Math.max(impact, 0L);
        // The output is two seconds longer than the source because of the inserted section. For
        // example, endTime 8000 ms gives 10000 ms.
        effectDuration = endTime + 2000L;
        // Three segments in this order: start to impact, source 0 to 2 s replayed as filler under
        // the still, then impact to endTime.
        List segments = new ArrayList<>();
        segments.add(new SourceSegment(Long.valueOf(0L), Long.valueOf(impact)));
        //transition: 2 seconds
        segments.add(new SourceSegment(Long.valueOf(0L), Long.valueOf(transitionDuration)));
        //action frame after hit
        segments.add(new SourceSegment(Long.valueOf(impact), Long.valueOf(endTime *1000L)));
        // A failure here is only printed, and the method carries on.
        try {
            composer.setSourceSegments(segments);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int frameRate = composer.getTargetVideoFormat().getFrameRate();
        // Default frame interval in microseconds for 30 fps, which is 33333.
        int frameInterval = 1000 * 1000 / 30;
        float scale = 1f;
        // Rates below 30 stretch the ranges by (rate+0.5)/rate and widen the interval. For
        // example, 25 fps gives scale 1.02 and an interval of 40000 µs.
        if (frameRate < 30 && frameRate > 0) {
            scale = (frameRate + 0.5f)/frameRate;
            frameInterval = 1000 * 1000 / frameRate;
        }
        // Two frame intervals of padding are added on each side of the still's range.
        int frameDelay = frameInterval*2;

        // With impact at 3 s and 30 fps, scale is 1 and the delay is 66666 µs, so the still runs
        // from 2933334 to 5066666 µs.
        TimeRange trNew = new TimeRange(Math.round(scale*impact) - frameDelay, Math.round(scale*(transitionDuration + impact)) + frameDelay);
        VideoEffect videoEffect = new VideoEffect(0, target.getRenderContext());
        // The container spans the whole output, with effectDuration converted from ms to µs.
        videoEffect.setTimeRange(new TimeRange(0L, effectDuration * 1000L));
        composer.addVideoEffect(videoEffect);
        //grayscale bitmap
        FrameSource frameSource = ((MediaSourceFile)composer.getSourceFiles().get(0)).getFrameSource();
        Bitmap frame;
        // From API 22 onward, the impact frame is read through VideoRetriever; older versions use
        // LegacyFrameExtractor.
        if (Build.VERSION.SDK_INT >= 22) {
            VideoRetriever videoRetriever = new VideoRetriever();
            videoRetriever.open(frameSource.getPath());
            frame =  videoRetriever.getFrame(impact);
            videoRetriever.release();
        }else{
            frame = LegacyFrameExtractor.getFrameAtTimeWithOption(frameSource.getPath(), impact, 3);
        }

        // The frame is drawn through a zero-saturation colour matrix into a new ARGB bitmap of the
        // same size, which gives the grayscale still.
        Bitmap gray = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(frame, 0, 0, paint);
        ImageEffect imageEffect = new ImageEffect();
        imageEffect.setBitmap(gray);
        // The still appears only over the padded transition range.
        imageEffect.setTimeRange(trNew);
        videoEffect.addItem(imageEffect);


        //logo title
        ProgressLogoAnimation logoAnimation = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 8), 38, frameRate, location, 3);
        logoAnimation.complete();
        logoAnimation.setTimeRange(new TimeRange(0L, effectDuration * 1000L));
        Matrix matrix = new Matrix();
        // The logo sits 42 px in from the top-left corner.
        matrix.postTranslate(42f, 42f);
        logoAnimation.setMatrix(matrix);
        videoEffect.addItem(logoAnimation);

        // Only the first speedValues entry drives the counter. Its speed string must parse as an
        // integer, or parseInt throws out of applyTheme.
        if(null != speedValues && speedValues.size() > 0) {
            ReadableMap speedVal = speedValues.getMap(0);
            //animation speed counter
            AnimatedCounterItem mItem5 = new AnimatedCounterItem(Integer.parseInt(speedVal.getString("speed")),
                    FontLoader.getInstance().getTypeface(context, 3),
                    168,
                    FontLoader.getInstance().getTypeface(context, 9),
                    40,
                    unit,
                    FontLoader.getInstance().getTypeface(context, 9),
                    46, speedVal.getString("speedName"), 30,500L, new AccelerateDecelerateInterpolator());

            // The counter shares the still's range, so both appear and disappear together.
            mItem5.setTimeRange(trNew);
            Matrix matrix5 = new Matrix();
            matrix5.postTranslate(22f, 518.4f);
            mItem5.setMatrix(matrix5);
            videoEffect.addItem(mItem5);
        }


        videoEffect.setOutputResolution(new Resolution(1280, 720));


        //slide line effect
        if (lineConfig != null) {
            TrajectoryEffect trajectoryEffect = new TrajectoryEffect(lineConfig.context, lineConfig.points, lineConfig.width, lineConfig.height, lineConfig.duration, lineConfig.frameRate, lineConfig.product);
            // The line starts where the still ends and runs to impact plus the line's own end time
            // in ms, shifted two seconds later by the inserted section.
            trajectoryEffect.setTimeRange(new TimeRange(trNew.getEnd(), (impactTime + trajectoryEffect.getEndTime()) *1000L + transitionDuration));
            videoEffect.addItem(trajectoryEffect);
        }

        AudioEffect audioEffect = new AudioEffect();
        // Mutes audio across the same range as the still.
        audioEffect.setSegment(new SourceSegment<>(trNew.getStart(), trNew.getEnd()));
        audioEffect.setMute(true);
        composer.addAudioEffect(audioEffect);
    }
}
