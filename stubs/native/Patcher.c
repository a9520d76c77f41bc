/*
 * Stand-in for the update patcher, libPatcher.so (not rebuilt): the JNI
 * function behind com.norlatix.upgrade.PatchSDK.patcher(srcApk, newApk, patch).
 * It hands on to Debian's bspatch (package bsdiff): bspatch srcApk newApk patch.
 * A failed patch throws a RuntimeException, which PatchSDK reports as patchError.
 */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

static const char *BSPATCH = "/usr/bin/bspatch";

JNIEXPORT void JNICALL Java_com_norlatix_upgrade_PatchSDK_patcher(JNIEnv *env, jclass cls,
        jstring srcApk, jstring newApk, jstring patch) {
    const char *src = (*env)->GetStringUTFChars(env, srcApk, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, newApk, NULL);
    const char *pat = (*env)->GetStringUTFChars(env, patch, NULL);
    char *argv[] = { (char *) BSPATCH, (char *) src, (char *) dst, (char *) pat, NULL };
    pid_t pid;
    int status = -1;
    int ok = posix_spawn(&pid, BSPATCH, NULL, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid
            && WIFEXITED(status) && WEXITSTATUS(status) == 0;
    (*env)->ReleaseStringUTFChars(env, srcApk, src);
    (*env)->ReleaseStringUTFChars(env, newApk, dst);
    (*env)->ReleaseStringUTFChars(env, patch, pat);
    if (!ok) {
        jclass ex = (*env)->FindClass(env, "java/lang/RuntimeException");
        if (ex != NULL) {
            (*env)->ThrowNew(env, ex, "bspatch failed");
        }
    }
}
