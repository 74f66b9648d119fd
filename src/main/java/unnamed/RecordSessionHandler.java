/*
 * Runs messages on the given Looper against a RecordSession that it holds only weakly, so the
 * handler does not keep the session alive. Once the session is collected, messages are dropped.
 * MSG_RESIZE passes the bundle's width and height to onResize, MSG_UPDATE_SHARED_CONTEXT does
 * nothing, and any other code throws.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class RecordSessionHandler extends Handler {
    public static final int MSG_RESIZE = 1;
    public static final int MSG_UPDATE_SHARED_CONTEXT = 2;
    private WeakReference<RecordSession> sessionRef;

    public RecordSessionHandler(RecordSession encoder, Looper looper) {
        super(looper, null);
        this.sessionRef = new WeakReference<>(encoder);
    }

    @Override
    public void handleMessage(Message inputMessage) {
        int what = inputMessage.what;
        RecordSession encoder = this.sessionRef.get();
        if (encoder != null) {
            switch (what) {
                case MSG_RESIZE:
                    Bundle bundle = inputMessage.getData();
                    encoder.onResize(bundle.getInt("width"), bundle.getInt("height"));
                    break;
                default:
                    throw new RuntimeException("Unknown message " + what);
                case MSG_UPDATE_SHARED_CONTEXT:
            }
        }
    }
}
