/*
 * Stand-in for the app's native library "r-check" (libr-check.so, not in the checkout), loaded by
 * pl.lorletix.mobi.android.vwfs.RCheck. Each check looks for one sign of a rooted Android device
 * and returns the index of the first sign found, or -1 when there is none.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static int first_existing(const char *const *paths, int n) {
    for (int i = 0; i < n; i++)
        if (access(paths[i], F_OK) == 0) return i;
    return -1;
}

/* an su binary in the places Android root kits put it */
JNIEXPORT jint JNICALL Java_pl_lorletix_mobi_android_vwfs_RCheck_checkRootAccessMethod1(JNIEnv *env, jobject self) {
    static const char *const paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
        "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
        "/data/local/xbin/su", "/cache/su", "/data/su", "/dev/su"};
    return first_existing(paths, sizeof paths / sizeof *paths);
}

/* a root manager app or its daemon */
JNIEXPORT jint JNICALL Java_pl_lorletix_mobi_android_vwfs_RCheck_checkRootAccessMethod2(JNIEnv *env, jobject self) {
    static const char *const paths[] = {"/system/app/Superuser.apk", "/system/app/SuperSU.apk",
        "/system/xbin/daemonsu", "/system/etc/init.d/99SuperSUDaemon", "/system/xbin/busybox",
        "/sbin/.magisk", "/data/adb/magisk"};
    return first_existing(paths, sizeof paths / sizeof *paths);
}

/* a system image signed with test keys */
JNIEXPORT jint JNICALL Java_pl_lorletix_mobi_android_vwfs_RCheck_checkRootAccessMethod3(JNIEnv *env, jobject self) {
    char line[512];
    FILE *f = fopen("/system/build.prop", "r");
    if (f == NULL) return -1;
    int found = -1;
    while (found < 0 && fgets(line, sizeof line, f) != NULL)
        if (strncmp(line, "ro.build.tags=", 14) == 0 && strstr(line, "test-keys") != NULL) found = 0;
    fclose(f);
    return found;
}
