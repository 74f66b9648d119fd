/*
 * Stand-in for the zpplatform-native library (the swing algorithm behind com.ixbetia.platform).
 * The real library is not available; this one gives the Java wrappers the objects they read,
 * computed plainly from the input bytes:
 *
 *   tracking data of one swing (294 or 606 bytes, as the sensor sends it):
 *     [0]     swing type, ordinal of TennisSwingType (taken modulo its count)
 *     [1]     side: 0 backhand, else forehand
 *     [2..3]  ball speed, 0.1 km/h units, little endian
 *     [4..5]  ball spin, rpm, little endian
 *     [6]     impact x on the 20x20 racquet grid, [7] impact y
 *     [8]     flags: bit 0 rally start, bit 1 rally end, bit 2 hit the frame
 *   A swing with ball speed 0, or data shorter than 9 bytes, is not a valid stroke.
 *   Rally statistics accumulate from the rally start to the rally end; the rally meta of each
 *   result holds the rally so far.
 *
 * The 3D decoder takes run-length pairs (count, value): each pair expands to count copies of
 * value. A pair split across two chunks waits in the decoder for the rest.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define PKG "com/ixbetia/platform/"

/* ---------- helpers ---------- */

static jobject new_proxy(JNIEnv *env, const char *cls, void *state) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(J)V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, c, init, (jlong) (intptr_t) state);
}

static jobject enum_value(JNIEnv *env, const char *cls, const char *sig, const char *name) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jfieldID f = (*env)->GetStaticFieldID(env, c, name, sig);
    if (f == NULL) return NULL;
    return (*env)->GetStaticObjectField(env, c, f);
}

static int enum_ordinal(JNIEnv *env, jobject e) {
    if (e == NULL) return -1;
    jclass c = (*env)->GetObjectClass(env, e);
    jmethodID m = (*env)->GetMethodID(env, c, "ordinal", "()I");
    return (*env)->CallIntMethod(env, e, m);
}

/* ---------- TennisSwingDataProcessor ---------- */

typedef struct {
    int matchType;          /* ordinal of TennisMatchType, -1 before setMatchConfig */
    int inMatch;
    int inRally;
    long long rallyStart;
    long long rallyEnd;
    int strikes;
    float maxForehandSpeed, maxBackhandSpeed, maxForehandSpin, maxBackhandSpin;
    float serveSpeed, serveSpin, maxVolleySpeed;
    float speedSum;
    int serveId;
    int lastSensorId;
} TennisState;

static const char *SWING_TYPES[] = {"SLICE", "FLAT", "TOPSPIN", "SERVE", "VOLLEY", "SMASH"};

static void rally_clear(TennisState *s) {
    s->inRally = 0;
    s->rallyStart = 0;
    s->rallyEnd = 0;
    s->strikes = 0;
    s->maxForehandSpeed = s->maxBackhandSpeed = s->maxForehandSpin = s->maxBackhandSpin = 0;
    s->serveSpeed = s->serveSpin = s->maxVolleySpeed = 0;
    s->speedSum = 0;
    s->serveId = 0;
}

static jobject rally_meta(JNIEnv *env, TennisState *s, int scoreId) {
    jclass c = (*env)->FindClass(env, PKG "TennisRallyMeta");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(JJIFFFFFFFFFFII)V");
    float intensity = s->strikes > 0 ? s->speedSum / s->strikes : 0;
    float offense = s->maxForehandSpeed > s->maxBackhandSpeed ? s->maxForehandSpeed : s->maxBackhandSpeed;
    float defense = s->strikes * 10.0f;
    return (*env)->NewObject(env, c, init, (jlong) s->rallyStart, (jlong) s->rallyEnd, (jint) s->strikes,
                             s->maxForehandSpeed, s->maxBackhandSpeed, s->maxForehandSpin, s->maxBackhandSpin,
                             s->serveSpeed, s->maxVolleySpeed, s->serveSpin, intensity, defense, offense,
                             (jint) s->serveId, (jint) scoreId);
}

