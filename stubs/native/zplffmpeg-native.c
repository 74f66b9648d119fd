/*
 * Stand-in for the zplffmpeg-native library. ZPApplication loads it at start; no Java class of the
 * app declares a native method bound to it, so it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
