/*
 * Stand-in for the game engine, libmegjb.so (not rebuilt): an empty library,
 * so that NBGameApplication's System.loadLibrary("megjb") finds it. Tests and
 * examples call the static bridge methods (PayHelper, SlidingHelper, PatchSDK)
 * on the main thread as the engine would.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
