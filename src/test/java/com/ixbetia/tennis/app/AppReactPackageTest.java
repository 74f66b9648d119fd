/*
 * Checks, through the React screen HelpActivity under Robolectric, that the app's React package
 * registers the shared bridge and emitter singletons and other native modules, and that each JS
 * component name yields the expected native view class. Each test drives the UIManagerModule as JS
 * would: createView with tags it picks, setChildren under the root view's tag, then a UIBlock
 * queued behind those operations reads the native views back once the main looper runs. Bridge
 * singletons are reset before each test, and AppTestKit.closeAll ends the opened screens after it.
 */
package com.ixbetia.tennis.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;
import com.ixbetia.zplcommon.CommonBridge;
import com.ixbetia.zplcommon.CommonEventEmitter;
import com.ixbetia.zplcommon.ReactTestSupport;
import com.ixbetia.zplcommon.video.SharedVideoPlayView;
import com.ixbetia.zplcommon.video.TextureVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Once a React screen starts, the app's package has given React its native modules (the shared
 * bridge and emitter among them) and a view manager for each native component JS names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
    }

    @After
    public void tearDown() {
        // closeAll idles the main looper, pauses, stops and destroys every screen opened through
        // AppTestKit.open, and clears the statics it knows of, so the next test starts without
        // this test's screens.
        AppTestKit.closeAll();
    }

    @Test
    public void modulesAndViewManagersAreRegistered() {
        // setup() creates, starts and resumes the screen, so by the next line its React bridge is
        // expected to exist.
        HelpActivity help = AppTestKit.open(HelpActivity.class, null);
        CatalystInstance bridge = ReactTestSupport.bridge();
        // assertSame, not equality: JS calls on the module and native calls on getInstance() must
        // reach one object.
        assertSame(CommonBridge.getInstance(), bridge.getNativeModule("CommonBridge"));
        assertSame(CommonEventEmitter.getInstance(), bridge.getNativeModule("CommonEventEmitter"));
        assertNotNull(bridge.getNativeModule("SceneNavigator"));
        assertNotNull(bridge.getNativeModule("EditVideoView"));

        // The React root view is the first child of the content frame; its tag is the parent under
        // which JS would add its top-level components.
        int rootTag = ((ReactRootView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0))
                .getRootViewTag();
        UIManagerModule uiManager = bridge.getNativeModule(UIManagerModule.class);
        // The two arrays are parallel: index i pairs a JS component name with the simple class
        // name its manager must create, e.g. "VideoPlayView" must give a SharedVideoPlayView while
        // the other three keep their names.
        String[] names = {"KTReactVideoView", "VideoPlayView", "EditVideoView", "SensorView"};
        String[] views = {"KTReactVideoView", "SharedVideoPlayView", "EditVideoView", "SensorView"};
        // An array, because the anonymous UIBlock can only write into a final local.
        final View[] created = new View[names.length];
        WritableNativeArray children = new WritableNativeArray();
        for (int i = 0; i < names.length; i++) {
            // Tags 10 to 13 are the test's own; pushing them in order makes them children 0 to 3
            // of the root.
            uiManager.createView(10 + i, names[i], rootTag, null);
            children.pushInt(10 + i);
        }
        uiManager.setChildren(rootTag, children);
        // UI blocks run after the view operations queued before them, so resolveView finds the
        // four created views.
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager hierarchy) {
                for (int i = 0; i < created.length; i++) {
                    created[i] = hierarchy.resolveView(10 + i);
                }
            }
        });
        // Until the main looper runs the batch, created stays all null and the loop below would
        // throw instead of comparing names.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < names.length; i++) {
            assertEquals(views[i], created[i].getClass().getSimpleName());
        }
    }

    @Test
    public void aVideoViewThatJsRemovesStopsItsPlayer() throws Exception {
        HelpActivity help = AppTestKit.open(HelpActivity.class, null);
        // An empty file is enough: ShadowMediaPlayer takes the clip's 4000 ms length and zero
        // preparation delay from the media info registered for this path.
        File clip = new File(help.getFilesDir(), "clip.mp4");
        new FileOutputStream(clip).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        int rootTag = ((ReactRootView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0))
                .getRootViewTag();
        UIManagerModule uiManager = ReactTestSupport.bridge().getNativeModule(UIManagerModule.class);
        WritableNativeMap props = new WritableNativeMap();
        props.putString("source", clip.getPath());
        // The source prop alone, with no play call from the test, must start playback.
        uiManager.createView(30, "VideoPlayView", rootTag, props);
        WritableNativeArray children = new WritableNativeArray();
        children.pushInt(30);
        uiManager.setChildren(rootTag, children);
        final SharedVideoPlayView[] view = new SharedVideoPlayView[1];
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager hierarchy) {
                view[0] = (SharedVideoPlayView) hierarchy.resolveView(30);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The player is the SharedVideoPlayView's first child.
        TextureVideoView video = (TextureVideoView) view[0].getChildAt(0);
        assertTrue(video.isPlaying());

        WritableNativeArray removeFrom = new WritableNativeArray();
        removeFrom.pushInt(0);
        // manageChildren removes the root's child at index 0, the only child, tag 30; the null
        // arguments mean nothing is moved or added.
        uiManager.manageChildren(rootTag, null, null, null, null, removeFrom);
        shadowOf(Looper.getMainLooper()).idle();
        // Removal alone, while the screen stays open, must stop playback.
        assertFalse(video.isPlaying());
    }
}
