/*
 * Overlays the tennis speed theme across the source clip. A logo runs until impact, then a text
 * animation shows the location, player name and the speed measured nearest impact. An optional
 * score board covers the whole clip, and the shared audio effects are added. When impact and
 * midTime are close, the text is shown finished; otherwise it animates and a finished copy then
 * holds to the end.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class TennisSpeedEffect extends SpeedInfoEffect {
    public TennisSpeedEffect(ReadableMap config) {
        super(config);
    }

    @Override
    public void applyTheme(Context context, ComposeTarget target, MediaComposer mediaComposer) {

        VideoEffect videoEffect = new VideoEffect(0, target.getRenderContext());
        // Times are in milliseconds, and the container spans the source clip unchanged.
        videoEffect.setTimeRange(new TimeRange(0L, endTime * 1000L));
        mediaComposer.addVideoEffect(videoEffect);

        int frameRate = mediaComposer.getTargetVideoFormat().getFrameRate();
        if(frameRate <= 0) frameRate = 30;

        //logo title
        ProgressLogoAnimation logoAnimation = new ProgressLogoAnimation(context, FontLoader.getInstance().getTypeface(context, 8), 38, frameRate, location, 3);
        logoAnimation.complete();
        logoAnimation.setTimeRange(new TimeRange(0L, impactTime * 1000L));
        Matrix matrix = new Matrix();
        matrix.postTranslate(42f, 42f);
        logoAnimation.setMatrix(matrix);
        videoEffect.addItem(logoAnimation);


        // pick the speed whose time lies closest to the impact
        String speedTxt = "";
        // Starting at endTime means any entry within endTime ms of impact can replace the first
        // pick.
        long diff = endTime;
        if (null != speedValues && speedValues.size() > 0) {
            for (int i=0;i<speedValues.size();i++) {
                try{
                    // Entry times are seconds stored as strings and converted to ms here. A bad
                    // entry is printed and skipped.
                    long time = (long)(Double.parseDouble(speedValues.getMap(i).getString("time")) * 1000);
                    String speed = speedValues.getMap(i).getString("speed") + " " + unit;

                    // The first entry is taken even when it is far from impact, so the text always
                    // has a fallback.
                    if (i == 0) {
                        speedTxt = speed;
                        Log.d("VideoThemeTennis", "set show speed text 0=" + speedTxt);
                    }
                    long _diff = time - impactTime;
                    long __diff = Math.abs(_diff);
                    // Ties replace the earlier pick, so the last of equally close entries wins.
                    // For example, with impact 2000 and times 1.5 and 2.3 s, the diffs are 500
                    // then 300, so the second entry is used.
                    if (__diff > diff){
                        continue;
                    }
                    speedTxt = speed;
                    Log.d("VideoThemeTennis", "set show speed text =" + speedTxt);
                    diff = Math.abs(time - impactTime);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ProgressTextAnimation textAnimation = new ProgressTextAnimation(context, FontLoader.getInstance().getTypeface(context, 8), location, playerName, 38, speedTxt, 38, frameRate,false, 3);
        // When impact and mid are less than 1170 ms apart, the text is added already completed and
        // spans from impact to effectDuration.
        if(midTime - impactTime < 1170) {
            textAnimation.setTimeRange(new TimeRange(impactTime * 1000L, effectDuration * 1000L));
            textAnimation.complete();
            textAnimation.setMatrix(matrix);
            videoEffect.addItem(textAnimation);
        }else{
            // The animated text lasts at most 5637 ms after impact and ends 533 ms before mid. For
            // example, impact 1000 and mid 4000 give min(6637, 3467) = 3467.
            long progressEnd = impactTime + 5637;

            progressEnd = Math.min(progressEnd, midTime - 533);
            textAnimation.setTimeRange(new TimeRange(impactTime * 1000L, progressEnd * 1000L));
            textAnimation.setMatrix(matrix);
            videoEffect.addItem(textAnimation);

            // The summary is the speed text shown finished for the rest of the clip.
            ProgressTextAnimation summaryTextEffect = new ProgressTextAnimation(context,
                    FontLoader.getInstance().getTypeface(context, 8), location, playerName, 38,
                    speedTxt, 38, frameRate, false, 3);
            summaryTextEffect.complete();
            // The summary starts exactly where the animated range ends and runs through endTime.
            summaryTextEffect.setTimeRange(new TimeRange(progressEnd * 1000L, endTime * 1000));
            summaryTextEffect.setMatrix(matrix);
            videoEffect.addItem(summaryTextEffect);
        }

        if(configMap.hasKey("scoreInfo")) {
            ReadableMap scoreInfo = configMap.getMap("scoreInfo");
            // Uses the theme's own context field rather than the method's context parameter.
            ScoreBoardAnimation scoreBoardAnim = new ScoreBoardAnimation(this.context, scoreInfo);
            Matrix matrix2 = new Matrix();
            // The score board sits at 40,564 for the whole clip.
            matrix2.postTranslate(40f, 564f);
            scoreBoardAnim.setMatrix(matrix2);
            scoreBoardAnim.setTimeRange(new TimeRange(0L, endTime * 1000L));
            videoEffect.addItem(scoreBoardAnim);
        }

        videoEffect.setOutputResolution(new Resolution(1280, 720));


        addAudioEffects(mediaComposer);
    }
}
