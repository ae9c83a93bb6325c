/*
 * Stand-in for the native rtsp_bridge library (a vendor binary) that
 * com.telvilix.fragments.cameras.rtsp.RtspBridge loads. It lets the library load; it holds no
 * depacketiser, so parseStream answers as for a stream that yields no frame (0 outputs).
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux rtsp_bridge.c -o librtsp_bridge.so
 */
#include <jni.h>

static int protocol = -1;

JNIEXPORT void JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_init_1rtsp(JNIEnv *env, jclass cls, jint p)
{
	protocol = p;
}

JNIEXPORT void JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_deinit_1rtsp(JNIEnv *env, jclass cls)
{
	protocol = -1;
}

JNIEXPORT jint JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_parseStream(JNIEnv *env, jclass cls, jint index,
		jbyteArray input, jbyteArray output, jintArray inputOffsets, jint packetCount, jintArray outputOffsets, jintArray outputTypes)
{
	return 0;
}
