package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzDbgTest {
    public static class Ev {}
    public static class Sub { public void onEventMainThread(Ev e) { System.out.println("DEBUG main delivered"); } }
    @Test
    public void t() throws Exception {
        EventBus.getDefault().register(new Sub());
        Thread t = new Thread() { public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { System.out.println("DEBUG runnable ran"); } });
            EventBus.getDefault().post(new Ev());
        }};
        t.start(); t.join();
        shadowOf(Looper.getMainLooper()).idle();
        final Object[] done = new Object[1];
        Thread t2 = new Thread() { public void run() {
            Looper.prepare();
            new Handler().post(new Runnable() { public void run() { EventBus.getDefault().post(new Ev()); done[0] = 1; Looper.myLooper().quit(); } });
            Looper.loop();
        }};
        t2.start(); t2.join();
        System.out.println("DEBUG after looper thread done=" + done[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
