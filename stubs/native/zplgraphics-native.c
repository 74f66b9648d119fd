/*
 * Stand-in for the zplgraphics-native library (com.ixbetia.platform.graphics). The real library is
 * not available; this one draws plainly:
 *   - HeatmapGenerator: every point adds count * f(distance / radius) inside its radius, f from
 *     HeatmapFunc (LINEAR 1-d, EXP_2 (1-d)^2, EXP_3, EXP_4); the sum is scaled to the highest value
 *     and drawn in the given colour with alpha up to maxAlpha. The RGBA pixels (alpha not
 *     premultiplied) go to the listener's onHeatmapDone before generateHeatmap returns.
 *   - QuadrilateralRenderer: each image is stretched into the bounding box of its quad; the result
 *     is the bounding box of all quads.
 *   - GraphicsConfiguration.setLogLevel only keeps the level.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define PKG "com/ixbetia/platform/graphics/"

static int g_log_level = 0;

static jobject new_proxy(JNIEnv *env, const char *cls, void *state) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(J)V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, c, init, (jlong) (intptr_t) state);
}

static int int_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"));
}

static jobject obj_field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, name, sig));
}

static int enum_ordinal(JNIEnv *env, jobject e) {
    if (e == NULL) return 0;
    jclass c = (*env)->GetObjectClass(env, e);
    return (*env)->CallIntMethod(env, e, (*env)->GetMethodID(env, c, "ordinal", "()I"));
}

/* ---------- HeatmapGenerator ---------- */

