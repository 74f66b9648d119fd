/*
 * Keeps one current VideoTheme, chosen by string id, together with a time range, three parameter
 * maps, the orientation and a trajectory track. applyTo passes all of them into the theme and then
 * applies it to the composer. setContext must come before applyTheme, because the context is
 * handed only to a newly created theme. setPortrait must come before configureTrack, which sizes
 * the frame from it. applyTheme must succeed before applyTo.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import com.facebook.react.bridge.ReadableMap;

import org.m4m.media.MediaComposer;

public class ThemeMaker {
    VideoTheme theme;
    long startTime;
    long endTime;
    private ReadableMap primaryParams;
    private ReadableMap secondaryParams;
    private ReadableMap tertiaryParams;
    private ThemeTrack track;
    private Context context;
    private boolean portrait;
    private long currentTime;

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public VideoTheme getTheme() {
        return theme;
    }

    /**
     * Returns 0 when no theme was set before, 1 when a different theme replaced one, and 2 when
     * the id matches the current theme, which is then kept.
     */
    public int applyTheme(ReadableMap data) {
        // Return codes
        int NO_THEME_PRESENT = 0;
        int THEME_ALREADY_PRESENT = 2;
        int THEME_REPLACED = 1;
        int returnCode = NO_THEME_PRESENT;

        // Figure out if we are overwriting an existing theme
        if (theme != null) {
            // Null data or null id is invalid
            if (data == null || data.getString("id") == null) {
                // Only checked when a theme already exists.
                throw new RuntimeException("Theme maker invalid theme");
            }

            // Return now if no change
            if (data.getString("id").equals(theme.getId())) {
                return THEME_ALREADY_PRESENT;
            }

            returnCode = THEME_REPLACED;
        }
        // Theme creations
        switch (data.getString("id")) {
            case "id_Tennis_SingleSlowmo":
                theme = new SlowMotionEffect(data);
                break;
            case "id_Tennis_SingleFreeze":
                theme = new GrayscaleSpeedEffect(data);
                break;
            case "id_Tennis_RallyNormal":
                theme = new TennisSpeedEffect(data);
                break;
            case "id_Golf_Original":
                theme = new VideoTheme(data);
                break;
            case "id_Golf_Normal":
                theme = new GolfTheme(data);
                break;
            case "id_Golf_Slowmo":
                theme = new GolfSlowMotionTheme(data);
                break;
            case "id_Golf_Freeze":
                theme = new GolfGrayscaleTheme(data);
                break;
            case "id_Tennis_Original":
                theme = new SpeedInfoEffect(data);
                break;
            default:
                // An unknown id throws before any assignment, so the previous theme stays in
                // place.
                throw new RuntimeException("Invalid theme id");
        }

        // Hands the context set earlier to the new theme.
        applyContext();

        return returnCode;
    }

    public void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Timing, audio and line configuration are set before the theme is applied, so each uses the
     * latest setter values.
     */
    public void applyTo(Context context, ComposeTarget composeTarget, MediaComposer composer) {
        theme.setTiming(currentTime, startTime, endTime, primaryParams);
        theme.setDefaultAudio(secondaryParams, portrait);
        theme.setLineConfig(tertiaryParams, track);
        theme.applyTheme(context, composeTarget, composer);
    }

    public void setPrimaryParams(ReadableMap primaryParams) {
        this.primaryParams = primaryParams;
    }

    public void setSecondaryParams(ReadableMap secondaryParams) {
        this.secondaryParams = secondaryParams;
    }

    public void setTertiaryParams(ReadableMap tertiaryParams) {
        this.tertiaryParams = tertiaryParams;
    }

    public ReadableMap getTertiaryParams() {
        return tertiaryParams;
    }

    public void configureTrack(Context context, PointF[] trajectoryCoords, int trajectoryCoordType, int shouldFlip, int videoWidth, int videoHeight, long fps, int flipMode, String colorHex) {
        // The target frame is 1280x720 in landscape and 720x720 in portrait.
        int frameWidth = (portrait) ? 720 : 1280;
        int frameHeight = 720;
        // Rescales trajectory points from video pixels to the frame. In a 1920x1080 landscape
        // video, (960, 540) becomes (640, 360). If either video dimension is 0, the points are
        // passed on unchanged.
        if (videoWidth != 0 && videoHeight != 0) {
            PointF pixels[] = new PointF[trajectoryCoords.length];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = new PointF();
                pixels[i].x = trajectoryCoords[i].x * frameWidth / videoWidth;
                pixels[i].y = trajectoryCoords[i].y * frameHeight / videoHeight;
            }
            trajectoryCoords = pixels;
        }

        if (!portrait) {
            fps += 200L;
        }
        track = new ThemeTrack(context, trajectoryCoords, frameWidth, frameHeight, fps, flipMode, colorHex);
    }

    private void applyContext() {
        theme.setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }
}
