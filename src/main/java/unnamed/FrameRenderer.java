/*
 * Connects a video decoder to GL drawing. The constructor builds the shader program and an
 * external OES texture, wrapped in a SurfaceTexture and a Surface that the decoder writes into.
 * For each frame, renderFrame blocks until onFrameAvailable signals, then latches the image and
 * its texture transform. render then draws the frame as a full-screen quad using the caller's
 * matrix and alpha. The frameAvailable flag, guarded by frameLock, is the only state shared
 * between the listener and the drawing thread.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Takes the decoder's frames on a SurfaceTexture and draws them, transformed by a matrix, into
 * the EGL surface that is current (the encoder's, set up by Mp4Muxer). Must be made on the thread
 * that holds that EGL context.
 */
public class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Positions each vertex by the caller's MVP matrix and passes its texture coordinate through
     * the SurfaceTexture's transform, so the frame's own orientation and crop are honoured.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /**
     * An external texture needs the OES extension and samplerExternalOES; only the alpha channel
     * is scaled by uAlpha, and RGB is left as decoded.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "uniform float uAlpha;\n" +
            "void main() {\n" +
            "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
            "  gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n" +
            "}\n";
    /**
     * A quad spanning clip space from -1 to 1, drawn as a triangle strip. Five floats per vertex
     * give a 20-byte stride, with texture coordinates starting at float 3.
     */
    private static final float[] VERTICES = {
            // x, y, z, u, v
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
    };
    /**
     * How long renderFrame waits for a frame before giving up with a warning.
     */
    private static final long FRAME_WAIT_MS = 2500;

    private final FloatBuffer vertices;
    /**
     * Texture transform of the last latched frame; it starts as identity, so render works before
     * any frame arrives.
     */
    private final float[] stMatrix = new float[16];
    private final Object frameLock = new Object();
    /**
     * Set by the listener and cleared by renderFrame, always while holding frameLock.
     */
    private boolean frameAvailable;
    private int program;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public FrameRenderer() {
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
        android.opengl.Matrix.setIdentityM(stMatrix, 0);
        program = createProgram();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture streams into textureId, and the listener registered next is what
        // wakes renderFrame.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    /**
     * The surface the decoder renders to.
     */
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Waits for the frame the decoder just released and latches it into the texture.
     */
    public void renderFrame() {
        synchronized (frameLock) {
            // Uses a deadline rather than a single wait, because wait can return early. Each pass
            // waits only for the time left: for example 2500 ms, then 1800 ms after a wakeup at
            // 700 ms.
            long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    Logger.logWarn("FrameRenderer", "no frame from the decoder");
                    // On timeout the texture is not updated, so render draws the previously
                    // latched frame again.
                    return;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            frameAvailable = false;
        }
        // Latches the newest image on the calling GL thread. This runs outside the lock, so
        // onFrameAvailable is not blocked while GL works.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
    }

    /**
     * Draws the latched frame with the matrix and alpha into the current surface.
     */
    public void render(float[] mvp, float alpha) {
        // Clears to opaque black, so any area the quad does not cover after the MVP transform
        // stays black.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Both attributes read from the same buffer: positions from float 0 and texture
        // coordinates from float 3, each with the 20-byte stride.
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(3);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until GL has finished drawing, so the frame is complete before the caller hands
        // on the surface.
        GLES20.glFinish();
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    private static int createProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
