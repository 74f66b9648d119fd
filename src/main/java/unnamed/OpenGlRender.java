/*
 * Pairs a drawing Surface with an EGL context to share; both are final and set only in the
 * constructor.
 */
package unnamed;

import android.opengl.EGLContext;
import android.view.Surface;

/**
 * The surface a MediaComposer preview renders to, sharing the given EGL context.
 */
public class OpenGlRender {
    private final Surface surface;
    private final EGLContext sharedContext;

    public OpenGlRender(Surface surface, EGLContext sharedContext) {
        this.surface = surface;
        this.sharedContext = sharedContext;
    }
}
