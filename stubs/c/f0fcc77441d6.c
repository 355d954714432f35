/*
 * Stand-in for Billing's native library libf0fcc77441d6, which cannot be had here: only the natives
 * that are called, init and deinit. It marks the instance initialized and unlocks nothing (unpaid);
 * the other natives are left out.
 */
#include <jni.h>

static void set_initialized(JNIEnv *env, jobject self, jboolean value) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID field = (*env)->GetFieldID(env, cls, "initialized", "Z");
    (*env)->SetBooleanField(env, self, field, value);
}

JNIEXPORT void JNICALL Java_dev_ZallaNix_Support_Billing_init(JNIEnv *env, jobject self, jstring path) {
    set_initialized(env, self, JNI_TRUE);
}

JNIEXPORT void JNICALL Java_dev_ZallaNix_Support_Billing_deinit(JNIEnv *env, jobject self) {
    set_initialized(env, self, JNI_FALSE);
}
