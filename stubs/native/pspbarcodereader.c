/*
 * Stand-in for the barcode decoder's native library "pspbarcodereader" (not in the checkout),
 * the JNI side of pl.zalnozo.pspbarcodereader.PspBarcodeReader. The real create() checks the
 * licence key it is given; this stand-in can verify no key, so it refuses every one (returns
 * null) and never makes a reader.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_pl_zalnozo_pspbarcodereader_PspBarcodeReader_create(JNIEnv *env, jclass cls, jstring key) {
    return NULL;
}

JNIEXPORT void JNICALL Java_pl_zalnozo_pspbarcodereader_PspBarcodeReader_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
}

JNIEXPORT jstring JNICALL Java_pl_zalnozo_pspbarcodereader_PspBarcodeReader_00024CppProxy_native_1recognize(JNIEnv *env, jobject self, jlong ref, jbyteArray image, jint size, jint rotation) {
    return NULL;
}
