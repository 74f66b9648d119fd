/*
 * Base theme. It is built from a map holding an id and a default audio plan, receives its timing
 * and config through setTiming and an optional trajectory through setLineConfig, and then
 * applyTheme adds one VideoEffect, the trajectory and the themed audio to a MediaComposer. Audio
 * placement is split between addAudioEffects, which picks the clips and their windows, and
 * addAudioClip, which subclasses override to shift times. Time fields are in ms and are multiplied
 * by 1000 for composer ranges and segments.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

import org.m4m.domain.Resolution;
import org.m4m.media.MediaComposer;

public class VideoTheme {

    private String id;
    ThemeTrack lineConfig;
    ArrayList<ThemeLayer> layers = new ArrayList<>();
    Context context;

    public VideoTheme(ReadableMap map) {
        this.id = map.getString("id");
        // Any id containing Tennis marks a non-golf theme; setDefaultAudio can override the flag
        // later.
        if (id.contains("Tennis")) {
            isGolf = false;
        } else {
            isGolf = true;
        }
        defaultAudio = new ThemeAudio(map.getMap("defaultAudio"));
    }

    public String getId() {
        return id;
    }

    public void applyTheme(Context context, ComposeTarget target, MediaComposer composer) {
        VideoEffect effect = new VideoEffect(0, target.getRenderContext());
        composer.addVideoEffect(effect);

        // The effect here gets no explicit time range, unlike the golf subclasses, which set one.
        addLineEffect(composer, target, effect);

        // Golf output is square at 720 × 720; other themes get 1280 × 720.
        if (isGolf) {
            effect.setOutputResolution(new Resolution(720, 720));
        } else {
            effect.setOutputResolution(new Resolution(1280, 720));
        }

        addAudioEffects(composer);
    }

    long endTime;
    long impactTime;
    long midTime;
    long effectDuration;

    ReadableMap configMap;

    public void setTiming(long endTime, long impactTime, long midTime, ReadableMap configMap) {
        this.endTime = endTime;
        // effectDuration starts equal to endTime; the grayscale and slow-motion themes enlarge it
        // in applyTheme.
        effectDuration = endTime;
        this.impactTime = impactTime;
        this.midTime = midTime;
        this.configMap = configMap;
    }

    ThemeAudio defaultAudio;
    private boolean isGolf;

    public void setDefaultAudio(ReadableMap audio, boolean isGolf) {
        defaultAudio = new ThemeAudio(audio);
        this.isGolf = isGolf;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Position 0 ends the clip outOffset ms before endLimit, 3 starts it at the impact, and 1 and
     * 2 start it inOffset plus startOffsetTime × 1000 after start. Positions 1–3 are dropped if
     * they end after endTime, and 1 with fillMode drop must also end by endLimit; position 0 is
     * dropped only if it would start before 0.
     */
    void addAudioClip(MediaComposer composer, ThemeAudio.AudioClip audioClip, int position, long start, long endLimit, long inOffset, long outOffset) {
        AudioFileEffect effect = new AudioFileEffect();
        String path = ThemeAudio.getAudioPath(context, audioClip.name);
        if (path != null) {
            String fillMode = audioClip.fillMode;
            Log.d("VideoTheme", "addAudioEffect path =" + path);
            effect.setSource(path, composer.getTargetAudioFormat());

            long audioDuration = ThemeAudio.getAudioDuration(path);
            long effectiveStart = 0;
            long effectiveEnd = 0;
            // A position other than 0–3 leaves the start, end and shouldDrop at their initial
            // values, so a segment from 0 to 0 is added.
            boolean shouldDrop = false;
            if (position == 0) {//end align
                effectiveStart = endLimit - outOffset - audioDuration;
                effectiveEnd = endLimit - outOffset;
                if (effectiveStart < 0) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            }else if (position == 3) {//impact align
                effectiveStart = impactTime;
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > this.endTime) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            }  else if (position == 1) {
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000);
                effectiveEnd = effectiveStart + audioDuration;
                // Example with impact 3000, mid 5000, end 8000 and inOffset 500: a 1200 ms clip
                // ends at 4700 and is kept, while a 2000 ms clip ends at 5500 and, with fillMode
                // drop, is dropped.
                if (effectiveEnd > this.endTime || (fillMode.equals("drop") && effectiveEnd > endLimit)) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            } else if (position == 2) {
                effectiveStart = start + inOffset + (long) (audioClip.startOffsetTime * 1000);
                effectiveEnd = effectiveStart + audioDuration;
                if (effectiveEnd > this.endTime) {
                    shouldDrop = true;
                } else {
                    shouldDrop = false;
                }
            }
            if (!shouldDrop) {
                // The segment is the clip's computed window converted from ms to µs.
                effect.setSegment(new SourceSegment(effectiveStart * 1000,
                        effectiveEnd * 1000));
                Log.d("VideoTheme", "addAudioEffect start/end limit =" + start + "," + endLimit);
                Log.d("VideoTheme", "addAudioEffect start/end=" + effectiveStart + "," + effectiveEnd);
                composer.addAudioEffect(effect);
            } else {
                Log.d("VideoTheme", "addAudioEffect should drop=" + audioClip.name + ", " + shouldDrop);
            }
        }
    }

    void addAudioEffects(MediaComposer composer) {
        // For golf, the impact clip plays at the impact; the t0 clips end 1000 ms before the
        // impact; the t1 clips start 500 ms after the impact and are bounded by midTime; the t2
        // clips run from midTime to endTime, with the commentator 1000 ms later. Other themes use
        // only the t2 clips from midTime.
        if (this.isGolf) {
            if (defaultAudio.impact != null) {
                addAudioClip(composer, defaultAudio.impact, 3, impactTime, endTime, 0, 0);// impact align
            }
            //Audiences
            addAudioClip(composer, defaultAudio.audiences[0], 0, 0, impactTime, 0, 1000);//end align
            //commentators
            addAudioClip(composer, defaultAudio.commentators[0], 0, 0, impactTime, 0, 1000);

            //Audiences
            addAudioClip(composer, defaultAudio.audiences[1], 1, impactTime, midTime, 500, 0);
            //commentators
            addAudioClip(composer, defaultAudio.commentators[1], 1, impactTime, midTime, 500, 0);

            //Audiences
            addAudioClip(composer, defaultAudio.audiences[2], 2, midTime, endTime, 0, 0);
            //commentators
            addAudioClip(composer, defaultAudio.commentators[2], 2, midTime, endTime, 1000, 0);
        } else {
            addAudioClip(composer, defaultAudio.audiences[2], 2, midTime, endTime, 0, 0);
            addAudioClip(composer, defaultAudio.commentators[2], 2, midTime, endTime, 0, 0);
        }

    }

    public void setLineConfig(ReadableMap map, ThemeTrack threeDTrack) {
        // Only the two line ids keep the track; any other map clears it.
        if (map.hasKey("id") && (map.getString("id").equals("id_Golf_Line") || map.getString("id").equals("id_Tennis_Line"))) {
            this.lineConfig = threeDTrack;
        } else {
            this.lineConfig = null;
        }
    }

    void addLineEffect(MediaComposer composer, ComposeTarget target, VideoEffect effect) {
        if (lineConfig != null) {
            TrajectoryEffect lineEffect = new TrajectoryEffect(lineConfig.context, lineConfig.points, lineConfig.width, lineConfig.height, lineConfig.duration, lineConfig.frameRate, lineConfig.product);
            long impactUs = impactTime * 1000;
            // The trajectory runs from the impact for the line's own end time, which is multiplied
            // by 1000 in the same way as the ms fields.
            lineEffect.setTimeRange(new TimeRange(impactUs, impactUs + lineEffect.getEndTime() * 1000));
            effect.addItem(lineEffect);
        }
    }
}
