/*
 * Stand-in for libCustomConfig.so, the native library behind
 * com.project.library.app.CustomConfig (request id and request keys of the app).
 * The real values are not part of this project: each getter returns the value of an
 * environment variable of the machine it runs on, or "" when the variable is unset:
 *   getRequsetId    -> DAR_REQUEST_ID
 *   getRequsetKeyEn -> DAR_REQUEST_KEY_EN
 *   getRequsetKeyCh -> DAR_REQUEST_KEY_CH
 */
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_project_library_app_CustomConfig_getRequsetId(JNIEnv *env, jobject thiz)
{
    return env_string(env, "DAR_REQUEST_ID");
}

JNIEXPORT jstring JNICALL
Java_com_project_library_app_CustomConfig_getRequsetKeyEn(JNIEnv *env, jobject thiz)
{
    return env_string(env, "DAR_REQUEST_KEY_EN");
}

JNIEXPORT jstring JNICALL
Java_com_project_library_app_CustomConfig_getRequsetKeyCh(JNIEnv *env, jobject thiz)
{
    return env_string(env, "DAR_REQUEST_KEY_CH");
}
