/*
 * Native stand-in for the anti-spam SDK's library "holmes" (NativeModuleImpl): the device risk id
 * for a site key. initnative remembers the site key; ReadID answers, for that key only, a 64-bit
 * FNV-1a hash (16 hex digits) of this machine's id (/etc/machine-id, else the host name) and the key.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static char site[256];

JNIEXPORT void JNICALL Java_com_qihoo_antispam_holmes_NativeModuleImpl_initnative(JNIEnv *env, jclass cls, jobject ctx, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, 0);
    snprintf(site, sizeof site, "%s", k);
    (*env)->ReleaseStringUTFChars(env, key, k);
}

JNIEXPORT jstring JNICALL Java_com_qihoo_antispam_holmes_NativeModuleImpl_ReadID(JNIEnv *env, jclass cls, jstring key) {
    char machine[128] = "", out[17] = "";
    const char *k = (*env)->GetStringUTFChars(env, key, 0);
    if (site[0] && strcmp(site, k) == 0) {
        FILE *f = fopen("/etc/machine-id", "r");
        if (!f || !fgets(machine, sizeof machine, f)) gethostname(machine, sizeof machine);
        if (f) fclose(f);
        unsigned long long h = 1469598103934665603ULL;
        const char *parts[2] = {machine, k};
        for (int p = 0; p < 2; p++)
            for (const unsigned char *c = (const unsigned char *) parts[p]; *c; c++) {
                if (*c == '\n') continue;
                h ^= *c;
                h *= 1099511628211ULL;
            }
        snprintf(out, sizeof out, "%016llx", h);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
    return (*env)->NewStringUTF(env, out);
}
