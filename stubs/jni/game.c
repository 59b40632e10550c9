/* Stand-in for the game's native library (libgame): the engine and its redeem server are not rebuilt. */
#include <jni.h>

/* No redeem server is reached, so it answers as the game does when the request fails. */
JNIEXPORT void JNICALL Java_com_utils_classes_Utils_rewardRequest(JNIEnv *env, jclass utils, jstring code)
{
	jmethodID answer = (*env)->GetStaticMethodID(env, utils, "disRViewMsg", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, utils, answer, (*env)->NewStringUTF(env, "error"));
}

/* No engine runs here, so there is nothing to stop. */
JNIEXPORT void JNICALL Java_com_utils_classes_Utils_nativeCloseApp(JNIEnv *env, jclass utils)
{
}
