/* Stand-in for the game's native library (the Cocos2d-x game's C++ side), not rebuilt:
 * binds every native method of com.mibetix.client.jni.DeviceManager to the Java stand-in
 * standin.Game, which holds the game's values and records the actions it is sent. */
#include <jni.h>

static jclass game(JNIEnv *env) {
	return (*env)->FindClass(env, "standin/Game");
}

static jint int_of(JNIEnv *env, const char *name) {
	jclass c = game(env);
	return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, name, "()I"));
}

static jstring string_of(JNIEnv *env, const char *name) {
	jclass c = game(env);
	return (jstring)(*env)->CallStaticObjectMethod(env, c,
		(*env)->GetStaticMethodID(env, c, name, "()Ljava/lang/String;"));
}

JNIEXPORT void JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeCallAction(JNIEnv *env, jclass cls, jstring act, jstring params) {
	jclass c = game(env);
	(*env)->CallStaticVoidMethod(env, c,
		(*env)->GetStaticMethodID(env, c, "callAction", "(Ljava/lang/String;Ljava/lang/String;)V"), act, params);
}

JNIEXPORT jint JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeGetUserID(JNIEnv *env, jclass cls) {
	return int_of(env, "getUserId");
}

JNIEXPORT jstring JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeGetUserName(JNIEnv *env, jclass cls) {
	return string_of(env, "getUserName");
}

JNIEXPORT jint JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeGetUserLevel(JNIEnv *env, jclass cls) {
	return int_of(env, "getUserLevel");
}

JNIEXPORT jstring JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeClientVersion(JNIEnv *env, jclass cls) {
	return string_of(env, "getClientVersion");
}

JNIEXPORT jstring JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeGateway(JNIEnv *env, jclass cls) {
	return string_of(env, "getGateway");
}

JNIEXPORT jint JNICALL Java_com_mibetix_client_jni_DeviceManager_nativeGetCurrentPlatform(JNIEnv *env, jclass cls) {
	return int_of(env, "getPlatform");
}
