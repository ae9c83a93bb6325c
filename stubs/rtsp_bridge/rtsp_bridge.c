/*
 * Stand-in for the native rtsp_bridge library (a vendor binary) that
 * com.telvilix.fragments.cameras.rtsp.RtspBridge loads. It depacketises a camera's RTP stream, as
 * StreamViewerFragment calls it: packetCount pieces of input, piece i at
 * input[inputOffsets[i] .. inputOffsets[i + 1]), are RTP packets (PROTOCOL_UDP) or reads of an
 * interleaved stream (PROTOCOL_TCP: '$', channel, 16-bit length, then the packet; even channels
 * carry RTP), joined across calls. Packets of payload type index are H.264 (single NAL, STAP-A,
 * FU-A joined across calls) and come out as Annex-B NAL units; other payloads come out as they
 * are. Output i is output[outputOffsets[i] .. outputOffsets[i + 1]) with its payload type in
 * outputTypes[i]; parseStream returns the number of outputs.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux rtsp_bridge.c -o librtsp_bridge.so
 */
#include <jni.h>
#include <string.h>

#define PROTOCOL_TCP 1

static int protocol = -1;
static unsigned char frame[4 + 65535];	/* TCP: the interleaved frame read so far */
static int frameLength;
static unsigned char nal[1 << 20];	/* FU-A: the NAL unit joined so far */
static int nalLength;
static const unsigned char START[] = {0, 0, 0, 1};

struct outputs {
	jbyte *data;
	jsize size;
	jint *offsets;
	jint *types;
	jsize max;
	int count;
};

static void put(struct outputs *o, int type, int annexB, const unsigned char *data, int length)
{
	int at = o->offsets[o->count], prefix = annexB ? 4 : 0;

	if (o->count >= o->max || at + prefix + length > o->size)
		return;
	memcpy(o->data + at, START, prefix);
	memcpy(o->data + at + prefix, data, length);
	o->types[o->count++] = type;
	o->offsets[o->count] = at + prefix + length;
}

static void rtp(struct outputs *o, int video, const unsigned char *p, int length)
{
	int header, type;

	if (length < 12)
		return;
	header = 12 + 4 * (p[0] & 0x0f);	/* with its CSRCs */
	type = p[1] & 0x7f;
	if (p[0] & 0x10 && length >= header + 4)	/* header extension */
		header += 4 + 4 * (p[header + 2] << 8 | p[header + 3]);
	if (p[0] & 0x20)	/* padding */
		length -= p[length - 1];
	if (length <= header)
		return;
	p += header;
	length -= header;
	if (type != video) {
		put(o, type, 0, p, length);
	} else if ((p[0] & 0x1f) >= 1 && (p[0] & 0x1f) <= 23) {
		put(o, type, 1, p, length);
	} else if ((p[0] & 0x1f) == 24) {	/* STAP-A: 16-bit size, NAL unit, ... */
		for (int i = 1, n; i + 2 <= length && i + 2 + (n = p[i] << 8 | p[i + 1]) <= length; i += 2 + n)
			put(o, type, 1, p + i + 2, n);
	} else if ((p[0] & 0x1f) == 28 && length > 2) {	/* FU-A: indicator, header (start, end, type), part */
		if (p[1] & 0x80) {
			nal[0] = (p[0] & 0xe0) | (p[1] & 0x1f);
			nalLength = 1;
		}
		if (nalLength > 0 && nalLength + length - 2 <= (int) sizeof nal) {
			memcpy(nal + nalLength, p + 2, length - 2);
			nalLength += length - 2;
		}
		if (p[1] & 0x40) {
			if (nalLength > 0)
				put(o, type, 1, nal, nalLength);
			nalLength = 0;
		}
	}
}

JNIEXPORT void JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_init_1rtsp(JNIEnv *env, jclass cls, jint p)
{
	protocol = p;
	frameLength = nalLength = 0;
}

JNIEXPORT void JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_deinit_1rtsp(JNIEnv *env, jclass cls)
{
	protocol = -1;
	frameLength = nalLength = 0;
}

JNIEXPORT jint JNICALL Java_com_telvilix_fragments_cameras_rtsp_RtspBridge_parseStream(JNIEnv *env, jclass cls, jint index,
		jbyteArray input, jbyteArray output, jintArray inputOffsets, jint packetCount, jintArray outputOffsets, jintArray outputTypes)
{
	jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
	jint *at = (*env)->GetIntArrayElements(env, inputOffsets, NULL);
	jsize offsets = (*env)->GetArrayLength(env, outputOffsets) - 1, types = (*env)->GetArrayLength(env, outputTypes);
	struct outputs o = {(*env)->GetByteArrayElements(env, output, NULL), (*env)->GetArrayLength(env, output),
		(*env)->GetIntArrayElements(env, outputOffsets, NULL), (*env)->GetIntArrayElements(env, outputTypes, NULL),
		offsets < types ? offsets : types, 0};

	o.offsets[0] = 0;
	for (int i = 0; i < packetCount; i++) {
		const unsigned char *p = (const unsigned char *) in + at[i];
		int length = at[i + 1] - at[i];

		if (protocol != PROTOCOL_TCP) {
			rtp(&o, index, p, length);
			continue;
		}
		while (length > 0) {
			int need = frameLength < 4 ? 1 : 4 + (frame[2] << 8 | frame[3]) - frameLength;
			int n = need < length ? need : length;

			memcpy(frame + frameLength, p, n);
			frameLength += n;
			p += n;
			length -= n;
			if (frame[0] != '$')	/* not a frame's start: look on for one */
				frameLength = 0;
			if (frameLength >= 4 && frameLength == 4 + (frame[2] << 8 | frame[3])) {
				if (frame[1] % 2 == 0)
					rtp(&o, index, frame + 4, frameLength - 4);
				frameLength = 0;
			}
		}
	}
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, inputOffsets, at, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, output, o.data, 0);
	(*env)->ReleaseIntArrayElements(env, outputOffsets, o.offsets, 0);
	(*env)->ReleaseIntArrayElements(env, outputTypes, o.types, 0);
	return o.count;
}
