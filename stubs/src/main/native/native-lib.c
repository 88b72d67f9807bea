/*
 * Native stand-in for the ad-API adapter's library "native-lib" (AkApiAdapterImpl): the two
 * device marks, read plainly from this machine. boot_mark (stringFromJNI2) is the kernel's boot
 * id; update_mark (stringFromJNI1) is the change time of /etc/os-release in seconds. "" when unknown.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

JNIEXPORT jstring JNICALL Java_com_qihoo_ak_request_AkApiAdapterImpl_stringFromJNI1(JNIEnv *env, jobject self) {
    struct stat st;
    char buf[32] = "";
    if (stat("/etc/os-release", &st) == 0) {
        snprintf(buf, sizeof buf, "%ld", (long) st.st_mtime);
    }
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_qihoo_ak_request_AkApiAdapterImpl_stringFromJNI2(JNIEnv *env, jobject self) {
    char buf[64] = "";
    FILE *f = fopen("/proc/sys/kernel/random/boot_id", "r");
    if (f) {
        if (!fgets(buf, sizeof buf, f)) buf[0] = 0;
        fclose(f);
        buf[strcspn(buf, "\r\n")] = 0;
    }
    return (*env)->NewStringUTF(env, buf);
}
