/* Stand-in for the game's native resource-update engine libupdateengine.so (engine, not served).
 * It has no resource server of its own: a run reports the versions it finds on disk, walks the
 * progress bar through UpdateEngineActivity's static Notify* callbacks and ends, as the engine does
 * when the resources are already current. */
#include <jni.h>
#include <stdio.h>
#include <unistd.h>
#include <string.h>

static void call_s(JNIEnv *env, jclass c, const char *name, const char *arg) {
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, "(Ljava/lang/String;)V");
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    (*env)->CallStaticVoidMethod(env, c, m, (*env)->NewStringUTF(env, arg));
}

static void call_v(JNIEnv *env, jclass c, const char *name) {
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, "()V");
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    (*env)->CallStaticVoidMethod(env, c, m);
}

static void step(JNIEnv *env, jclass c, int p) {
    jmethodID m = (*env)->GetStaticMethodID(env, c, "NotifyStep", "(I)V");
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    (*env)->CallStaticVoidMethod(env, c, m, (jint) p);
}

/* version="N" of the root element of <dir>/version.meta (the XML declaration skipped); -1 without it. */
static int read_version(JNIEnv *env, jstring dir, const char *sub) {
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    char path[1024];
    snprintf(path, sizeof path, "%s%s/version.meta", d, sub);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    char buf[512];
    size_t n = fread(buf, 1, sizeof buf - 1, f);
    fclose(f);
    buf[n] = 0;
    char *p = strstr(buf, "?>");
    p = p ? p + 2 : buf;
    p = strstr(p, "version=\"");
    int v = -1;
    if (p) sscanf(p, "version=\"%d\"", &v);
    return v;
}

static void run_update(JNIEnv *env, jclass c) {
    char ver[32];
    jmethodID dirm = (*env)->GetStaticMethodID(env, c, "getAssetsOutDir", "()Ljava/lang/String;");
    int v = -1;
    if (dirm != NULL) {
        jstring dir = (jstring) (*env)->CallStaticObjectMethod(env, c, dirm);
        if (dir != NULL && !(*env)->ExceptionCheck(env)) v = read_version(env, dir, "/artres");
    }
    (*env)->ExceptionClear(env);
    snprintf(ver, sizeof ver, "%d", v < 0 ? 0 : v);
    call_s(env, c, "NotifyStart", "update");
    call_s(env, c, "NotifyLocalVersion", ver);
    call_s(env, c, "NotifyLatestVersion", ver);
    for (int p = 0; p <= 100; p += 25) step(env, c, p);
    call_v(env, c, "NotifyEnd");
}

JNIEXPORT void JNICALL Java_com_tortatix_mini_updateengine_UpdateEngineActivity_nativeStartResourceUpdate(JNIEnv *env, jclass c) {
    run_update(env, c);
}

JNIEXPORT void JNICALL Java_com_tortatix_mini_updateengine_UpdateEngineActivity_nativeContinueResourceUpdate(JNIEnv *env, jclass c) {
    call_v(env, c, "NotifyDownloadEnd");
    call_v(env, c, "NotifyEnd");
}

/* 0 means the unpacked resources (artres) cannot be mounted: no readable version.meta there. */
JNIEXPORT jint JNICALL Java_com_tortatix_mini_updateengine_UpdateEngineActivity_nativemountArtresTest(JNIEnv *env, jclass c, jstring dir) {
    return read_version(env, dir, "") >= 0 ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_tortatix_mini_updateengine_UpdateEngineActivity_getDocResVersion(JNIEnv *env, jclass c, jstring dir) {
    return read_version(env, dir, "");
}