static jobject meta_info(JNIEnv *env, jboolean valid, jboolean rallyStart, jboolean rallyEnd, jlong timestamp,
                         jint sensorId, int type, int forehand, jboolean hitFrame, float ballSpeed, float ballSpin,
                         float x, float y, jobject rallyMeta) {
    jclass c = (*env)->FindClass(env, PKG "TennisMetaInfo");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>",
        "(ZZZJIIL" PKG "TennisSwingType;L" PKG "TennisSwingSide;ZFFFFFL" PKG "TennisImpactResgion;L" PKG "Vector2;L" PKG "TennisRallyMeta;FFF)V");
    jobject swingType = enum_value(env, PKG "TennisSwingType", "L" PKG "TennisSwingType;", SWING_TYPES[type]);
    jobject side = enum_value(env, PKG "TennisSwingSide", "L" PKG "TennisSwingSide;", forehand ? "FORHAND" : "BACKHAND");
    float dx = x - 10.0f, dy = y - 10.0f;
    int center = dx * dx + dy * dy <= 9.0f;
    jobject region = enum_value(env, PKG "TennisImpactResgion", "L" PKG "TennisImpactResgion;", center ? "CENTER" : "OFF_CENTER");
    jclass vc = (*env)->FindClass(env, PKG "Vector2");
    jobject pos = (*env)->NewObject(env, vc, (*env)->GetMethodID(env, vc, "<init>", "(FF)V"), x, y);
    float racketSpeed = ballSpeed * 0.8f;
    float racketSpin = ballSpin * 0.5f;
    float heaviness = ballSpeed * (1.0f + ballSpin / 5000.0f);
    float scoreServe = type == 3 ? ballSpeed : 0;
    float scoreSmash = type == 5 ? ballSpeed : 0;
    float scoreVolley = type == 4 ? ballSpeed : 0;
    return (*env)->NewObject(env, c, init, valid, rallyStart, rallyEnd, timestamp, sensorId, (jint) 0, swingType, side,
                             hitFrame, ballSpeed, racketSpeed, racketSpin, ballSpin, heaviness, region, pos, rallyMeta,
                             scoreServe, scoreSmash, scoreVolley);
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_createSwingDataProcessor(JNIEnv *env, jclass cls, jobject players,
                                                                           jobject context) {
    TennisState *s = calloc(1, sizeof(TennisState));
    s->matchType = -1;
    rally_clear(s);
    return new_proxy(env, PKG "TennisSwingDataProcessor$CppProxy", s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
    free((void *) (intptr_t) ref);
}

/* Called as parseData(data, timestamp, sensorId). */
JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1parseData(JNIEnv *env, jobject self, jlong ref,
                                                                                  jbyteArray data, jlong timestamp,
                                                                                  jint sensorId) {
    TennisState *s = (TennisState *) (intptr_t) ref;
    if (data == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char b[9];
    memset(b, 0, sizeof(b));
    (*env)->GetByteArrayRegion(env, data, 0, len < 9 ? len : 9, (jbyte *) b);
    s->lastSensorId = sensorId;

    int type = b[0] % 6;
    int forehand = b[1] != 0;
    float ballSpeed = (b[2] | (b[3] << 8)) / 10.0f;
    float ballSpin = (float) (b[4] | (b[5] << 8));
    float x = b[6], y = b[7];
    jboolean rallyStart = (b[8] & 1) != 0;
    jboolean rallyEnd = (b[8] & 2) != 0;
    jboolean hitFrame = (b[8] & 4) != 0;
    jboolean valid = len >= 9 && ballSpeed > 0;

    if (valid) {
        if (rallyStart || !s->inRally) {
            rally_clear(s);
            s->inRally = 1;
            s->rallyStart = timestamp;
            s->serveId = sensorId;
        }
        s->strikes++;
        s->rallyEnd = timestamp;
        s->speedSum += ballSpeed;
        if (type == 3) {
            if (s->serveSpeed == 0) {
                s->serveSpeed = ballSpeed;
                s->serveSpin = ballSpin;
            }
        } else if (type == 4) {
            if (ballSpeed > s->maxVolleySpeed) s->maxVolleySpeed = ballSpeed;
        } else if (forehand) {
            if (ballSpeed > s->maxForehandSpeed) s->maxForehandSpeed = ballSpeed;
            if (ballSpin > s->maxForehandSpin) s->maxForehandSpin = ballSpin;
        } else {
            if (ballSpeed > s->maxBackhandSpeed) s->maxBackhandSpeed = ballSpeed;
            if (ballSpin > s->maxBackhandSpin) s->maxBackhandSpin = ballSpin;
        }
    }
    jobject meta = rally_meta(env, s, sensorId);
    if (valid && rallyEnd) {
        s->inRally = 0;
    }
    return meta_info(env, valid, rallyStart, rallyEnd, timestamp, sensorId, type, forehand, hitFrame, ballSpeed,
                     ballSpin, x, y, meta);
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1parseWatchData(JNIEnv *env, jobject self,
                                                                                       jlong ref, jobject list,
                                                                                       jlong timestamp) {
    /* Watch samples carry no swing in this stand-in: an invalid stroke at that time. */
    TennisState *s = (TennisState *) (intptr_t) ref;
    return meta_info(env, JNI_FALSE, JNI_FALSE, JNI_FALSE, timestamp, s->lastSensorId, 0, 1, JNI_FALSE, 0, 0, 10, 10,
                     rally_meta(env, s, s->lastSensorId));
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1parse3dData(JNIEnv *env, jobject self,
                                                                                    jlong ref, jbyteArray data,
                                                                                    jlong timestamp, jint sensorId) {
    /* No motion samples; the swing's figures are read as in parseData. */
    if (data == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char b[9];
    memset(b, 0, sizeof(b));
    (*env)->GetByteArrayRegion(env, data, 0, len < 9 ? len : 9, (jbyte *) b);
    int type = b[0] % 6;
    float ballSpeed = (b[2] | (b[3] << 8)) / 10.0f;
    float ballSpin = (float) (b[4] | (b[5] << 8));
    float x = b[6], y = b[7];
    float dx = x - 10.0f, dy = y - 10.0f;

    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jobject motions = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    jclass vc = (*env)->FindClass(env, PKG "Vector2");
    jobject pos = (*env)->NewObject(env, vc, (*env)->GetMethodID(env, vc, "<init>", "(FF)V"), x, y);
    jobject swingType = enum_value(env, PKG "TennisSwingType", "L" PKG "TennisSwingType;", SWING_TYPES[type]);
    jobject side = enum_value(env, PKG "TennisSwingSide", "L" PKG "TennisSwingSide;", b[1] ? "FORHAND" : "BACKHAND");
    jobject region = enum_value(env, PKG "TennisImpactResgion", "L" PKG "TennisImpactResgion;",
                                dx * dx + dy * dy <= 9.0f ? "CENTER" : "OFF_CENTER");
    jclass mc = (*env)->FindClass(env, PKG "Tennis3dMetaInfo");
    jmethodID minit = (*env)->GetMethodID(env, mc, "<init>",
        "(IFFFFIIIIIL" PKG "TennisSwingType;L" PKG "TennisSwingSide;ZFFFFL" PKG "TennisImpactResgion;L" PKG "Vector2;FFFFIIFFFF)V");
    jobject meta = (*env)->NewObject(env, mc, minit, (jint) 0, ballSpeed * 0.3f, ballSpeed * 0.8f, ballSpeed * 0.3f,
                                     ballSpeed * 0.8f, (jint) 0, (jint) 0, (jint) 0, (jint) 0, (jint) 0, swingType, side,
                                     (jboolean) ((b[8] & 4) != 0), ballSpeed, ballSpeed * 0.8f, ballSpin * 0.5f, ballSpin,
                                     region, pos, 0.0f, 0.0f, 0.0f, 0.0f, (jint) 0, (jint) 0,
                                     ballSpeed * (1.0f + ballSpin / 5000.0f), type == 3 ? ballSpeed : 0.0f,
                                     type == 5 ? ballSpeed : 0.0f, type == 4 ? ballSpeed : 0.0f);
    jclass dc = (*env)->FindClass(env, PKG "Tennis3dData");
    return (*env)->NewObject(env, dc,
                             (*env)->GetMethodID(env, dc, "<init>", "(Ljava/util/ArrayList;L" PKG "Tennis3dMetaInfo;)V"),
                             motions, meta);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1setMatchConfig(JNIEnv *env, jobject self,
                                                                                       jlong ref, jobject config) {
    TennisState *s = (TennisState *) (intptr_t) ref;
    if (config == NULL) return;
    jclass c = (*env)->GetObjectClass(env, config);
    jfieldID f = (*env)->GetFieldID(env, c, "matchType", "L" PKG "TennisMatchType;");
    s->matchType = enum_ordinal(env, (*env)->GetObjectField(env, config, f));
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1gameRallyEndedByTimer(JNIEnv *env,
                                                                                              jobject self,
                                                                                              jlong ref) {
    /* Closes the open rally: the result is no stroke, flagged as a rally end, with the rally so far. */
    TennisState *s = (TennisState *) (intptr_t) ref;
    jobject meta = rally_meta(env, s, s->lastSensorId);
    jlong end = s->rallyEnd;
    rally_clear(s);
    return meta_info(env, JNI_FALSE, JNI_FALSE, JNI_TRUE, end, s->lastSensorId, 0, 1, JNI_FALSE, 0, 0, 10, 10, meta);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1setGamePlayersInfo(JNIEnv *env, jobject self,
                                                                                           jlong ref, jobject info) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1startMatch(JNIEnv *env, jobject self,
                                                                                   jlong ref) {
    TennisState *s = (TennisState *) (intptr_t) ref;
    s->inMatch = 1;
    rally_clear(s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1endMatch(JNIEnv *env, jobject self,
                                                                                 jlong ref) {
    TennisState *s = (TennisState *) (intptr_t) ref;
    s->inMatch = 0;
    s->matchType = -1;
    rally_clear(s);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1startVolleyTrainingSession(JNIEnv *env,
                                                                                                   jobject self,
                                                                                                   jlong ref) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1exitVolleyTrainingSession(JNIEnv *env,
                                                                                                  jobject self,
                                                                                                  jlong ref) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1startSmashTrainingSession(JNIEnv *env,
                                                                                                  jobject self,
                                                                                                  jlong ref) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_TennisSwingDataProcessor_00024CppProxy_native_1exitSmashTrainingSession(JNIEnv *env,
                                                                                                 jobject self,
                                                                                                 jlong ref) {
}

/* ---------- BadmintonSwingDataProcessor: no badminton algorithm; results are empty ---------- */

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_createSwingDataProcessor(JNIEnv *env, jclass cls, jobject players,
                                                                              jobject context) {
    return new_proxy(env, PKG "BadmintonSwingDataProcessor$CppProxy", calloc(1, 8));
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1parseData(JNIEnv *env, jobject self,
                                                                                     jlong ref, jbyteArray buf,
                                                                                     jlong timestamp, jint deviceType) {
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1setMatchConfig(JNIEnv *env, jobject self,
                                                                                          jlong ref, jobject config) {
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1gameRallyEndedByTimer(JNIEnv *env,
                                                                                                 jobject self,
                                                                                                 jlong ref) {
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1setGamePlayersInfo(JNIEnv *env,
                                                                                              jobject self, jlong ref,
                                                                                              jobject players) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1setSpeedData(JNIEnv *env, jobject self,
                                                                                        jlong ref, jobject speed) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1startMatch(JNIEnv *env, jobject self,
                                                                                      jlong ref) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_native_1endMatch(JNIEnv *env, jobject self,
                                                                                    jlong ref) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_BadmintonSwingDataProcessor_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
                                                                                 jlong ref) {
    free((void *) (intptr_t) ref);
}

/* ---------- Golf: no golf algorithm; parse results are empty ---------- */

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessor_00024CppProxy_native_1parseData(JNIEnv *env, jobject self, jlong ref,
                                                                                jbyteArray buf, jobject acc,
                                                                                jobject gyr, jlong t) {
    return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessor_00024CppProxy_native_1parseWatchData(JNIEnv *env, jobject self,
                                                                                     jlong ref, jobject buf, jlong t) {
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessor_00024CppProxy_native_1updateSwingAlgoContext(JNIEnv *env,
                                                                                             jobject self, jlong ref,
                                                                                             jobject context) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessor_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
    free((void *) (intptr_t) ref);
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessorManager_createSwingDataProcessorManager(JNIEnv *env, jclass cls,
                                                                                       jobject context) {
    return new_proxy(env, PKG "GolfSwingDataProcessorManager$CppProxy", calloc(1, 8));
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessorManager_00024CppProxy_native_1parseData(JNIEnv *env, jobject self,
                                                                                       jlong ref, jobject type,
                                                                                       jbyteArray buf, jobject acc,
                                                                                       jobject gyr, jlong t) {
    return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessorManager_00024CppProxy_native_1parseWatchData(JNIEnv *env,
                                                                                            jobject self, jlong ref,
                                                                                            jobject type, jobject buf,
                                                                                            jlong t) {
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessorManager_00024CppProxy_native_1updateSwingAlgoContext(JNIEnv *env,
                                                                                                    jobject self,
                                                                                                    jlong ref,
                                                                                                    jobject context) {
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_GolfSwingDataProcessorManager_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
                                                                                   jlong ref) {
    free((void *) (intptr_t) ref);
}

/* ---------- SensorDataDecoder: run-length pairs (count, value) ---------- */

typedef struct {
    unsigned char *out;
    int outLen, outCap;
    int hasPending;
    unsigned char pendingCount;
} Decoder;

static void dec_put(Decoder *d, unsigned char v, int n) {
    if (d->outLen + n > d->outCap) {
        int cap = d->outCap ? d->outCap : 1024;
        while (cap < d->outLen + n) cap *= 2;
        d->out = realloc(d->out, cap);
        d->outCap = cap;
    }
    memset(d->out + d->outLen, v, n);
    d->outLen += n;
}

static jbyteArray dec_take(JNIEnv *env, Decoder *d) {
    jbyteArray r = (*env)->NewByteArray(env, d->outLen);
    (*env)->SetByteArrayRegion(env, r, 0, d->outLen, (jbyte *) d->out);
    d->outLen = 0;
    return r;
}

JNIEXPORT jobject JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_createSensorDataDecoder(JNIEnv *env, jclass cls) {
    return new_proxy(env, PKG "SensorDataDecoder$CppProxy", calloc(1, sizeof(Decoder)));
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
    Decoder *d = (Decoder *) (intptr_t) ref;
    free(d->out);
    free(d);
}

JNIEXPORT jint JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_00024CppProxy_native_1decode(JNIEnv *env, jobject self, jlong ref,
                                                                        jbyteArray in) {
    Decoder *d = (Decoder *) (intptr_t) ref;
    if (in == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, in);
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned char v = (unsigned char) b[i];
        if (d->hasPending) {
            dec_put(d, v, d->pendingCount);
            d->hasPending = 0;
        } else {
            d->pendingCount = v;
            d->hasPending = 1;
        }
    }
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return d->outLen;
}

JNIEXPORT jbyteArray JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_00024CppProxy_native_1fetchDecodedData(JNIEnv *env, jobject self,
                                                                                  jlong ref) {
    return dec_take(env, (Decoder *) (intptr_t) ref);
}

JNIEXPORT jbyteArray JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_00024CppProxy_native_1flushDecodeBuffer(JNIEnv *env, jobject self,
                                                                                   jlong ref) {
    /* A lone count byte at the end has no value to expand: it is dropped. */
    Decoder *d = (Decoder *) (intptr_t) ref;
    d->hasPending = 0;
    return dec_take(env, d);
}

JNIEXPORT void JNICALL
Java_com_ixbetia_platform_SensorDataDecoder_00024CppProxy_native_1reset(JNIEnv *env, jobject self, jlong ref) {
    Decoder *d = (Decoder *) (intptr_t) ref;
    d->outLen = 0;
    d->hasPending = 0;
}