typedef struct {
    int width, height;
    jobject listener; /* global ref */
} HeatmapState;

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_graphics_HeatmapGenerator_createHeatmapGenerator(JNIEnv *env, jclass cls, jobject size,
                                                                          jobject listener) {
    HeatmapState *s = calloc(1, sizeof(HeatmapState));
    if (size != NULL) {
        s->width = int_field(env, size, "width");
        s->height = int_field(env, size, "height");
    }
    s->listener = listener != NULL ? (*env)->NewGlobalRef(env, listener) : NULL;
    return new_proxy(env, PKG "HeatmapGenerator$CppProxy", s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_graphics_HeatmapGenerator_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
    HeatmapState *s = (HeatmapState *) (intptr_t) ref;
    if (s->listener != NULL) (*env)->DeleteGlobalRef(env, s->listener);
    free(s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_graphics_HeatmapGenerator_00024CppProxy_native_1generateHeatmap(
        JNIEnv *env, jobject self, jlong ref, jobject points, jfloat radius, jobject color, jfloat maxAlpha,
        jobject func, jstring path) {
    HeatmapState *s = (HeatmapState *) (intptr_t) ref;
    int w = s->width, h = s->height;
    if (w <= 0 || h <= 0) return;
    float *acc = calloc((size_t) w * h, sizeof(float));
    int power = enum_ordinal(env, func) + 1; /* LINEAR 1, EXP_2 2, EXP_3 3, EXP_4 4 */
    float r = radius > 0 ? radius : 1;

    jclass lc = (*env)->FindClass(env, "java/util/List");
    jmethodID sizeM = (*env)->GetMethodID(env, lc, "size", "()I");
    jmethodID getM = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    int n = points != NULL ? (*env)->CallIntMethod(env, points, sizeM) : 0;
    for (int i = 0; i < n; i++) {
        jobject hp = (*env)->CallObjectMethod(env, points, getM, i);
        if (hp == NULL) continue;
        jobject pt = obj_field(env, hp, "point", "L" PKG "Point;");
        int count = int_field(env, hp, "pointCount");
        if (pt == NULL) continue;
        int px = int_field(env, pt, "x"), py = int_field(env, pt, "y");
        int x0 = px - (int) r, x1 = px + (int) r, y0 = py - (int) r, y1 = py + (int) r;
        for (int y = y0 < 0 ? 0 : y0; y <= y1 && y < h; y++) {
            for (int x = x0 < 0 ? 0 : x0; x <= x1 && x < w; x++) {
                float d = sqrtf((float) ((x - px) * (x - px) + (y - py) * (y - py))) / r;
                if (d >= 1) continue;
                acc[y * w + x] += count * powf(1 - d, (float) power);
            }
        }
        (*env)->DeleteLocalRef(env, pt);
        (*env)->DeleteLocalRef(env, hp);
    }
    float max = 0;
    for (int i = 0; i < w * h; i++) if (acc[i] > max) max = acc[i];

    int cr = 0, cg = 0, cb = 0, ca = 255;
    if (color != NULL) {
        cr = int_field(env, color, "r");
        cg = int_field(env, color, "g");
        cb = int_field(env, color, "b");
        ca = int_field(env, color, "a");
    }
    unsigned char *px = malloc((size_t) w * h * 4);
    for (int i = 0; i < w * h; i++) {
        float v = max > 0 ? acc[i] / max : 0;
        int a = (int) (v * maxAlpha * ca + 0.5f);
        if (a > 255) a = 255;
        if (a < 0) a = 0;
        px[i * 4] = (unsigned char) cr;
        px[i * 4 + 1] = (unsigned char) cg;
        px[i * 4 + 2] = (unsigned char) cb;
        px[i * 4 + 3] = (unsigned char) a;
    }
    free(acc);

    jbyteArray out = (*env)->NewByteArray(env, w * h * 4);
    (*env)->SetByteArrayRegion(env, out, 0, w * h * 4, (jbyte *) px);
    free(px);
    if (s->listener != NULL) {
        jclass c = (*env)->GetObjectClass(env, s->listener);
        jmethodID done = (*env)->GetMethodID(env, c, "onHeatmapDone", "(II[BLjava/lang/String;)V");
        (*env)->CallVoidMethod(env, s->listener, done, (jint) 4, (jint) 8, out, path);
    }
}

/* ---------- QuadrilateralRenderer ---------- */

typedef struct {
    int width, height;
} RendererState;

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_graphics_QuadrilateralRenderer_createQuadrilateralRenderer(JNIEnv *env, jclass cls,
                                                                                    jobject size) {
    RendererState *s = calloc(1, sizeof(RendererState));
    if (size != NULL) {
        s->width = int_field(env, size, "width");
        s->height = int_field(env, size, "height");
    }
    return new_proxy(env, PKG "QuadrilateralRenderer$CppProxy", s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_graphics_QuadrilateralRenderer_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
                                                                                    jlong ref) {
    free((void *) (intptr_t) ref);
}

static void quad_box(JNIEnv *env, jobject quad, int *minx, int *miny, int *maxx, int *maxy) {
    const char *names[] = {"topLeft", "topRight", "bottomRight", "bottomLeft"};
    for (int k = 0; k < 4; k++) {
        jobject p = obj_field(env, quad, names[k], "L" PKG "Point;");
        if (p == NULL) continue;
        int x = int_field(env, p, "x"), y = int_field(env, p, "y");
        if (x < *minx) *minx = x;
        if (y < *miny) *miny = y;
        if (x > *maxx) *maxx = x;
        if (y > *maxy) *maxy = y;
        (*env)->DeleteLocalRef(env, p);
    }
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_graphics_QuadrilateralRenderer_00024CppProxy_native_1drawImages(JNIEnv *env, jobject self,
                                                                                         jlong ref, jobject images) {
    jclass lc = (*env)->FindClass(env, "java/util/List");
    jmethodID sizeM = (*env)->GetMethodID(env, lc, "size", "()I");
    jmethodID getM = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    int n = images != NULL ? (*env)->CallIntMethod(env, images, sizeM) : 0;
    int minx = 1 << 30, miny = 1 << 30, maxx = -(1 << 30), maxy = -(1 << 30);
    for (int i = 0; i < n; i++) {
        jobject img = (*env)->CallObjectMethod(env, images, getM, i);
        jobject quad = obj_field(env, img, "frame", "L" PKG "Quad;");
        if (quad != NULL) quad_box(env, quad, &minx, &miny, &maxx, &maxy);
    }
    int w = maxx >= minx ? maxx - minx + 1 : 0, h = maxy >= miny ? maxy - miny + 1 : 0;
    if (w == 0 || h == 0) {
        minx = miny = 0;
    }
    unsigned char *out = calloc((size_t) w * h * 4 + 1, 1);
    for (int i = 0; i < n; i++) {
        jobject img = (*env)->CallObjectMethod(env, images, getM, i);
        jobject quad = obj_field(env, img, "frame", "L" PKG "Quad;");
        jobject res = obj_field(env, img, "size", "L" PKG "Resolution;");
        jbyteArray pix = (jbyteArray) obj_field(env, img, "pixels", "[B");
        if (quad == NULL || res == NULL || pix == NULL) continue;
        int qx0 = 1 << 30, qy0 = 1 << 30, qx1 = -(1 << 30), qy1 = -(1 << 30);
        quad_box(env, quad, &qx0, &qy0, &qx1, &qy1);
        int iw = int_field(env, res, "width"), ih = int_field(env, res, "height");
        jsize plen = (*env)->GetArrayLength(env, pix);
        if (iw <= 0 || ih <= 0 || plen < iw * ih * 4) continue;
        jbyte *src = (*env)->GetByteArrayElements(env, pix, NULL);
        int qw = qx1 - qx0 + 1, qh = qy1 - qy0 + 1;
        for (int y = 0; y < qh; y++) {
            for (int x = 0; x < qw; x++) {
                int sx = x * iw / qw, sy = y * ih / qh;
                int dx = qx0 - minx + x, dy = qy0 - miny + y;
                memcpy(out + ((size_t) dy * w + dx) * 4, src + ((size_t) sy * iw + sx) * 4, 4);
            }
        }
        (*env)->ReleaseByteArrayElements(env, pix, src, JNI_ABORT);
    }
    jbyteArray arr = (*env)->NewByteArray(env, w * h * 4);
    (*env)->SetByteArrayRegion(env, arr, 0, w * h * 4, (jbyte *) out);
    free(out);

    jclass pc = (*env)->FindClass(env, PKG "Point");
    jobject origin = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(II)V"), minx, miny);
    jclass rc = (*env)->FindClass(env, PKG "Resolution");
    jobject size = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(II)V"), w, h);
    jclass rectc = (*env)->FindClass(env, PKG "Rect");
    jobject rect = (*env)->NewObject(env, rectc,
                                     (*env)->GetMethodID(env, rectc, "<init>", "(L" PKG "Point;L" PKG "Resolution;)V"),
                                     origin, size);
    jclass cc = (*env)->FindClass(env, PKG "ClipImage");
    return (*env)->NewObject(env, cc, (*env)->GetMethodID(env, cc, "<init>", "(L" PKG "Rect;[B)V"), rect, arr);
}

/* ---------- GraphicsConfiguration ---------- */

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_graphics_GraphicsConfiguration_setLogLevel(JNIEnv *env, jclass cls, jobject level) {
    g_log_level = enum_ordinal(env, level);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_graphics_GraphicsConfiguration_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
                                                                                    jlong ref) {
}
