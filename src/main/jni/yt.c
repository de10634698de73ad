/*
 * Native library "yt", loaded by com.media.util.EncriptionJni. It hands out the AES-128 key and
 * CBC IV used by com.tu.util.crypto for every backend call. These are this project's own values,
 * the same ones its stand-in backend (stubs/) uses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_media_util_EncriptionJni_getAK(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "ytStandInAesKey1");
}

JNIEXPORT jstring JNICALL Java_com_media_util_EncriptionJni_getIK(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "ytStandInAesIv01");
}
