/*
 * Stand-in for the native home_security library (a vendor binary) that com.weldelia.security.p2p.jni.ZMediaJNI loads. It lets the
 * library load and answers every call as a media library with no device behind it would: numbers
 * are -1 (failed or no session), objects null, nothing is called back.
 * GenCheckCode(sn, did, ts) computes: FNV-1a (64 bit) over "sn|did|ts", as 16 lowercase hex digits; the push
 * snapshot's AES-128 key is these 16 characters (stubs/esiotcloud encrypts snapshots by the same rule).
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux home_security.c -o libhome_security.so
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI__1SetSEICallbackState(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetVideoId(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetHistoryVideoId(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setAesKey(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_CheckHUbState(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	return -1;
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_initNative(JNIEnv *env, jobject self)
{
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_initCloudParser(JNIEnv *env, jclass cls, jstring a0, jboolean a1, jobject a2)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_initP2PClint(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_connectP2P(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SendAudioData(JNIEnv *env, jclass cls, jstring a0, jint a1, jbyteArray a2, jint a3, jint a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_pauseCloudParser(JNIEnv *env, jclass cls, jint a0, jlong a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_releaseCloudParser(JNIEnv *env, jclass cls, jboolean a0)
{
	return -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_fdkAacEncodeStart(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jint a2, jint a3)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_fdkAacEncodeInit(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_fdkAacEncodeUninit(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return -1;
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setContentLength(JNIEnv *env, jclass cls, jlong a0, jboolean a1)
{
}

JNIEXPORT void JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_encSeekTo(JNIEnv *env, jclass cls, jlong a0)
{
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_sendFloodlightWifiData(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetRecBroadcastState(JNIEnv *env, jclass cls, jint a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_AddAIFaceINfo(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jbyteArray a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_p2p_1connectbreak(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_getConnectMode(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_getCommandWithInt(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2)
{
	return -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_getCommandWithString(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWithInt(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3, jint a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWithIntString(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3, jstring a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWithString(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jstring a4)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWith2StrInt(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jstring a4, jint a5)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWith2intMString(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3, jint a4, jstring a5)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_setCommandWithMString(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3, jstring a4, jstring a5)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetCloudPrivate(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetCloudPubKey(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_PPCS_1NetworkDetect(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_bindhub(JNIEnv *env, jclass cls, jbyteArray a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_p2p_1bindhub(JNIEnv *env, jclass cls, jbyteArray a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_deinitP2PClient(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_TestSaveVideoSave(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_TestSaveVideoClose(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GenCheckCode(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2)
{
	jstring parts[3] = {a0, a1, a2};
	uint64_t h = 0xcbf29ce484222325ULL;
	char code[17];
	for (int i = 0; i < 3; i++) {
		const char *s = (*env)->GetStringUTFChars(env, parts[i], NULL);
		for (const char *c = i ? "|" : ""; *c; c++) h = (h ^ (unsigned char)*c) * 0x100000001b3ULL;
		for (const char *c = s; *c; c++) h = (h ^ (unsigned char)*c) * 0x100000001b3ULL;
		(*env)->ReleaseStringUTFChars(env, parts[i], s);
	}
	snprintf(code, sizeof code, "%016llx", (unsigned long long)h);
	return (*env)->NewStringUTF(env, code);
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetCloudCryptoKey(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_InitCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetCryptoKey(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetCrypto(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_DeinitCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetSNID(JNIEnv *env, jclass cls, jstring a0, jint a1)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_InitHistoryCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetHistoryCryptoKey(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_DeinitHistoryCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetHistorySNID(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetHistoryCrypto(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_InitDownloadCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetDownloadCryptoKey(JNIEnv *env, jclass cls, jstring a0)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_DeinitDownloadCryptography(JNIEnv *env, jclass cls)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetDownloadSNID(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_GetHistoryDownloadCrypto(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_SetSchedule(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jstring a4, jbyteArray a5, jint a6)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_weldelia_security_p2p_jni_ZMediaJNI_BatchDelEvent(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jstring a4, jbyteArray a5, jint a6)
{
	return -1;
}
