/* Stand-in for the game's native engine library libgame.so (engine, not served). Each JNI
 * callback the Java side calls is taken and recorded through
 * org.cocos2dx.lib.Cocos2dxEngineRecord.record(String), so a start or a test can see what the
 * engine was sent. */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *fmt, const char *s1, const char *s2, int n) {
    char buf[1024];
    snprintf(buf, sizeof buf, fmt, s1 ? s1 : "", s2 ? s2 : "", n);
    jclass c = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxEngineRecord");
    if (c == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID m = (*env)->GetStaticMethodID(env, c, "record", "(Ljava/lang/String;)V");
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    jstring js = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticVoidMethod(env, c, m, js);
}

static const char *chars(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c) {
    if (s && c) (*env)->ReleaseStringUTFChars(env, s, c);
}

#define REC_S_S_I(name, fmt) \
    JNIEXPORT void JNICALL name(JNIEnv *env, jclass cls, jstring a, jstring b, jint n) { \
        const char *ca = chars(env, a), *cb = chars(env, b); \
        record(env, fmt, ca, cb, n); release(env, a, ca); release(env, b, cb); }

JNIEXPORT void JNICALL Java_com_tortatix_mini_kof97_JniProxy_nativeOnLogined(JNIEnv *env, jclass cls, jint n) {
    record(env, "native nativeOnLogined(%s%s%d)", NULL, NULL, n);
}
JNIEXPORT void JNICALL Java_com_tortatix_mini_kof97_JniProxy_nativeSetMAC(JNIEnv *env, jclass cls, jstring mac) {
    jsize len = mac ? (*env)->GetStringLength(env, mac) : 0;
    record(env, "native nativeSetMAC(%s%s%d chars)", NULL, NULL, len);
}
JNIEXPORT void JNICALL Java_com_tortatix_mini_kof97_JniProxy_nativeOnGuestRegistered(JNIEnv *env, jclass cls, jint n) {
    record(env, "native nativeOnGuestRegistered(%s%s%d)", NULL, NULL, n);
}
JNIEXPORT void JNICALL Java_com_tortatix_mini_kof97_JniProxy_nativeOnRealName(JNIEnv *env, jclass cls) {
    record(env, "native nativeOnRealName()%s%s", NULL, NULL, 0);
}
JNIEXPORT void JNICALL Java_com_tortatix_mini_kof97_JniProxy_nativeOnLogout(JNIEnv *env, jclass cls) {
    record(env, "native nativeOnLogout()%s%s", NULL, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_tortatix_mini_voice_TalkRayManager_onStartRecord(JNIEnv *env, jclass cls, jstring f, jint n) {
    const char *cf = chars(env, f);
    record(env, "native onStartRecord(%s%s, %d)", cf, NULL, n); release(env, f, cf);
}
JNIEXPORT void JNICALL Java_com_tortatix_mini_voice_TalkRayManager_onStopRecord(JNIEnv *env, jclass cls, jint n) {
    record(env, "native onStopRecord(%s%s%d)", NULL, NULL, n);
}
REC_S_S_I(Java_com_tortatix_mini_voice_TalkRayManager_onDownloadAudio, "native onDownloadAudio(%s, %s, %d)")
REC_S_S_I(Java_com_tortatix_mini_voice_TalkRayManager_onUploadAudio, "native onUploadAudio(%s, %s, %d)")
JNIEXPORT void JNICALL Java_com_tortatix_mini_voice_TalkRayManager_onPlayAudioFinished(JNIEnv *env, jclass cls, jstring f, jint n) {
    const char *cf = chars(env, f);
    record(env, "native onPlayAudioFinished(%s%s, %d)", cf, NULL, n); release(env, f, cf);
}
REC_S_S_I(Java_com_tortatix_mini_voice_IFlyTekManager_onRecognize, "native onRecognize(%s, %s, %d)")
