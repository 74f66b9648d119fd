/*
 * Drives highlight editing end to end under Robolectric: a highlight video is stored in the
 * database and written as an MP4 file, with matching fake media info for the player and extractor,
 * then shown in VideoListActivity. Tapping the third top-menu item must emit an OpenScene event
 * whose props carry the video path. The test then plays the JS side itself: it creates an
 * EditVideoView through UIManagerModule inside a hosted React root, gives its preview a surface,
 * and calls exportVideo over the bridge. The export must resolve to the given path with a file of
 * the expected length.
 */
package com.ixbetia.zplcommon.video.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.game_history.view.VideoListActivity;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.video_list.VideoItemDatas;
import com.ixbetia.zplcommon.R;
import com.ixbetia.zplcommon.RNComponentHostActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.MatchConverter;
import unnamed.Mp4Fixture;
import unnamed.UserSessionManager;
import unnamed.VideoPathUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Add effect" on the video list opens the editing scene; the editor view JS builds from its props
 * exports the themed highlight to the export path the scene was given.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoViewTest {

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    /** An audio choice without crowd or commentator clips. */
    private static WritableNativeMap noAudio(String id) {
        // The clip maps are present but empty, so each audio choice has the same shape as one with
        // clips.
        WritableNativeMap audio = new WritableNativeMap();
        audio.putString("id", id);
        audio.putMap("commentators", new WritableNativeMap());
        audio.putMap("audiences", new WritableNativeMap());
        return audio;
    }

    @Test
    public void theSlowMotionThemeIsExportedAsANewMp4() throws Exception {
        User user = new User();
        user.setSId(7);
        UserSessionManager.getInstance().login(user, "cookie");
        // A fixed creation time, because the file path below is derived from the video type and
        // this time.
        long created = 1500000000000L;
        Video video = new Video();
        video.setVideoType(VideoType.HIGHLIGHT.getValue());
        video.setClientCreatedTime(created);
        video.setLength(4000);
        // insertVideo returns the new row id, which is stored back so the video handed to the list
        // matches its database row.
        video.set_id(DBManager.getInstance().insertVideo(video));
        String path = VideoPathUtils.getVideoPath(AppTestKit.app(), video.getVideoType(), created);
        // The clip's arguments match the 4000 ms length stored above and the 30 fps track declared
        // below.
        Mp4Fixture.writeVideo(new File(path), 4, 30);
        // Robolectric's player knows nothing about a file unless it is registered: this gives it a
        // 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The extractor also needs declared tracks: a 1280x720 AVC video track and a mono 44.1 kHz
        // AAC audio track, both 4 000 000 µs long, each with 16 bytes of sample data.
        MediaFormat videoTrack = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        videoTrack.setLong(MediaFormat.KEY_DURATION, 4000000L);
        videoTrack.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), videoTrack, new byte[16]);
        MediaFormat audioTrack = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        audioTrack.setLong(MediaFormat.KEY_DURATION, 4000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audioTrack, new byte[16]);
        // The context is kept so UIManagerModule can be reached from it later.
        ReactContext react = ReactTestSupport.startReact();

        // A plain activity acts as the launcher; the list is then opened from the intent it
        // recorded.
        Activity album = AppTestKit.open(Activity.class, null);
        AppNavigator.openVideoList(album, new VideoItemDatas(
                MatchConverter.toVideoItemDataList(Collections.singletonList(video)), 0));
        VideoListActivity list = AppTestKit.open(VideoListActivity.class, shadowOf(album).getNextStartedActivity());
        // Idling lets the list finish its posted work before its menu is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) list.findViewById(com.ixbetia.video_list.R.id.ll_top_menu)).getChildAt(2).performClick();
        // The tap is checked through the last OpenScene event; its props also give the
        // additionalInfo and exportUrl used below.
        List<Object> scenes = ReactTestSupport.emitted("OpenScene");
        ReadableMap props = ((ReadableMap) scenes.get(scenes.size() - 1)).getMap("props");
        assertEquals(path, props.getString("videoUrl"));

        // What the editing scene does: an EditVideoView with the chosen theme, then exportVideo.
        Activity scene = AppTestKit.open(RNComponentHostActivity.class,
                new Intent(AppTestKit.app(), RNComponentHostActivity.class).putExtra("componentName", "App"));
        // Idling lets the host attach its ReactRootView, which is then the first child of the
        // content view.
        shadowOf(Looper.getMainLooper()).idle();
        ReactRootView root = (ReactRootView) ((ViewGroup) scene.findViewById(android.R.id.content)).getChildAt(0);
        UIManagerModule uiManager = react.getNativeModule(UIManagerModule.class);
        // The editor gets tag rootTag + 1, and that same tag addresses it in setChildren and
        // exportVideo.
        int rootTag = root.getRootViewTag();
        WritableNativeMap viewProps = new WritableNativeMap();
        // Props as JS would send them: mode 1, the scene's additionalInfo and videoUrl, no extra
        // audio, the single slow-motion tennis theme with its default audio, and the line
        // trajectory effect.
        viewProps.putInt("mode", 1);
        viewProps.putMap("additionalInfo", props.getMap("additionalInfo"));
        viewProps.putMap("audioEffect", noAudio("id_Audio_None"));
        WritableNativeMap theme = new WritableNativeMap();
        theme.putString("id", "id_Tennis_SingleSlowmo");
        theme.putMap("defaultAudio", noAudio("id_Audio_Default"));
        viewProps.putMap("theme", theme);
        viewProps.putString("videoUrl", props.getString("videoUrl"));
        WritableNativeMap line = new WritableNativeMap();
        line.putString("id", "id_Tennis_Line");
        viewProps.putMap("trajectoryEffect", line);
        uiManager.createView(rootTag + 1, "EditVideoView", rootTag, viewProps);
        WritableNativeArray children = new WritableNativeArray();
        children.pushInt(rootTag + 1);
        // Attaching the view makes it the root's first child, which is how the test gets the
        // native EditVideoView.
        uiManager.setChildren(rootTag, children);
        EditVideoView editor = (EditVideoView) root.getChildAt(0);
        TextureView preview = (TextureView) editor.findViewById(R.id.kt_video_view);
        // Robolectric never creates a surface, so the preview's listener is called directly with a
        // 1280x720 texture.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);

        String exportUrl = props.getString("exportUrl");
        // Called over the bridge the way JS would call it; the returned NativeCall settles
        // asynchronously when the promise is resolved or rejected.
        CatalystInstance.NativeCall export = ReactTestSupport.bridge().callNativeMethod(
                "EditVideoView", "exportVideo", rootTag + 1, exportUrl);
        AppTestKit.await("the export", export::isSettled);

        // The reject message becomes the failure text if the export was rejected.
        assertTrue(export.getRejectMessage(), export.isResolved());
        assertEquals(exportUrl, ((ReadableMap) export.getValue()).getString("exportPath"));
        // The export path came from the scene's props, so this checks the name the list chose; the
        // 13 s expected below is 1 + 3 × 4.
        assertTrue(new File(exportUrl).getName().startsWith("editing_"));
        // 1 s as shot, then 3 s around the impact at a quarter of the speed.
        assertEquals(13.0, Mp4Fixture.videoSeconds(new File(exportUrl)), 0.1);
    }
}
