/*
 * Stand-in for the native JNIBaseMedia library (a vendor binary) that com.weldelia.security.p2p.jni.JNIBaseMedia loads. It lets the
 * library load and answers every call as a media library with no device behind it would: numbers
 * are -1 (failed or no session), objects null, nothing is called back.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux JNIBaseMedia.c -o libJNIBaseMedia.so
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_Initialize(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_Uninitialize(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_DebugMediaMetaData(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_DebugLogFile(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3)
{
	return -1;
}

JNIEXPORT jlong JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetSurface(JNIEnv *env, jclass cls, jobject a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetDecodeVideoType(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetDecodeAudioType(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetDecodeVideoType(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetDecodeAudioType(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetVideoQueueSize(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetVideoSpeedRate(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetSpeedRateFrameTime(JNIEnv *env, jclass cls, jlong a0, jfloat a1)
{
	return -1;
}

JNIEXPORT jlong JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetVideoStampTime(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetVideoCallback(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetEventCallback(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetRecordCallback(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetRegisterVideoBufferCallback(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetRegisterVideoBufferCallbackState(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetAudioCallback(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayingPreSnapshot(JNIEnv *env, jclass cls, jlong a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetPlayingPreSnapshotFilePath(JNIEnv *env, jclass cls, jlong a0, jstring a1)
{
	return -1;
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_seekPlay(JNIEnv *env, jclass cls, jlong a0, jlong a1)
{
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_Play(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayBackAVSyncLevel(JNIEnv *env, jclass cls, jlong a0, jint a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayPause(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayCapturePicture(JNIEnv *env, jclass cls, jlong a0, jstring a1, jlong a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayCaptureVideo(JNIEnv *env, jclass cls, jlong a0, jstring a1, jstring a2, jlong a3, jint a4, jint a5)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayMute(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_PlayCleanBuffer(JNIEnv *env, jclass cls, jlong a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetPlayTimer(JNIEnv *env, jclass cls, jlong a0, jlong a1, jlong a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StopPlay(JNIEnv *env, jclass cls, jlong a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StopPlayStorage(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetCloudCallback(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_TestPlayVideo(JNIEnv *env, jclass cls, jlong a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_TestPlayVideoPiPe(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_TestPlayVideoPiPeFd(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StartStorage(JNIEnv *env, jclass cls, jlong a0, jstring a1, jstring a2, jlong a3, jint a4, jint a5, jint a6)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StartCloudStorage(JNIEnv *env, jclass cls, jlong a0, jstring a1, jstring a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StopCloudStorage(JNIEnv *env, jclass cls, jlong a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_StopStorage(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetStorageVideoQueueSize(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetStorageAVPath(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetStorageVideoParam(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetStorageAudioParam(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetPlayStorageVideoParam(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_SetPlayStorageAudioParam(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_FactoryCreate(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_JNIBaseMedia_GetVersion(JNIEnv *env, jclass cls)
{
	return NULL;
}
